/*
 * Worker run by YoukuHlsUrlParser. It sends a small JSON request for the source URL through the
 * application's site parser, picks the stream matching the parent's quality from the reply,
 * validates its URL, and fills the request with URL, format, size and duration. State is shared
 * through the parent: quality may be stepped down here and is reused for the bitrate check, and
 * downloadMillis and m3u8Content are read from it. Size and duration are cached per source URL in
 * LocalVideoCache, so a later reply with size "0" can be filled from that cache. The callback
 * receives 4 with the request and the m3u8 content, 5 when a check fails, or 3 on an exception.
 */
package com.norvedor.parser;

import android.util.Log;

import com.taldevio.MainApplication;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.network.LocalVideoCache;
import com.norvedor.d.videoconf.UrlListParser;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.math.BigDecimal;

class YoukuHlsParseThread extends Thread
{
    final String url;
    final ProfileVideoInfo request;
    final ParseCallback callback;
    final YoukuHlsUrlParser outer;

    YoukuHlsParseThread(YoukuHlsUrlParser parent, String name, String url, ProfileVideoInfo request, ParseCallback callback)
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
        try
        {
            Thread.sleep(1000L);

            String dolite_data = "{"+
                    "\"type\":\"vod\","+
                    "\"selQuality\":\""+outer.mapLabel(outer.quality).toUpperCase()+"\","+
                    "\"firstSeg\":\"true\","+
                    "\"url\":\""+url+"\"}";
            String m3u8_api_result = MainApplication.getInstance().initSiteParser().parse(dolite_data);

            Log.i(YoukuHlsUrlParser.TAG, "YoukuUrlParserHLSApi dolite parse result is : "+m3u8_api_result);


            YoukuHlsStream stream=outer.findM3u8Stream(m3u8_api_result,outer.mapLabel(outer.quality));
            String src_url = stream.url;
            // When no stream matched, the quality steps down once and the same reply is searched
            // again: hd3 to hd2, hd2 to mp4, mp4 to flv, and flv back to hd2. There is no second
            // retry. The new value is written to the parent, so the bitrate thresholds below use
            // the stepped-down quality.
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

                stream=outer.findM3u8Stream(m3u8_api_result,outer.mapLabel(outer.quality));
                src_url = stream.url;
            }

            Log.i(YoukuHlsUrlParser.TAG, "YoukuUrlParserHLSApi video original url is : "+src_url);

            // in ping-after-video mode an http url is taken as valid without checking
            boolean _checkUrlValid = true;
            if (!TestSettingPrefsActivity.isPingAfterVideoMode() || src_url == null || !src_url.contains("http"))
            {
                _checkUrlValid = outer.checkUrlValid(src_url);
            }

            if (_checkUrlValid)
            {
                Log.i(YoukuHlsUrlParser.TAG, "_checkUrlValid success");

                // save to request
                request.setRealUrl(src_url);
                request.setFormat("flv/ts");
                request.setSize(stream.size);

                // A size of "0" means the reply had no size. In that case the cached entry for
                // this source URL supplies the size at index 0 and the duration at index 1;
                // without a cached entry, fixed default values are set.
                if(request.getSize()!=null && request.getSize().equals("0")){
                    Log.i(YoukuHlsUrlParser.TAG, "YoukuUrlParserHLSApi 视频源大小未获取到，获取本地大小");
                    LocalVideoCache localVideoCache = new LocalVideoCache();

                    if (localVideoCache.contains(url)) {
                        String[] result = localVideoCache.load(url);
                        request.setSize(result[0]);
                        request.setDuration(Integer.parseInt(result[1]));
                    }else{
                        Log.i(YoukuHlsUrlParser.TAG, "YoukuUrlParserHlSApi 视频本地大小未获取到，设置默认大小时长");
                        request.setDuration(2651000);
                        request.setSize("1040115891");
                    }
                }

                // duration
                int duration = (int) (1000 * stream.duration);
                // A positive duration from the stream then overrides whatever the cache or the
                // defaults supplied.
                if(duration > 0)
                    request.setDuration(duration);
                // The parent's downloadMillis value is attached to the request as extra info,
                // boxed as an Integer.
                request.setExtraInfo(Integer.valueOf(outer.downloadMillis));

                // save the video info in cache
                LocalVideoCache localVideoCache = new LocalVideoCache();
                // This code saves only when no entry exists yet for the URL, so the first size and
                // duration stored for a source URL stay in place.
                if(!localVideoCache.contains(url))
                    localVideoCache.save(new String[]{url,request.getSize(),request.getDuration()+""});
                // util check
                if(UrlListParser.isNumeric(request.getSize()) && request.getDuration() > 0)
                {
                    // The bitrate is in kilobits per second: bytes × 8 × 1000 / (ms × 1024). The
                    // divide call passes rounding mode 4 (half up) at the dividend's scale of 0,
                    // so the result is a whole number. For example, 100,000,000 bytes over 600,000
                    // ms gives 8e11 / 6.144e8 ≈ 1302.
                    long size = Long.parseLong(request.getSize());

                    // bitrate rough check
                    double bitrate = new BigDecimal(size * 8 * 1000).divide(new BigDecimal(request.getDuration() * 1024L), 4).doubleValue();

                    // Each quality needs a minimum bitrate: over 2000 for hd3, over 1000 for hd2,
                    // over 500 for mp4, and any value for flv. A bitrate of 1302 passes as hd2 but
                    // fails as hd3, which gives code 5.
                    if(outer.quality.equals("hd3") && 2000.0 < bitrate)
                        callback.onParseResult(4, request,outer.m3u8Content);
                    else if(outer.quality.equals("hd2") && 1000.0 < bitrate)
                        callback.onParseResult(4, request,outer.m3u8Content);
                    else if(outer.quality.equals("mp4") && 500.0 < bitrate)
                        callback.onParseResult(4, request,outer.m3u8Content);
                    else if(outer.quality.equals("flv"))
                        callback.onParseResult(4, request,outer.m3u8Content);
                    else
                        callback.onParseResult(5, null,null);
                }
                else
                    callback.onParseResult(5, null,null);
            }
            else
                callback.onParseResult(5, null,null);
        }
        catch (Exception e)
        {
            Logger.getInstance().log(YoukuHlsUrlParser.TAG, "exception", e);
            callback.onParseResult(3, null,null);
        }
    }
}
