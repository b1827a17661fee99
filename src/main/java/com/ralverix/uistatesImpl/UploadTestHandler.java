/*
 * Main-thread handler for the upload screen; message 0, sent when the upload test finishes,
 * schedules ShowStateRunnable to request the next state one second later.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

class UploadTestHandler extends Handler {
    final UploadTestUiState owner;

    UploadTestHandler(UploadTestUiState state) {
        this.owner = state;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // There is no break, so case 0 falls through and also calls the superclass
                // handler.
                this.owner.handler.postDelayed(new ShowStateRunnable(this), 1000L);
            default:
                super.handleMessage(msg);
        }
    }
}
