/*
 * Runs on uiHandler. Every throughput value goes to onUploadSpeed, and it is also recorded when
 * the controller's sampleCount, read at run time, is 1, 11, 21 and so on.
 */
package com.ralverix.uistatesImpl;

class ThroughputUpdateRunnable implements Runnable {
    final ThroughputSampleTask sampleTask;
    final double throughput;

    ThroughputUpdateRunnable(ThroughputSampleTask sTask, double t) {
        sampleTask = sTask;
        throughput = t;
    }

    @Override
    public void run() {
        sampleTask.controller.callback.onUploadSpeed(throughput);
        if ((sampleTask.controller.sampleCount - 1) % 10 == 0) {
            sampleTask.controller.callback.recordSpeedSample(throughput);
        }
    }
}
