package com.ralverix.uistatesImpl;

import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

/**
 * Handles the operator upload result; success sets the same alternate-IP flag as the secure
 * upload.
 */
class OperatorUploadCallback implements LogCallback {

    final VideoUploadThread owner;
    final POVideo video;
    final String uploadUrl;

    OperatorUploadCallback(VideoUploadThread thread, POVideo poVideo, String str) {
        this.owner = thread;
        this.video = poVideo;
        this.uploadUrl = str;
    }

    @Override
    public void log(int i, Throwable throwable, Object o) {
        DbHelper<POVideo> dbHelper = new DbHelper();
        // Code 1 is success; failure only logs, with the URL used.
        if (i == 1) {
            FileLogger.getInstance().info(VideoPlayPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to operator success" + this.video.getTmpStartCreateTime() + "upload url is:" + this.uploadUrl);
            this.video.setIsUploadedToAlternateIp(true);
            dbHelper.update(this.video);
            return;
        }
        FileLogger.getInstance().info(VideoPlayPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to operator fail" + this.video.getTmpStartCreateTime() + "upload url is:" + this.uploadUrl);
    }
}
