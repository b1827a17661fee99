/*
 * Entry point for one family of video URLs. parse maps the request's quality code to an internal
 * name and stores it in the quality field. It then starts a 120-second YoukuHpdTimeoutThread and
 * queues a YoukuHpdParseThread on TaskExecutor, with that watchdog as the worker's callback. The
 * worker calls back into findStream and toDisplayQuality and may rewrite quality. Because quality
 * is an instance field, a second parse on the same instance overwrites the value a running worker
 * reads.
 */
package com.norvedor.parser;

import io.vov.vitamio.utils.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvedor.callback.ParseCallback;
import com.norvedor.network.TaskExecutor;
import com.norvedor.ui.profile.ProfileVideoInfo;

//parses the url of the specified the video request to return the valid media url
public class YoukuHpdParser implements UrlParser {

    final static String TAG = YoukuHpdParser.class.getName();
    String quality;

    //获取视频url
    YoukuHpdStream findStream(String json,String label){
        // Reads data.streams from the JSON reply. It returns null when data or streams is missing
        // or empty, and an empty YoukuHpdStream with a null url when no entry matches.
        JsonObject data = new Gson().fromJson(json, JsonObject.class).getAsJsonObject("data");
        YoukuHpdStream youkuHpdStream=null;
        if (data!=null){
            JsonArray streams = data.getAsJsonArray("streams");
            if (streams!=null && streams.size()>0){
                youkuHpdStream = new YoukuHpdStream(this);
                for (int i = 0; i < streams.size(); i++){
                    JsonObject streamJson = streams.get(i).getAsJsonObject();
                    // The first stream whose quality matches and whose type is not m3u8 wins, and
                    // only its first segment's url, size and duration are taken. The stream's
                    // quality is lower-cased before comparing, so the label must already be lower
                    // case, as toDisplayQuality returns it.
                    if (streamJson.get("quality").getAsString().toLowerCase().equals(label) && !streamJson.get("type").getAsString().toLowerCase().equals("m3u8")){
                        JsonObject segJson = streamJson.get("segs").getAsJsonArray().get(0).getAsJsonObject();
                        youkuHpdStream.url=segJson.get("url").getAsString();
                        youkuHpdStream.size=segJson.get("size").getAsString();
                        youkuHpdStream.duration=segJson.get("duration").getAsFloat();
                        break;
                    }
                }
            }
        }
        return youkuHpdStream;
    }

    /**
     * "hdverify" also maps to hd3, and any unknown non-null code becomes "1080". That value is not
     * an internal name, so toDisplayQuality falls to its default of 1080p.
     */
    private String mapQuality(String q){
        String ret;
        if(q == null) {
            ret = null;
        } else
            switch(q){
                case "1080":
                    ret="hd3";
                    break;
                case "uq":
                    ret="hd2";
                    break;
                case "hq":
                    ret="mp4";
                    break;
                case "sq":
                    ret="flv";
                    break;
                case "hdverify":
                    ret="hd3";
                    break;
                default:
                    ret = "1080";
                    break;
            }
        return ret;
    }

    /**
     * Produces the label used twice: upper-cased in the request JSON and as-is in the findStream
     * lookup.
     */
    final String toDisplayQuality(String q) {
        String ret;
        if(q == null) {
            ret = null;
        } else
            switch (q) {
                case "hd3":
                    ret = "1080p";
                    break;
                case "hd2":
                    ret = "superhd";
                    break;
                case "mp4":
                    ret = "hd";
                    break;
                case "flv":
                    ret = "sd";
                    break;
                default:
                    ret = "1080p";
                    break;
            }
        return ret;
    }

    @Override
    public void parse(ProfileVideoInfo request, ParseCallback callback) {
        //get url and quality of the video
        String src_url = request.getOriginalUrl();
        quality = mapQuality(request.getQuality());
        Base64.class.getProtectionDomain();
        // The 120 s watchdog is the parse thread's callback, so the parse result cancels it.
        if (quality != null && src_url != null && !quality.equals(""))
        {
            // The watchdog starts before the worker is queued, so any queueing delay counts
            // against its 120 seconds.
            YoukuHpdTimeoutThread youkuTimeoutTh = new YoukuHpdTimeoutThread(this, callback, request);
            youkuTimeoutTh.start();
            YoukuHpdParseThread youkuParseThread = new YoukuHpdParseThread(this, "Thread - YoukuUrlParserHPDApi - parseUrl", src_url, request, youkuTimeoutTh);
            TaskExecutor.getInstance().execute(youkuParseThread);
        }
        else
            callback.onParseResult(2, null, null);
    }
}
