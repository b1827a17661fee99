package com.ralverix.externInterfaces.chiba;

import com.lorsavan.logging.FileLogger;
import com.norvedor.log.callback.LogCallback;

/**
 * Logs every upload result whose type is not 1; there is no retry.
 */
class UploadCallback implements LogCallback {
    final UploadThread uploadThread;

    UploadCallback(UploadThread uploadThread) {
        this.uploadThread = uploadThread;
    }

    @Override
    public void log(int type, Throwable th, Object result) {
        if (type != 1) {
            FileLogger.getInstance().info(
                    UploadScheduler.TAG,
                    "ChibaOneSecUploader uploadOneSecData - onClientResult uploaded one sec data fail"
            );
        }
    }
}
