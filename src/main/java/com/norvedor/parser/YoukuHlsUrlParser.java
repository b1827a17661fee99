package com.norvedor.parser;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.network.TaskExecutor;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

//parses a Youku url into its m3u8 stream (HLS)
public class YoukuHlsUrlParser implements UrlParser {

    final static String TAG = YoukuHlsUrlParser.class.getName();
    String quality;
    String m3u8Content = null;
    /**
     * Playlist download time in ms, as text.
     */
    String downloadMillis = "0";

    /**
     * Takes the first segment of the first m3u8 stream with the label; null without data or
     * streams.
     */
    YoukuHlsStream findM3u8Stream(String json, String label) {
        JsonObject data = new Gson().fromJson(json, JsonObject.class).getAsJsonObject("data");
        YoukuHlsStream stream = null;
        if (data != null) {
            JsonArray streams = data.getAsJsonArray("streams");
            if (streams != null && streams.size() > 0) {
                stream = new YoukuHlsStream(this);
                for (int i = 0; i < streams.size(); i++) {
                    JsonObject streamJson = streams.get(i).getAsJsonObject();
                    if (streamJson.get("quality").getAsString().toLowerCase().equals(label) && streamJson.get("type").getAsString().toLowerCase().equals("m3u8")) {
                        JsonObject segJson = streamJson.get("segs").getAsJsonArray().get(0).getAsJsonObject();
                        stream.url = segJson.get("url").getAsString();
                        stream.size = segJson.get("size").getAsString();
                        stream.duration = segJson.get("duration").getAsFloat();
                        break;
                    }
                }
            }
        }
        return stream;
    }

    private String mapQuality(String q) {
        String ret;
        if (q == null) {
            ret = null;
        } else
            switch (q) {
                case "1080":
                case "hdverify":
                    ret = "hd3";
                    break;
                case "uq":
                    ret = "hd2";
                    break;
                case "hq":
                    ret = "mp4";
                    break;
                case "sq":
                    ret = "flv";
                    break;
                default:
                    ret = "1080";
                    break;
            }
        return ret;
    }

    final String mapLabel(String q) {
        String ret;
        if (q == null) {
            ret = null;
        } else
            switch (q) {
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

    /**
     * Downloads the playlist into m3u8Content and its time into downloadMillis; valid when the
     * body contains "ts".
     */
    final boolean checkUrlValid(String url) {
        boolean ret = false;
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpParams httpParams = httpclient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 8000);
        HttpConnectionParams.setSoTimeout(httpParams, 8000);
        HttpGet get = new HttpGet(url);
        String content = "";
        try {
            long startTime = System.currentTimeMillis();
            HttpResponse response = httpclient.execute(get);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                byte data[] = new byte[1024 * 100];
                int length;
                InputStream is = entity.getContent();
                while ((length = is.read(data)) > 0) {
                    content += new String(data, 0, length, "utf-8");
                }
                is.close();
                downloadMillis = String.valueOf(System.currentTimeMillis() - startTime);
                m3u8Content = content;
                Log.i(TAG, "m3u8 finish download");
                if (content.contains("ts")) {
                    ret = true;
                } else {
                    Logger.getInstance().log(TAG, "YoukuUrlParserHLSApi - _checkUrlValid 这个地址不包含有效的Http视频源:" + url + " -- " + content);
                }
            }
        } catch (IOException e) {
            Logger.getInstance().logError(TAG, "YoukuUrlParserHLSApi - _checkUrlValid failed", e);
        } finally {
            get.abort();
        }
        return ret;
    }

    @Override
    public void parse(ProfileVideoInfo request, ParseCallback callback) {
        String src_url = request.getOriginalUrl();
        quality = mapQuality(request.getQuality());
        if (quality != null && src_url != null) {
            YoukuHlsTimeoutThread timeoutThread = new YoukuHlsTimeoutThread(this, callback, request);
            timeoutThread.start();
            TaskExecutor.getInstance().execute(new YoukuHlsParseThread(this, "Thread - YoukuUrlParserHLSApi - parseUrl", src_url, request, timeoutThread));
        } else
            callback.onParseResult(2, null, null);
    }
}
