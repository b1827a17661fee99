/*
 * Runs one parse request off the caller's thread. After a one-second pause it sends a VOD request
 * with the wanted quality and the source URL to the site parser module. It then passes the
 * returned JSON to the owning IqiyiHlsUrlParser for stream info and decides whether the resulting
 * URL is acceptable. The listener gets code 4 with the filled request and the parser's
 * m3u8Content, code 5 when the URL is rejected, or code 3 on any exception.
 */
package com.norvedor.parser;

import android.util.Log;

import cn.dolit.siteparser.Module;

import com.taldevio.MainApplication;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.ui.profile.ProfileVideoInfo;

class IqiyiHlsParseThread extends Thread {
    final IqiyiHlsUrlParser parser;
    final String quality;
    final String url;
    final ProfileVideoInfo request;
    final ParseCallback listener;
    IqiyiHlsParseThread(IqiyiHlsUrlParser parser, String threadName, String quality, String url, ProfileVideoInfo request, ParseCallback listener) {
        super(threadName);
        this.parser = parser;
        this.quality = quality;
        this.url = url;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
            Module siteParser = MainApplication.getInstance().initSiteParser();
            // The quality is upper-cased into selQuality, so "hd3" becomes "HD3", and firstSeg is
            // the literal string "true".
            String parseResult = siteParser.parse("{\"type\":\"vod\",\"selQuality\":\"" + this.quality.toUpperCase() + "\",\"firstSeg\":\"true\",\"url\":\"" + this.url + "\"}");
            Log.i(IqiyiHlsUrlParser.TAG, "IqiyiUrlParser dolite parse result is :" + parseResult);
            IqiyiHlsResult result = this.parser.parseStreamInfo(parseResult, this.quality);
            String videoUrl = result.url;
            Log.i(IqiyiHlsUrlParser.TAG, "video url is : " + videoUrl);
            boolean urlValid;
            // When isPingAfterVideoMode() is true, any non-null URL containing "http" is accepted
            // without calling checkUrlValid; otherwise checkUrlValid alone decides.
            if(TestSettingPrefsActivity.isPingAfterVideoMode() && videoUrl != null && videoUrl.contains("http")) {
                urlValid = true;
            } else {
                urlValid = this.parser.checkUrlValid(videoUrl);
            }

            if(urlValid) {
                Log.i(IqiyiHlsUrlParser.TAG, "_checkUrlValid success");
                this.request.setRealUrl(videoUrl);
                this.request.setFormat("flv");
                this.request.setSize(result.size);
                // result.duration is scaled by 1000 and truncated, so 12.5 gives 12500. A zero or
                // negative product leaves the request's duration as it was.
                int durationMs = (int)(result.duration * 1000.0F);
                if(durationMs > 0) {
                    this.request.setDuration(durationMs);
                }

                // elapsedMillis and m3u8Content are read from the parser at this point, after the
                // parser calls above have run.
                this.request.setExtraInfo(Integer.valueOf(this.parser.elapsedMillis));
                this.listener.onParseResult(4, this.request, this.parser.m3u8Content);
            } else {
                this.listener.onParseResult(5, null, null);
            }
        } catch (Exception e) {
            Logger.getInstance().logError(IqiyiHlsUrlParser.TAG, "exception", e);
            this.listener.onParseResult(3, null, null);
        }

    }
}
