package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

/**
 * Watchdog started alongside the parse thread; it is the parse thread's callback, so the parse
 * result interrupts it and it does not fire.
 */
class IqiyiHlsTimeoutThread extends Thread implements ParseCallback {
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
        // Interruption cancels the timeout report below.
        try {
            Thread.sleep(120000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }

        this.listener.onParseResult(22, this.request, null);
        Logger.getInstance().log(IqiyiHlsUrlParser.TAG, "IqiyiUrlParserHLS - internal timer expired on parseThread");
        super.run();
    }

    // Cancels the watchdog, then passes the parse thread's result on.
    @Override
    public void onParseResult(int code, ProfileVideoInfo info, Serializable payload) {
        interrupt();
        this.listener.onParseResult(code, info, payload);
    }
}
