/*
 * Sends one finished test's VideoInfo to the reporting endpoints on a named thread, sharing one
 * POVideo record whose three flags start false. The primary upload always runs, and
 * UploadResultCallback retries it on failure. Config.useSecure adds an upload to a fixed alternate
 * endpoint, and Config.enableQuic adds up to two uploads to endpoints chosen by route or operator.
 * Each callback sets its flag on the shared POVideo and persists it through DbHelper.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;

import com.ralverix.externInterfaces.netprobe.VideoRecordsUploader;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.entity.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

class VideoUploadThread extends Thread {
    final SpeedTestController controller;
    final VideoInfo videoInfo;

    VideoUploadThread(final SpeedTestController sController, String threadName, VideoInfo info) {
        super(threadName);
        controller = sController;
        videoInfo = info;
    }

    @Override
    public void run() {
        List<Object> arrayList = new ArrayList<Object>();
        arrayList.add(videoInfo);
        POVideo video = new POVideo();
        video.setUploaded(false);
        video.setIsUploadedToAlternateIp(false);
        video.setIsUploadedToThirdIp(false);
        // VideoTransfer.job receives both the VideoInfo and the new POVideo before any upload
        // starts, so this happens before any callback can update the record.
        new VideoTransfer().job(videoInfo, video);
        FileLogger.getInstance().info(SpeedTestController.TAG, "RecordOnDuploadVideoTestResultestroy:data prepare to upload");
        new VideoRecordsUploader(arrayList).upload(new UploadResultCallback(this, video, arrayList));
        if (Config.useSecure) {
            new VideoRecordsUploader(arrayList, "https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload").upload(new AlternateUploadResultCallback(this, video));
        }
        if (Config.enableQuic) {
            String[] routes = VideoTestManager.getInstance().getRoutes();
            // The operator test applies only when routes are empty. That also guarantees
            // getNetworkOperator is non-null in the else-if branches below.
            if ((routes != null && routes.length > 0) || (Config.enableQuic && VideoTestManager.getInstance().getNetworkOperator() != null && !VideoTestManager.getInstance().getNetworkOperator().equals(""))) {
                String str = null;
                if (routes != null && routes.length > 0) {
                    // A first route takes precedence over the operator checks.
                    str = "https://" + routes[0] + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                } else if (VideoTestManager.getInstance().getNetworkOperator().contains("山东")) {
                    str = "https://203.0.113.11/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                } else if (VideoTestManager.getInstance().getNetworkOperator().contains("天津")) {
                    str = "https://203.0.113.12/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                } else {
                    Log.i(SpeedTestController.TAG, "upload url is null ,upload fail");
                    return;
                }
                new VideoRecordsUploader(arrayList, str).upload(new OperatorUploadCallback(this, video));
                // With zero or one route there is no second route, so the third-IP flag is set and
                // persisted right away instead of by a callback.
                if (routes == null || routes.length <= 1) {
                    video.setIsUploadedToThirdIp(true);
                    new DbHelper<POVideo>().update(video);
                    return;
                }
                // With two or more routes, the second route receives a further upload, and its
                // result goes to ThirdIpUploadCallback.
                new VideoRecordsUploader(arrayList, "https://" + routes[1] + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload").upload(new ThirdIpUploadCallback(this, video));
            }
        }
    }
}
