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

/**
 * Uploads one result to the primary endpoint and, depending on config, to secure, operator and
 * third endpoints, tracking each in a POVideo record.
 */
class PlayResultUploadThread extends Thread {

    final VideoInfo videoInfo;

    final VideoPlayPresenter presenter;

    PlayResultUploadThread(VideoPlayPresenter presenter1, String threadName, VideoInfo videoInfo1) {
        super(threadName);
        this.presenter = presenter1;
        this.videoInfo = videoInfo1;
    }

    @Override
    public void run() {
        // The uploader takes a list, so the single result is wrapped in one.
        List<Object> data = new ArrayList();
        data.add(this.videoInfo);
        POVideo poVideo = new POVideo();
        // All upload flags start false; each callback sets its own flag on success.
        poVideo.setUploaded(false);
        poVideo.setIsUploadedToAlternateIp(false);
        poVideo.setIsUploadedToThirdIp(false);
        new VideoTransfer().job(this.videoInfo, poVideo);
        FileLogger.getInstance().info(VideoPlayPresenter.TAG, "RecordOnDuploadVideoTestResultestroy:data prepare to upload");
        VideoRecordsUploader upload = new VideoRecordsUploader(data);
        upload.upload(new PrimaryUploadCallback(this, poVideo, data));
        if (Config.useSecure) {
            upload = new VideoRecordsUploader(data, "https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
            upload.upload(new CuccUploadCallback(this, poVideo));
        }
        if (Config.enableQuic) {
            String[] routes = VideoTestManager.getInstance().getRoutes();
            // An operator upload happens with at least one route or a non-empty network operator
            // name.
            if ((routes != null && routes.length > 0) || (Config.enableQuic && VideoTestManager.getInstance().getNetworkOperator() != null && !VideoTestManager.getInstance().getNetworkOperator().equals(""))) {
                String thirdUrl;
                String uploadUrl;
                // The first route takes priority over the operator-name match.
                if (routes != null && routes.length > 0) {
                    uploadUrl = "https://" + routes[0] + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                } else if (VideoTestManager.getInstance().getNetworkOperator().contains("山东")) {
                    uploadUrl = "https://203.0.113.11/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                } else if (VideoTestManager.getInstance().getNetworkOperator().contains("天津")) {
                    uploadUrl = "https://203.0.113.12/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                } else {
                    // No route and no matching operator skips the operator and third uploads.
                    Log.i(VideoPlayPresenter.TAG, "upload url is null ,upload fail");
                    return;
                }
                upload = new VideoRecordsUploader(data, uploadUrl);
                upload.upload(new OperatorUploadCallback(this, poVideo, uploadUrl));
                // With fewer than two routes no third upload runs, so the third-IP flag is set
                // true straight away.
                if (routes == null || routes.length <= 1) {
                    DbHelper<POVideo> dbHelper = new DbHelper();
                    poVideo.setIsUploadedToThirdIp(true);
                    dbHelper.update(poVideo);
                    return;
                }
                thirdUrl = "https://" + routes[1] + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                upload = new VideoRecordsUploader(data, thirdUrl);
                upload.upload(new ThirdIpUploadCallback(this, poVideo, thirdUrl));
            }
        }
    }
}
