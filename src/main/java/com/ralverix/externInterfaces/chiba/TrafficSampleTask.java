package com.ralverix.externInterfaces.chiba;

import java.util.TimerTask;

/**
 * Timer callback; skips work once the collector is stopped.
 */
class TrafficSampleTask extends TimerTask {
    final TrafficCollector collector;

    TrafficSampleTask(TrafficCollector collector) {
        this.collector = collector;
    }

    public void run() {
        if (!this.collector.stopped) {
            this.collector.recordDelta();
        }
    }
}
