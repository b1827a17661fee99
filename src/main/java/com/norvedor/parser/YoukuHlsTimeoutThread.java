package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Watchdog started beside the parse thread. After 120 s it always reports 22, even when parsing
 * has already reported; nothing in this class cancels it.
 */
class YoukuHlsTimeoutThread extends Thread
{
    final ParseCallback callback;
    final ProfileVideoInfo request;
    final YoukuHlsUrlParser outer;

    YoukuHlsTimeoutThread(YoukuHlsUrlParser parent, ParseCallback callback, ProfileVideoInfo request)
    {
        this.outer = parent;

        this.callback=callback;
        this.request=request;
    }

    @Override
    public void run()
    {
        try {
            Thread.sleep(120000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // An interrupt only ends the sleep early, so the timeout result is still sent.
        callback.onParseResult(22, request, null);

        Logger.getInstance().log(YoukuHlsUrlParser.TAG, "YoukuUrlParserHLSApi - internal timer expired on parseThread");
        super.run();
    }
}
