package com.ralverix.externInterfaces.chiba;

import java.util.TimerTask;

/**
 * Timer callback; skips the upload once the scheduler is stopped.
 */
class UploadTask extends TimerTask {
    final UploadScheduler scheduler;

    UploadTask(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        if (!this.scheduler.stopped) {
            this.scheduler.upload();
        }
    }
}
