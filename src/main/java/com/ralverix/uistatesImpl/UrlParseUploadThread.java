/*
 * Background thread that uploads one VideoInfo test record to up to four endpoints and records
 * per-endpoint success on a POVideo built from it by VideoTransfer. That same POVideo goes to
 * every callback, and each one sets its own flag and saves it. The default upload always runs and
 * its callback retries once on failure; secure mode adds a fixed endpoint, and QUIC mode adds
 * endpoints chosen from routes or the network operator.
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

class UrlParseUploadThread extends Thread{
    final UrlParsePresenter owner;
    final VideoInfo info;

    UrlParseUploadThread(UrlParsePresenter owner, String name, VideoInfo info) {
        super(name);
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        //网测结果上传
        List<Object> uploadBean = new ArrayList<Object>();
        // The list holds just this record and is shared by every uploader, including the retry in
        // VideoUploadCallback.
        uploadBean.add(info);

        POVideo webTest=new POVideo();
        // Only the uploaded and alternate-IP flags are set here; the third-IP flag is left for its
        // callback or the no-second-route branch below.
        webTest.setUploaded(false);
        webTest.setIsUploadedToAlternateIp(false);
        new VideoTransfer().job(info,webTest);
        FileLogger.getInstance().info(UrlParsePresenter.TAG, "RecordOnDuploadVideoTestResultestroy:data prepare to upload");
        //数据上传(默认上传)
        VideoRecordsUploader videoTestResultUploader = new VideoRecordsUploader(uploadBean);
        // The default uploader is built without an explicit URL.
        videoTestResultUploader.upload(new VideoUploadCallback(this,webTest,uploadBean));


        if (Config.useSecure) {
            //联通服务器上传
            VideoRecordsUploader secureUploader = new VideoRecordsUploader(uploadBean,"https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
            secureUploader.upload(new CuccUploadCallback(this, webTest));

        }

        if (Config.enableQuic) {
            //备用Ip上传
            String[] routes = VideoTestManager.getInstance().getRoutes();
            String url = null;
            if (((routes != null && routes.length > 0) ||
                    (VideoTestManager.getInstance().getNetworkOperator() != null && !VideoTestManager.getInstance().getNetworkOperator().equals("")))) {
                //备用ip上传
                if (routes != null && routes.length > 0) {
                    url = "https://" + routes[0] + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                } else if (VideoTestManager.getInstance().getNetworkOperator().contains("山东")) {
                    url = "https://203.0.113.11/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                } else if (VideoTestManager.getInstance().getNetworkOperator().contains("天津")) {
                    url = "https://203.0.113.12/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                } else {
                    Log.i(UrlParsePresenter.TAG, "upload url is null ,upload fail");
                    return;
                }

                VideoRecordsUploader videoRecordsUploader = new VideoRecordsUploader(uploadBean,url);
                videoRecordsUploader.upload(new AlternateIpUploadCallback(this, webTest));

                // A second route, when present, is wrapped in the same https path as the first.
                if (routes != null && routes.length > 1) {
                    //网测联通结果上传
                    VideoRecordsUploader play_uploader = new VideoRecordsUploader(uploadBean,"https://" + routes[1] + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
                    play_uploader.upload(new UrlParseThirdIpUploadCallback(this, webTest));
                } else {
                    // With no second route there is nothing more to send, so the third-IP flag is
                    // set true and saved right away on this thread.
                    webTest.setIsUploadedToThirdIp(true);
                    new DbHelper<POVideo>().update(webTest);
                }
            }
        }
    }
}
