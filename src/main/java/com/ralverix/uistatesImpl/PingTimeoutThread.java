/*
 * Schedules the ping timeout on a new Timer and then returns. The Timer's own thread runs
 * PingTimeoutTask after 30000 ms.
 */
package com.ralverix.uistatesImpl;

import java.util.Timer;

class PingTimeoutThread extends Thread {
    final PingPresenter presenter;

    PingTimeoutThread(PingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        try {
            new Timer().schedule(new PingTimeoutTask(this), 30000L);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
