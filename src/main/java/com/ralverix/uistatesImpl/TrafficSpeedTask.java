/*
 * On each timer tick, samples the bytes received by the runner's uid. Once more than ten samples
 * are held, the gap between the newest and oldest becomes a rate, posted to the UI thread as a
 * SpeedUpdater. After SpeedTestRunner.finished is set, each tick calls stopRecording instead.
 */
package com.ralverix.uistatesImpl;

import android.net.TrafficStats;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.TimerTask;

class TrafficSpeedTask extends TimerTask {

    final LinkedList rxHistory;
    final SpeedTestRunner runner;

    TrafficSpeedTask(SpeedTestRunner runner, LinkedList linkedList) {
        this.runner = runner;
        this.rxHistory = linkedList;
    }

    @Override
    public void run() {
        if (SpeedTestRunner.finished) {
            this.runner.stopRecording();
        } else {
            this.runner.tickCount++;
            this.rxHistory.add(TrafficStats.getUidRxBytes(this.runner.uid));
            // The eleventh sample gives the first rate, and poll drops the oldest, so the list is
            // back at ten between ticks. A 2,500,000-byte gap gives 20.0.
            if (this.rxHistory.size() > 10) {
                // megabits received across the last ten samples
                double speed = ((double) ((Long) this.rxHistory.getLast() - (Long) this.rxHistory.poll())) * 8.0 / 1000.0 / 1000.0;
                BigDecimal bd = new BigDecimal(speed);
                // Rounded half up to two decimals.
                double kbps = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                this.runner.timeoutHandler.post(new SpeedUpdater(this, kbps));
            }
        }
    }
}
