/*
 * Worker run by YoukuHpdParser. After a one-second pause it sends a JSON request for the source
 * URL through the application's site parser, asks the parent for the non-m3u8 stream matching its
 * quality, and fills the request with URL, flv format, size and duration. The parent's quality
 * field is shared: this thread may step it down once and then uses it for the bitrate check. The
 * callback receives 4 with the request when the URL contains "http", the size is numeric, the
 * duration is positive and the bitrate clears the quality's threshold, and 5 otherwise. It
 * receives 3 on any exception, including a null stream from findStream.
 */
package com.norvedor.parser;

import android.util.Log;

import com.taldevio.MainApplication;
import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.d.videoconf.UrlListParser;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.math.BigDecimal;

class YoukuHpdParseThread extends Thread
{
    final String url;
    final ProfileVideoInfo request;
    final ParseCallback callback;
    final YoukuHpdParser outer;

    YoukuHpdParseThread(YoukuHpdParser parent, String name, String url, ProfileVideoInfo request, ParseCallback callback)
    {
        super(name);
        this.outer = parent;
        this.url = url;
        this.request=request;
        this.callback=callback;
    }

    @Override
    public void run()
    {
        try {
            Thread.sleep(1000);

            String dolite_data = "{"+
                    "\"type\":\"vod\","+
                    "\"selQuality\":\""+outer.toDisplayQuality(outer.quality).toUpperCase()+"\","+
                    "\"firstSeg\":\"true\","+
                    "\"url\":\""+url+"\"}";
            String m3u8_api_result = MainApplication.getInstance().initSiteParser().parse(dolite_data);

            Log.i(YoukuHpdParser.TAG, "YoukuUrlParserHPDApi dolite parse result is : "+m3u8_api_result);

            YoukuHpdStream stream = outer.findStream(m3u8_api_result, outer.toDisplayQuality(outer.quality));
            String src_url = stream.url;
            // When nothing matched, the quality steps down once (hd3 to hd2, hd2 to mp4, mp4 to
            // flv, flv to hd2) and the same reply is searched again. The new value stays on the
            // parent.
            if(src_url==null || src_url.equals(""))
            {
                if (outer.quality.equals("hd3"))
                    outer.quality="hd2";
                else if (outer.quality.equals("hd2"))
                    outer.quality="mp4";
                else if (outer.quality.equals("mp4"))
                    outer.quality="flv";
                else if (outer.quality.equals("flv"))
                    outer.quality="hd2";
                stream = outer.findStream(m3u8_api_result, outer.toDisplayQuality(outer.quality));
                src_url=stream.url;
            }
            Log.i(YoukuHpdParser.TAG, "YoukuUrlParserHPDApi video original url is : "+src_url);

            // Here validity only requires a non-null URL containing "http"; no network check is
            // made, unlike the HLS worker.
            boolean _checkUrlValid = (src_url != null && src_url.contains("http"));
            if (_checkUrlValid)
            {
                Log.i(YoukuHpdParser.TAG, "_checkUrlValid success");

                // save to request
                request.setRealUrl(src_url);
                request.setFormat("flv");
                request.setSize(stream.size);

                //duration
                int duration = (int) (1000 * stream.duration);
                // A stream duration of 0 keeps the request's earlier duration, which must still be
                // positive to pass the check below.
                if(duration > 0)
                    request.setDuration(duration);

                if(UrlListParser.isNumeric(request.getSize()) && request.getDuration() > 0)
                {
                    // bitrate rough check
                    double bitrate = new BigDecimal(Long.parseLong(request.getSize()) * 8 * 1000).divide(new BigDecimal(request.getDuration() * 1024L), 4).doubleValue();

                    // The bitrate is a whole number of kilobits per second, because divide gets
                    // rounding mode 4 at scale 0. For example, 50,000,000 bytes over 300,000 ms
                    // gives 4e11 / 3.072e8 ≈ 1302, which passes for hd2 (over 1000) but not for
                    // hd3 (over 2000). flv passes at any bitrate.
                    if(outer.quality.equals("hd3") && 2000.0 < bitrate)
                        callback.onParseResult(4, request,null);
                    else if(outer.quality.equals("hd2") && 1000.0 < bitrate)
                        callback.onParseResult(4, request,null);
                    else if(outer.quality.equals("mp4") && 500.0 < bitrate)
                        callback.onParseResult(4, request,null);
                    else if(outer.quality.equals("flv"))
                        callback.onParseResult(4, request,null);
                    else
                        callback.onParseResult(5, null,null);
                }
                else
                    callback.onParseResult(5, null, null);
            }
            else
                callback.onParseResult(5, null, null);
        }
        catch (Exception e)
        {
            Logger.getInstance().log(YoukuHpdParser.TAG, "exception", e);
            callback.onParseResult(3, null, null);
        }
    }
}
