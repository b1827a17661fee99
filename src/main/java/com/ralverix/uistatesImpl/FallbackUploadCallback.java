/*
 * Records the outcome of the second, fallback upload of a stored video record. A status of 1 marks
 * the owning PrimaryUploadCallback's POVideo as uploaded and writes it back through DbHelper; any
 * other status only logs the failure.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

class FallbackUploadCallback implements LogCallback {

    /**
     * Source of the video record, so the fallback updates the same POVideo object the first
     * attempt was about.
     */
    final PrimaryUploadCallback owner;

    FallbackUploadCallback(PrimaryUploadCallback primary) {
        this.owner = primary;
    }

    @Override
    public void log(int i, Throwable throwable, Object o) {
        DbHelper<POVideo> dbHelper = new DbHelper();
        // No further retry follows a failure here, so a record that fails both attempts keeps its
        // uploaded flag unchanged.
        if (i == 1) {
            FileLogger.getInstance().info(VideoPlayPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded success by using ip 203.0.113.13" + this.owner.video.getTmpStartCreateTime());
            this.owner.video.setUploaded(true);
            dbHelper.update(this.owner.video);
            return;
        }
        FileLogger.getInstance().info(VideoPlayPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded fail by using ip 203.0.113.13" + this.owner.video.getTmpStartCreateTime());
    }
}
