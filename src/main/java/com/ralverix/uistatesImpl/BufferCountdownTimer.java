/*
 * While the player is still buffering, each tick and the finish add a vMOS bar of 1.0 and send
 * message 7, which redraws the bar chart. Once isBuffering turns false, ticks do nothing, but the
 * timer still runs to its end.
 */
package com.ralverix.uistatesImpl;

import android.os.CountDownTimer;

class BufferCountdownTimer extends CountDownTimer {

    final VideoPlayUiHandler handler;

    BufferCountdownTimer(VideoPlayUiHandler uiHandler, long millis, long cycle) {
        super(millis, cycle);
        this.handler = uiHandler;
    }

    @Override
    public void onFinish() {
        if (handler.playerState.isBuffering) {
            handler.playerState.vmosHistory.add(1.0F);
            handler.playerState.uiHandler.sendEmptyMessage(7);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (handler.playerState.isBuffering) {
            handler.playerState.vmosHistory.add(1.0F);
            handler.playerState.uiHandler.sendEmptyMessage(7);
        }

    }
}
