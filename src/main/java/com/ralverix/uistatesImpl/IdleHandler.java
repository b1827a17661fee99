/*
 * Handler for a SpeedTestRunner that accepts messages and ignores every one.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

class IdleHandler extends Handler {
    final SpeedTestRunner owner;

    IdleHandler(SpeedTestRunner runner) {
        this.owner = runner;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
