/*
 * Handles the result of the first upload of a list of played-video records. A status of 1 marks
 * the POVideo as uploaded and persists it through DbHelper. Any other status logs the failure and
 * uploads the same record list again to a fixed fallback address. The retry is given a
 * FallbackUploadCallback built on this object, so its success updates the same POVideo.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.netprobe.VideoRecordsUploader;
import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

import java.util.List;

class PrimaryUploadCallback implements LogCallback {

    final PlayResultUploadThread owner;
    final POVideo video;
    /**
     * Handed unchanged to the fallback uploader, so the retry sends exactly the records of the
     * first attempt.
     */
    final List records;

    PrimaryUploadCallback(PlayResultUploadThread thread, POVideo poVideo, List pojos) {
        this.owner = thread;
        this.video = poVideo;
        this.records = pojos;
    }

    @Override
    public void log(int i, Throwable throwable, Object o) {
        DbHelper<POVideo> dbHelper = new DbHelper();
        VideoRecordsUploader fallbackUploader;
        if (i == 1) {
            FileLogger.getInstance().info(VideoPlayPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded success" + this.video.getTmpStartCreateTime() + "by using www.records.example");
            this.video.setUploaded(true);
            dbHelper.update(this.video);
            return;
        }
        FileLogger.getInstance().info(VideoPlayPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded fail,upload again by using ip 203.0.113.13" + this.video.getTmpStartCreateTime());
        // Only one retry is made here; FallbackUploadCallback logs a second failure without
        // uploading again.
        fallbackUploader = new VideoRecordsUploader(this.records, "https://203.0.113.13/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
        fallbackUploader.upload(new FallbackUploadCallback(this));
    }
}
