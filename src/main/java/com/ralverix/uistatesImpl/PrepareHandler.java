/*
 * Handler for SpeedTestPrepareState's timed steps. Message 1 shows the preparation-timeout text on
 * the dial; message 2 lowers the manager's remaining test count and clicks the restart button, so
 * an auto-sync run continues without the user.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;

import mlab.android.speedvideo.operator.R;

class PrepareHandler extends Handler {
    final SpeedTestPrepareState presenter;

    PrepareHandler(SpeedTestPrepareState presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                presenter.dialView.showPreparation(presenter.context.getString(R.string.videoPrepareTimeOut));
                break;
            case 2:
                // Lowered before the click because the restart listener checks hasRemainingTests
                // right away to pick its request code.
                VideoTestManager.getInstance().decrementRemainingTests();
                presenter.restartButton.performClick();
                break;
        }
        super.handleMessage(msg);
    }
}
