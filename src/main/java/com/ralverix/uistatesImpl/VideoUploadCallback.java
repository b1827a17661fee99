/*
 * Handles the result of the default upload. Code 1 sets the record's uploaded flag and saves it
 * through DbHelper. Any other code sends the same record list once more to a fixed address, and
 * RetryUploadCallback handles that outcome by reading the record through this object.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.netprobe.VideoRecordsUploader;
import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

import java.util.List;

class VideoUploadCallback implements LogCallback{
    final UrlParseUploadThread owner;
    final POVideo webTest;
    /**
     * Raw list kept so the retry re-sends exactly the records of the first attempt.
     */
    final List list;

    VideoUploadCallback(UrlParseUploadThread owner, POVideo webTest, List list) {
        this.owner = owner;
        this.webTest = webTest;
        this.list = list;
    }

    @Override
    public void log(int code, Throwable throwable, Object o) {
        DbHelper<POVideo> dbHelper = new DbHelper<POVideo>();
        if (code == 1) {
            FileLogger.getInstance().info(UrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded success");
            webTest.setUploaded(true);
            dbHelper.update(webTest);
        } else {
            FileLogger.getInstance().info(UrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded fail,upload again by using ip 203.0.113.13");
            VideoRecordsUploader videoRecordsUploader = new VideoRecordsUploader(list,"https://203.0.113.13/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
            // Only one retry happens, since RetryUploadCallback just logs a second failure.
            videoRecordsUploader.upload(new RetryUploadCallback(this));
        }
    }
}
