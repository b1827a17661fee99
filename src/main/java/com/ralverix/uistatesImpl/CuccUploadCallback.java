/*
 * Handles the result of the upload sent to the fixed secure-mode endpoint. Code 1 sets the
 * record's alternate-IP flag and writes the record back through DbHelper; any other code is only
 * logged.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

class CuccUploadCallback implements LogCallback {
    final Thread owner;
    final POVideo webTest;

    CuccUploadCallback(Thread owner, POVideo webTest) {
        this.owner = owner;
        this.webTest = webTest;

    }

    @Override
    public void log(int code, Throwable throwable, Object o) {
        DbHelper<POVideo> dbHelper = new DbHelper<POVideo>();
        // Only code 1 is success; the flag set is the same one AlternateIpUploadCallback sets, so
        // success on either upload leaves it true.
        if (code == 1) {
            FileLogger.getInstance().info(UrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc success");
            webTest.setIsUploadedToAlternateIp(true);
            dbHelper.update(webTest);
        } else {
            FileLogger.getInstance().info(UrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc fail");
        }
    }
}
