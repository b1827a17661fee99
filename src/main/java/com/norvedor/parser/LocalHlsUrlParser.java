/*
 * Entry point for direct URLs. It logs the requested quality and URL and defaults a null quality
 * to "1080". A null URL is reported as code 2. Otherwise it starts a two-minute timeout thread and
 * queues a LocalHlsParseThread on TaskExecutor with that thread as its callback, so the parse
 * result cancels the timeout before it reaches the caller.
 */
package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.network.TaskExecutor;
import com.norvedor.ui.profile.ProfileVideoInfo;

import io.vov.vitamio.utils.Base64;

public class LocalHlsUrlParser implements UrlParser {
    static final String TAG = LocalHlsUrlParser.class.getName();

    public LocalHlsUrlParser() {
    }

    @Override
    public void parse(ProfileVideoInfo videoInfo, ParseCallback callback) {
        String originalUrl = videoInfo.getOriginalUrl();
        String quality = videoInfo.getQuality();
        Logger.getInstance().log(TAG, "_qualityMatch_mlab" + quality);
        Logger.getInstance().log(TAG, "originalUrl_mlab" + originalUrl);
        Base64.class.getProtectionDomain();
        if(quality == null) {
            // The default is written into the request itself, so later calls to getQuality()
            // return "1080".
            videoInfo.setQuality("1080");
        }

        if(originalUrl == null) {
            callback.onParseResult(2, null, null);
        } else {
            LocalHlsTimeoutThread timeoutThread = new LocalHlsTimeoutThread(this, callback, videoInfo);
            timeoutThread.start();
            Thread parseThread = new LocalHlsParseThread(this, "Thread - LocalUrlParserHLSApi - parseUrl", originalUrl, videoInfo, timeoutThread);
            TaskExecutor.getInstance().execute(parseThread);
        }

    }
}
