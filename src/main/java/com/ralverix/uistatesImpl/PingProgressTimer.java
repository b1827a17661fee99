/*
 * Advances the ping dial's progress by 2 on each tick and posts redraw message 1 to the owner's
 * handler.
 */
package com.ralverix.uistatesImpl;

import android.os.CountDownTimer;

class PingProgressTimer extends CountDownTimer {
    final PingState owner;

    PingProgressTimer(PingState owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        // Ticks stop raising progress at 96 after 48 steps, and the finish adds one more step to
        // 98. Once handler message 0 sets 100, neither branch runs.
        if (this.owner.progress < 98) {
            this.owner.handler.sendEmptyMessage(1);
            this.owner.progress = 2 + this.owner.progress;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (this.owner.progress < 96) {
            this.owner.handler.sendEmptyMessage(1);
            this.owner.progress = 2 + this.owner.progress;
        }
    }
}
