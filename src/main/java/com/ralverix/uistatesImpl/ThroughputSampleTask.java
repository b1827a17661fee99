/*
 * Every 100 ms it reads the cumulative transmitted bytes. Once ten intervals are held, it posts
 * the traffic of the last second, in megabits, to the UI. After testFinished is set it stops the
 * controller's timers instead.
 */
package com.ralverix.uistatesImpl;

import android.net.TrafficStats;

import com.taldevio.Config;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.TimerTask;

class ThroughputSampleTask extends TimerTask {
    final SpeedTestController controller;
    final LinkedList txBytesHistory;

    ThroughputSampleTask(SpeedTestController sController, LinkedList linkedList) {
        controller = sController;
        txBytesHistory = linkedList;
    }

    @Override
    public void run() {
        if (SpeedTestController.testFinished) {
            controller.stopTimers();
        } else {
            controller.sampleCount++;
            long currentTxBytes;
            // Config.skipWarmup switches from this app's uid counter to the device-wide total.
            if (Config.skipWarmup) {
                currentTxBytes = TrafficStats.getTotalTxBytes();
            } else {
                currentTxBytes = TrafficStats.getUidTxBytes(controller.uid);
            }
            txBytesHistory.add(currentTxBytes);
            if (txBytesHistory.size() > 10) {
                // At 11 entries, newest minus oldest spans ten 100 ms intervals, and poll drops
                // the oldest so the window slides. For example, 1,250,000 bytes * 8 / 1,000,000
                // gives 10.0, rounded half-up to two places.
                double mbps = ((((Long) txBytesHistory.getLast()) - ((Long) txBytesHistory.poll())) * 8.0d) / 1000.0d / 1000.0d;
                controller.uiHandler.post(new ThroughputUpdateRunnable(this, new BigDecimal(mbps).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
            }
        }
    }
}
