/*
 * Handler for RatingState's timed work. Message 2 uses up one auto test and, while tests remain,
 * clicks the owner's try button; otherwise it sets max retries to "5". Message 3 copies gradeValue
 * into poGrade and uploads it through sendGrade.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;

class RatingStateHandler extends Handler {
    final RatingState owner;

    RatingStateHandler(RatingState ratingState) {
        this.owner = ratingState;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                VideoTestManager.getInstance().decrementRemainingTests();
                if (VideoTestManager.getInstance().hasRemainingTests()) {
                    // performClick runs the try button's listener synchronously on this handler's
                    // thread.
                    this.owner.tryButton.performClick();
                    break;
                } else {
                    VideoTestManager.getInstance().setMaxRetries("5");
                    break;
                }
            case 3:
                this.owner.poGrade.setGrade(this.owner.gradeValue);
                this.owner.sendGrade(this.owner.poGrade);
                break;
        }
        super.handleMessage(message);
    }
}
