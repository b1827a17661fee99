package com.ralverix.externInterfaces.chiba;

import com.ralverix.externInterfaces.netprobe.VideoRecordsUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stamps the shared record with the send time and uploads it as a one-item list.
 */
class UploadThread extends Thread {
    final UploadScheduler scheduler;

    UploadThread(UploadScheduler scheduler, String name) {
        super(name);
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        List records = new ArrayList();

        long now = System.currentTimeMillis();
        // This writes to the same record the collector keeps changing, so a send can mix values
        // from different seconds.
        this.scheduler.record.setTimeMillis(now);
        this.scheduler.record.setDateTime(UploadScheduler.dateFormat.format(now));
        records.add(this.scheduler.record);
        VideoRecordsUploader videoRecordsUploader = new VideoRecordsUploader(records, "https://www.qoe-upload.example/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
        videoRecordsUploader.upload(new UploadCallback(this));
    }
}
