/*
 * Handles the result of the upload sent to the second route address. Code 1 sets the record's
 * third-IP flag and writes the record through DbHelper; any other code is only logged. The upload
 * thread sets the same flag itself when there is no second route.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

class UrlParseThirdIpUploadCallback implements LogCallback{
    final UrlParseUploadThread owner;
    final POVideo webTest;

    UrlParseThirdIpUploadCallback(UrlParseUploadThread owner, POVideo webTest) {
        this.owner = owner;
        this.webTest = webTest;
    }

    @Override
    public void log(int code, Throwable throwable, Object o) {
        DbHelper<POVideo> dbHelper = new DbHelper<POVideo>();
        if (code == 1) {
            FileLogger.getInstance().info(UrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc success");
            webTest.setIsUploadedToThirdIp(true);
            dbHelper.update(webTest);
        } else {
            FileLogger.getInstance().info(UrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc fail");
        }
    }
}
