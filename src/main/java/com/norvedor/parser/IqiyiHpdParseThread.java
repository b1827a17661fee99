/*
 * Worker for IqiyiHpdUrlParser. After a one-second pause it asks the site parser module for the
 * source URL's first segment. parseStreams then picks the stream matching the label derived from
 * the format. Code 4 carries the filled request, code 5 means no URL containing "http" was found,
 * and code 3 covers exceptions.
 */
package com.norvedor.parser;

import android.util.Log;

import com.taldevio.MainApplication;
import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.ui.profile.ProfileVideoInfo;

import cn.dolit.siteparser.Module;

class IqiyiHpdParseThread extends Thread {
    final IqiyiHpdUrlParser parser;
    final String quality;
    final String url;
    final ProfileVideoInfo request;
    final ParseCallback listener;
    IqiyiHpdParseThread(IqiyiHpdUrlParser parser, String threadName, String quality, String url, ProfileVideoInfo request, ParseCallback listener) {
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
            this.parser.formatToLabel(this.quality).toUpperCase();
            // No selQuality is sent in this request, so all quality filtering happens locally in
            // parseStreams.
            String parseResult = siteParser.parse("{\"type\":\"vod\",\"firstSeg\":\"true\",\"url\":\"" + this.url + "\"}");
            Log.i(IqiyiHpdUrlParser.TAG, "IqiyiUrlParser dolite parse result is :" + parseResult);
            // parseStreams returns null when the JSON lacks data or streams; reading result.url
            // then throws, and the catch reports code 3. A result where no stream matched keeps
            // url null and leads to code 5.
            IqiyiHpdResult result = this.parser.parseStreams(parseResult, this.parser.formatToLabel(this.quality));
            String videoUrl = result.url;
            Log.i(IqiyiHpdUrlParser.TAG, "video url is : " + videoUrl);
            boolean urlValid = videoUrl != null && videoUrl.contains("http");
            if(urlValid) {
                Log.i(IqiyiHpdUrlParser.TAG, "_checkUrlValid success");
                this.request.setRealUrl(videoUrl);
                this.request.setFormat("f4v");
                this.request.setSize(result.size);
                // A segment duration of 6.0 gives 6000. Non-positive values leave the request's
                // duration unchanged.
                int durationMs = (int)(result.duration * 1000.0F);
                if(durationMs > 0) {
                    this.request.setDuration(durationMs);
                }

                this.listener.onParseResult(4, this.request, null);
            } else {
                this.listener.onParseResult(5, null, null);
            }
        } catch (Exception e) {
            Logger.getInstance().logError(IqiyiHpdUrlParser.TAG, "exception", e);
            this.listener.onParseResult(3, null, null);
        }

    }

}
