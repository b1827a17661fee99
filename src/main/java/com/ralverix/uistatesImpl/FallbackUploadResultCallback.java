/*
 * Handles the result of the retry that UploadResultCallback sends to the fallback endpoint after
 * the first upload fails. It reaches the POVideo through the callback it was built with. Status 1
 * sets the same uploaded flag as a first-try success and persists it; a failure only logs, and no
 * further retry follows.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

class FallbackUploadResultCallback implements LogCallback{
    final UploadResultCallback resultCallback;

    FallbackUploadResultCallback(UploadResultCallback callback) {
        resultCallback = callback;
    }

    @Override
    public void log(int i, Throwable th, Object obj) {
        DbHelper<POVideo> dbHelper = new DbHelper<POVideo>();
        if (i == 1) {
            FileLogger.getInstance().info(SpeedTestController.TAG, "VideoRecordsUploader - onClientResult uploaded success by using ip 203.0.113.13" + resultCallback.video.getTmpStartCreateTime());
            resultCallback.video.setUploaded(true);
            dbHelper.update(resultCallback.video);
            return;
        }
        FileLogger.getInstance().info(SpeedTestController.TAG, "VideoRecordsUploader - onClientResult uploaded fail by using ip 203.0.113.13" + resultCallback.video.getTmpStartCreateTime());
    }
}
