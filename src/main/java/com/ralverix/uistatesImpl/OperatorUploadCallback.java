/*
 * Result callback for uploading a video record to the alternate address. A success code marks the
 * record and writes it back to the database, while any other code is only logged. The two-argument
 * constructor leaves the upload URL null, so the log then shows "null".
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

class OperatorUploadCallback implements LogCallback {
    final Thread owner;
    final POVideo video;
    final String uploadUrl;

    OperatorUploadCallback(VideoUploadThread vut, POVideo video) {
        this(vut, video, null);
    }

    OperatorUploadCallback(Thread thread, POVideo poVideo, String str) {
        this.owner = thread;
        this.video = poVideo;
        this.uploadUrl = str;
    }

    /**
     * Only a success value of exactly 1 counts; the throwable and object arguments are ignored,
     * and a fresh DbHelper is made for each call.
     */
    @Override
    public void log(int success, Throwable t, Object o) {
        DbHelper db = new DbHelper();
        if (success == 1) {
            FileLogger.getInstance().info(SpeedTestController.TAG, "VideoRecordsUploader - onClientResult uploaded to operator success" + this.video.getTmpStartCreateTime() + "upload url is:" + this.uploadUrl);
            // The flag is set on the in-memory entity before the update, so the database row and
            // this object agree afterwards.
            this.video.setIsUploadedToAlternateIp(true);
            db.update(this.video);
        } else {
            FileLogger.getInstance().info(SpeedTestController.TAG, "VideoRecordsUploader - onClientResult uploaded to operator fail" + this.video.getTmpStartCreateTime() + "upload url is:" + this.uploadUrl);
        }
    }
}
