/*
 * SpeedTestController runs this timer task every 200 ms. It turns elapsed ticks into a 0 to 100
 * progress value for the UI, or stops the controller's timers once testFinished is set.
 */
package com.ralverix.uistatesImpl;

import java.util.TimerTask;

class SpeedSampleTask extends TimerTask {
    final SpeedTestController controller;

    SpeedSampleTask(SpeedTestController sController) {
        controller = sController;
    }

    @Override
    public void run() {
        double percent = 100.0d;
        if (SpeedTestController.testFinished) {
            controller.stopTimers();
        } else {
            controller.elapsedTicks++;
            // Integer division: tick 7 gives 14, and tick 50 (10 s) gives 100, which is the cap
            // applied on the next line.
            double percentElapsed = ((double) (controller.elapsedTicks * 200 * 100 / 10000));
            percentElapsed = percentElapsed>100 ? percent : percentElapsed;

            double progress = Math.max(percentElapsed, controller.peakSpeed);
            controller.uiHandler.post(new SpeedUpdateRunnable(this, progress));
        }
    }
}
