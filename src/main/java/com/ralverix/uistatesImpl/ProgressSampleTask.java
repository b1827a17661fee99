/*
 * Timer task for SpeedTestRunner. It cancels the runner's timers once the static finished flag is
 * set, and otherwise posts a progress value to the runner's handler.
 */
package com.ralverix.uistatesImpl;

import java.util.TimerTask;

class ProgressSampleTask extends TimerTask {
    final SpeedTestRunner runner;

    ProgressSampleTask(SpeedTestRunner sRunner) {
        runner = sRunner;
    }

    @Override
    public void run() {
        double percent = 100.0d;
        if (SpeedTestRunner.finished) {
            runner.cancelTimers();
        } else {
            runner.sampleCount++;
            // The arithmetic is integer: sample 7 gives 7*200*100/10000 = 14, and sample 50 gives
            // 100. The value is then capped at 100 and raised to peakSpeed if that is larger.
            double percentElapsed = ((double) (runner.sampleCount * 200 * 100 / 10000));
            runner.timeoutHandler.post(
                    new ProgressUpdateRunnable(this, Math.max(percentElapsed > percent ? percent : percentElapsed, runner.peakSpeed)));
        }
    }
}
