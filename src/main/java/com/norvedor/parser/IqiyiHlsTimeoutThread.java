package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Watchdog started alongside the parse thread; it fires regardless of whether parsing already
 * finished.
 */
class IqiyiHlsTimeoutThread extends Thread {
    final IqiyiHlsUrlParser parser;
    final ParseCallback listener;
    final ProfileVideoInfo request;
    IqiyiHlsTimeoutThread(IqiyiHlsUrlParser parser, ParseCallback listener, ProfileVideoInfo request) {
        this.parser = parser;
        this.listener = listener;
        this.request = request;
    }

    // Reports a timeout (code 22) after two minutes
    @Override
    public void run() {
        // An interrupt only cuts the wait short; code 22 is still reported afterwards.
        try {
            Thread.sleep(120000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        this.listener.onParseResult(22, this.request, null);
        Logger.getInstance().log(IqiyiHlsUrlParser.TAG, "IqiyiUrlParserHLS - internal timer expired on parseThread");
        super.run();
    }
}
