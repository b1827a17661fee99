/*
 * Forwards one progress sample to the task runner's listener, truncating the double toward zero
 * (42.9 becomes 42).
 */
package com.ralverix.uistatesImpl;

class ProgressUpdateRunnable implements Runnable{
    final ProgressSampleTask owner;
    final double progress;

    ProgressUpdateRunnable(ProgressSampleTask owner, double progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.runner.listener.onProgress((int) progress);
    }
}
