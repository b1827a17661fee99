/*
 * Result callback for uploading a video record to the third address. A success code of 1 sets the
 * record's third-address flag and saves it through a new DbHelper, while any other code is only
 * logged. The two-argument constructor leaves the upload URL null.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

class ThirdIpUploadCallback implements LogCallback {
    final Thread owner;
    final POVideo video;
    final String uploadUrl;

    ThirdIpUploadCallback(VideoUploadThread vut, POVideo video) {
        this(vut, video, null);
    }

    ThirdIpUploadCallback(Thread thread, POVideo poVideo, String str) {
        this.owner = thread;
        this.video = poVideo;
        this.uploadUrl = str;
    }

    /**
     * The throwable and object arguments are not read; only the numeric code decides the branch.
     */
    @Override
    public void log(int success, Throwable t, Object o) {
        DbHelper db = new DbHelper();
        if (success == 1) {
            FileLogger.getInstance().info(SpeedTestController.TAG, "VideoRecordsUploader - onClientResult uploaded to operator success" + this.video.getTmpStartCreateTime() + "upload url is:" + this.uploadUrl);
            this.video.setIsUploadedToThirdIp(true);
            db.update(this.video);
        } else {
            FileLogger.getInstance().info(SpeedTestController.TAG, "VideoRecordsUploader - onClientResult uploaded to operator fail" + this.video.getTmpStartCreateTime() + "third url is:" + this.uploadUrl);
        }
    }
}
