/*
 * Handles the result of uploading a test record to an alternate route address. On code 1 it marks
 * the record as uploaded there and saves it through a new DbHelper; any other code is only logged.
 * The record instance is the one the upload thread also hands to its other callbacks.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

class AlternateIpUploadCallback implements LogCallback{
    final UrlParseUploadThread owner;
    final POVideo webTest;

    AlternateIpUploadCallback(UrlParseUploadThread owner, POVideo webTest) {
        this.owner = owner;
        this.webTest = webTest;
    }

    @Override
    public void log(int code, Throwable throwable, Object o) {
        DbHelper<POVideo> dbHelper = new DbHelper<POVideo>();
        // Only code 1 counts as success; the throwable and payload arguments are not read.
        if (code == 1) {
            FileLogger.getInstance().info(UrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc success");
            webTest.setIsUploadedToAlternateIp(true);
            dbHelper.update(webTest);
        } else {
            FileLogger.getInstance().info(UrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc fail");
        }
    }
}
