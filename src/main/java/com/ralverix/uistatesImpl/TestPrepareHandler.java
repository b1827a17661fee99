/*
 * Main-thread message handler for the prepare screen. Message 1 shows the prepare-timeout text on
 * the dial; message 2 uses up one remaining test and clicks the restart button, so
 * RestartClickListener sees the reduced count.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;

import mlab.android.speedvideo.operator.R;

class TestPrepareHandler extends Handler {
    final TestPrepareUiState owner;

    TestPrepareHandler(TestPrepareUiState testPrepareUiState) {
        this.owner = testPrepareUiState;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.owner.dialView.showPreparation(this.owner.context.getString(R.string.videoPrepareTimeOut));
                break;
            case 2:
                VideoTestManager.getInstance().decrementRemainingTests();
                // performClick runs RestartClickListener even though the button is hidden in
                // auto-sync mode.
                this.owner.restartButton.performClick();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
