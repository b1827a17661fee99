package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

/**
 * Watchdog that reports 22 after 120 s unless it is interrupted before then. It is the parse
 * thread's callback, so the parse result interrupts it.
 */
class YoukuHpdTimeoutThread extends Thread implements ParseCallback
{
    final ParseCallback callback;
    final ProfileVideoInfo request;
    final YoukuHpdParser outer;

    YoukuHpdTimeoutThread(YoukuHpdParser parent, ParseCallback callback, ProfileVideoInfo request)
    {
        this.outer = parent;
        this.callback=callback;
        this.request=request;
    }

    @Override
    public void run()
    {
        try {
            // An interrupt cancels the watchdog, so no timeout result is sent.
            Thread.sleep(120000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
        //on timeout expired notify callback
        callback.onParseResult(22, request, null);

        Logger.getInstance().log(YoukuHpdParser.TAG, "YoukuUrlParserHPDApi - internal timer expired on parseThread");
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
