package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Two-minute watchdog; reports code 22 even if the parse thread already reported.
 */
class IqiyiHpdTimeoutThread extends Thread {
    final IqiyiHpdUrlParser parser;
    final ParseCallback listener;
    final ProfileVideoInfo request;
    IqiyiHpdTimeoutThread(IqiyiHpdUrlParser parser, ParseCallback listener, ProfileVideoInfo request) {
        this.parser = parser;
        this.listener = listener;
        this.request = request;
    }

    // Reports a timeout (code 22) after two minutes
    @Override
    public void run() {
        // Interruption does not cancel the timeout report below.
        try {
            Thread.sleep(120000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        this.listener.onParseResult(22, this.request, null);
        Logger.getInstance().log(IqiyiHpdUrlParser.TAG, "IqiyiUrlParserHPDApi - internal timer expired on parseThread");
        super.run();
    }
}
