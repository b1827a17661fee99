package com.ralverix.uistatesImpl;

import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

/**
 * Handles the upload to the second route; success sets the third-IP flag and saves the record.
 */
class ThirdIpUploadCallback implements LogCallback {

    final VideoUploadThread owner;
    final POVideo video;
    final String uploadUrl;

    ThirdIpUploadCallback(VideoUploadThread thread, POVideo poVideo, String str) {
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
            this.video.setIsUploadedToThirdIp(true);
            dbHelper.update(this.video);
            return;
        }
        FileLogger.getInstance().info(VideoPlayPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to operator fail" + this.video.getTmpStartCreateTime() + "third url is:" + this.uploadUrl);
    }
}
