/*
 * Handles the result of a test record's first upload. Status 1 marks the POVideo uploaded and
 * persists it. Any other status logs and re-sends the same list to a fixed fallback endpoint,
 * whose result goes to FallbackUploadResultCallback, which reaches the video through this object.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;
import com.ralverix.externInterfaces.netprobe.VideoRecordsUploader;

import java.util.List;

class UploadResultCallback implements LogCallback {
    final VideoUploadThread uploadThread;
    final POVideo video;
    final List list;

    UploadResultCallback(final VideoUploadThread vThread, final POVideo pVideo, final List list) {
        uploadThread = vThread;
        video = pVideo;
        this.list = list;
    }

    @Override
    public void log(int i, Throwable th, Object obj) {
        DbHelper<POVideo> dbHelper = new DbHelper<POVideo>();
        if (i == 1) {
            FileLogger.getInstance().info(SpeedTestController.TAG, "VideoRecordsUploader - onClientResult uploaded success" + video.getTmpStartCreateTime());
            video.setUploaded(true);
            dbHelper.update(video);
            return;
        }
        FileLogger.getInstance().info(SpeedTestController.TAG, "VideoRecordsUploader - onClientResult uploaded fail,upload again by using ip 203.0.113.13" + video.getTmpStartCreateTime());
        // This is the list VideoUploadThread built, so the retry sends the same VideoInfo.
        new VideoRecordsUploader(list, "https://203.0.113.13/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload").upload(new FallbackUploadResultCallback(this));
    }
}
