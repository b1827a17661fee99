/*
 * Handler bound to a SpeedTestRunner that handles no messages itself and only passes each one to
 * the base Handler.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

class StateHandler extends Handler {
    final SpeedTestRunner owner;

    StateHandler(SpeedTestRunner speedTestRunner) {
        this.owner = speedTestRunner;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
