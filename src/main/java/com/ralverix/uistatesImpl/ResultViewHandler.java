/*
 * Drives ResultViewState's automatic repeat. Message 2 is posted after that state's timeout and
 * uses up one remaining test. If tests remain, it clicks back to start another run; if none
 * remain, it restores the retry limit and leaves only the back button visible.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;

import mlab.android.speedvideo.operator.R;

class ResultViewHandler extends Handler {

    final ResultViewState owner;

    ResultViewHandler(final ResultViewState owner) {
        // The no-arg Handler constructor binds to the calling thread's Looper, so the owner must
        // be built on a thread that has one.
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                VideoTestManager.getInstance().decrementRemainingTests();
                if (VideoTestManager.getInstance().hasRemainingTests()) {
                    owner.backButton.performClick();
                } else {
                    //set maxretries back to 5
                    VideoTestManager.getInstance().setMaxRetries("5");
                    owner.backButton.setVisibility(View.VISIBLE);
                    owner.backButton.setText(owner.context.getString(R.string.back));
                    owner.try720Button.setVisibility(View.GONE);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
