package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Watchdog that always reports 22 after 120 s, whatever the parse thread has done.
 */
class YoukuHpdTimeoutThread extends Thread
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
            // An interrupt only ends the wait early, so the timeout result is still sent.
            Thread.sleep(120000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //on timeout expired notify callback
        callback.onParseResult(22, request, null);

        Logger.getInstance().log(YoukuHpdParser.TAG, "YoukuUrlParserHPDApi - internal timer expired on parseThread");
        super.run();
    }
}
