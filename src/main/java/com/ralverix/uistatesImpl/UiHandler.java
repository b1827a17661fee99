/*
 * Handler bound to the Looper of the thread that creates it. It adds no message handling;
 * SpeedTestController and its tasks use it for post and postDelayed.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {
    final SpeedTestController controller;

    UiHandler(SpeedTestController sController) {
        controller = sController;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
