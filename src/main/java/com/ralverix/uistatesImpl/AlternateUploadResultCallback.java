/*
 * Records the result of the extra upload that VideoUploadThread sends when Config.useSecure is on.
 * Status 1 sets the alternate-upload flag on the shared POVideo and persists it through DbHelper.
 * Any other status only logs, so the flag keeps the false value that VideoUploadThread gave it.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

class AlternateUploadResultCallback implements LogCallback{
    final VideoUploadThread uploadThread;
    final POVideo video;

    AlternateUploadResultCallback(final VideoUploadThread thread, final POVideo pVideo) {
        uploadThread = thread;
        video = pVideo;
    }

    @Override
    public void log(int i, Throwable th, Object obj) {
        DbHelper<POVideo> dbHelper = new DbHelper<POVideo>();
        if (i == 1) {
            FileLogger.getInstance().info(SpeedTestController.TAG, "VideoRecordsUploader - onClientResult uploaded to alternate success" + video.getTmpStartCreateTime());
            video.setIsUploadedToAlternateIp(true);
            dbHelper.update(video);
            return;
        }
        FileLogger.getInstance().info(SpeedTestController.TAG, "VideoRecordsUploader - onClientResult uploaded to alternate fail" + video.getTmpStartCreateTime());
    }
}
