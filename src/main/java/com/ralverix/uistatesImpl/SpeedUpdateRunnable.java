/*
 * Runs on the controller's uiHandler and passes the progress value, truncated to int, to the
 * listener's onTestStatus.
 */
package com.ralverix.uistatesImpl;

class SpeedUpdateRunnable implements Runnable {
    final SpeedSampleTask sampleTask;
    final double speed;

    SpeedUpdateRunnable(SpeedSampleTask sTask, double sp) {
        sampleTask = sTask;
        speed = sp;
    }

    @Override
    public void run() {
        sampleTask.controller.callback.onTestStatus((int) speed);
    }
}
