package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

/**
 * Watchdog started beside the parse thread. After 120 s it reports 22 unless interrupted first;
 * it is the parse thread's callback, so the parse result interrupts it.
 */
class YoukuHlsTimeoutThread extends Thread implements ParseCallback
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
            return;
        }

        // Reached only when no interrupt came within the 120 s.
        callback.onParseResult(22, request, null);

        Logger.getInstance().log(YoukuHlsUrlParser.TAG, "YoukuUrlParserHLSApi - internal timer expired on parseThread");
        super.run();
    }

    // Cancels the watchdog, then passes the parse thread's result on.
    @Override
    public void onParseResult(int code, ProfileVideoInfo info, Serializable payload)
    {
        interrupt();
        callback.onParseResult(code, info, payload);
    }
}
