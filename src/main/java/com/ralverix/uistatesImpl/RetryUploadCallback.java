/*
 * Handles the second upload attempt that VideoUploadCallback starts after the default upload
 * fails. It reaches the record through that callback: code 1 sets the uploaded flag and saves it,
 * and any other code is only logged, with no further attempt.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

class RetryUploadCallback implements LogCallback{
    final VideoUploadCallback owner;

    RetryUploadCallback(VideoUploadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void log(int code, Throwable throwable, Object o) {
        DbHelper<POVideo> dbHelper = new DbHelper<POVideo>();
        if (code == 1) {
            FileLogger.getInstance().info(UrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded success by using ip 203.0.113.13");
            owner.webTest.setUploaded(true);
            dbHelper.update(owner.webTest);
        } else {
            FileLogger.getInstance().info(UrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded fail by using ip 203.0.113.13");
        }
    }
}
