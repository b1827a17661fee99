/*
 * Drives TrafficSpeedRecorder: ticks 1 to 100 each take a sample, and tick 101 (10100 > 10000)
 * stops the recorder. After stop, no tick does anything.
 */
package com.ralverix.uistatesImpl;

import java.util.TimerTask;

class TrafficTickTask extends TimerTask {
    final TrafficSpeedRecorder recorder;

    TrafficTickTask(TrafficSpeedRecorder r) {
        this.recorder = r;
    }

    @Override
    public void run() {
        this.recorder.tickCount++;
        if (this.recorder.tickCount * 100 > 10000 && !this.recorder.stopped) {
            this.recorder.stop();
        } else if (!this.recorder.stopped) {
            this.recorder.sample();
        }
    }
}
