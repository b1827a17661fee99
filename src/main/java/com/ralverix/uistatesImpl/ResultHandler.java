/*
 * Delays the download result: message 0 posts a ShowResultTask to the presenter's handler to run
 * one second later; other messages only reach the base handler.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    final DownloadTestPresenter presenter;

    ResultHandler(DownloadTestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                presenter.handler.postDelayed(new ShowResultTask( this), 1000);
        }
        super.handleMessage(msg);
    }
}
