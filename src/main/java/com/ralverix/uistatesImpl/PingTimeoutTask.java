/*
 * Fires once after the presenter's 30-second timeout. If no result has been reported yet, it marks
 * the ping finished and reports whatever pingResult holds, or reports failure when offline.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;

import java.util.TimerTask;

import com.norvedor.network.NetworkUtils;

class PingTimeoutTask extends TimerTask {
    final PingTimeoutThread thread;

    PingTimeoutTask(PingTimeoutThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        // Finish the ping step if no result arrived within the timeout
        if (!thread.presenter.finished) {
            thread.presenter.finished = true;
            if (NetworkUtils.isNetworkConnected(thread.presenter.context)) {
                // pingResult is null unless PingRunner already answered and the traceroute is
                // still running.
                this.thread.presenter.listener.onPingResult(thread.presenter.pingResult);
            } else {
                this.thread.presenter.listener.onPingFailed();
            }
            Log.i(PingPresenter.TAG, "PingPresenter Ping exceeds 30 secs");
        }
    }
}
