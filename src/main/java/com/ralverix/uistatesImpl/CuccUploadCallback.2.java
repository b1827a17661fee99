package com.ralverix.uistatesImpl;

import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

/**
 * Handles the secure upload result; success sets the alternate-IP flag and saves the record.
 */
class CuccUploadCallback implements LogCallback {

    final VideoUploadThread owner;
    final POVideo video;

    CuccUploadCallback(VideoUploadThread thread, POVideo poVideo) {
        this.owner = thread;
        this.video = poVideo;
    }

    @Override
    public void log(int i, Throwable throwable, Object o) {
        DbHelper<POVideo> dbHelper = new DbHelper();
        // Code 1 is success; failure only logs and leaves the flag false.
        if (i == 1) {
            FileLogger.getInstance().info(VideoPlayPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc success" + this.video.getTmpStartCreateTime() + "upload url is:https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
            this.video.setIsUploadedToAlternateIp(true);
            dbHelper.update(this.video);
            return;
        }
        FileLogger.getInstance().info(VideoPlayPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc fail" + this.video.getTmpStartCreateTime() + "upload url is:https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
    }
}
