/*
 * Background thread that selects stored video records not yet marked as uploaded and sends them in
 * up to four stages. The stages are the default server, a fixed secure-mode server when
 * Config.useSecure is set, the local operator and a third address when Config.enableQuic is set,
 * and finally a retry of the default stage at a fixed alternate address. Each query result goes
 * into the owner's shared videos, dbHelper and videoTransfer fields, and the callbacks read
 * videoTransfer back through parent.owner to map results to stored rows. The first entry of the
 * shared boolean array, which DefaultUploadCallback clears on failure, decides whether the retry
 * runs.
 */
package com.norvedor.network;

import android.util.Log;

import com.ralverix.externInterfaces.netprobe.VideoRecordsUploader;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.filelog.Logger;

import java.util.List;

class ResyncThread extends Thread {
    /**
     * The DataResyncHelper whose fields this thread overwrites during run.
     */
    final DataResyncHelper owner;
    /**
     * Shared with the creator. Only index 0 is read, and DefaultUploadCallback clears it.
     */
    final boolean[] uploadFlags;

    ResyncThread(DataResyncHelper owner, String name, boolean[] tmpFlagArray) {
        super(name);
        this.owner = owner;
        this.uploadFlags = tmpFlagArray;
    }

    public void run() {
        Logger.getInstance().info(DataResyncHelper.TAG, "DataReSynchronizeHelperThread:data query start");
        // Both are replaced on every run before any callback is created, because the callbacks
        // read owner.videoTransfer.
        owner.dbHelper = new DbHelper<POVideo>();
        owner.videoTransfer = new VideoTransfer();

        // First upload to the default server.
        owner.videos = owner.dbHelper.queryForEq(POVideo.class, "isUploaded", false);
        if (owner.videos != null && !owner.videos.isEmpty()) {
            // The rejob result, not the raw rows, is what gets counted and uploaded.
            List<Object> list = owner.videoTransfer.rejob(owner.videos);
            Logger.getInstance().info(DataResyncHelper.TAG, "DataReSynchronizeHelperThread: data upload start no:"
                    + list.size());
            VideoRecordsUploader uploader = new VideoRecordsUploader(list);
            // DefaultUploadCallback marks each accepted record uploaded and clears uploadFlags[0]
            // on any failure.
            uploader.upload(new DefaultUploadCallback(this));
        } else {
            Logger.getInstance()
                    .info(DataResyncHelper.TAG, "DataReSynchronizeHelperThread: all data is uploaded.");
        }

        // Secondly upload to CUCC.
        if(Config.useSecure) {
            // Selects by the alternate-IP flag, which CucUploadCallback and OperatorUploadCallback
            // both set, so rows already marked by either are skipped.
            owner.videos = owner.dbHelper.queryForEq(POVideo.class, "isUploadedToAlternateIp",
                    false);
            if (owner.videos != null && !owner.videos.isEmpty()) {
                List<Object> list = owner.videoTransfer.rejob(owner.videos);
                Logger.getInstance()
                        .info(DataResyncHelper.TAG,
                                "DataReSynchronizeHelperThread: cucc data upload start total counts:"
                                        + list.size()
                                        + "upload url is:"
                                        + "https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
                VideoRecordsUploader uploader = new VideoRecordsUploader(list,
                        "https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
                uploader.upload(new CucUploadCallback(this));
            } else {
                Logger.getInstance().info(DataResyncHelper.TAG,
                        "DataReSynchronizeHelperThread: all cucc data is uploaded.");
            }
        }

        // Thirdly upload to local operator.
        if(Config.enableQuic) {
            // Routes are read once and reused for both operator stages: index 0 for the operator
            // upload and index 1 for the third address.
            String[]strIps = VideoTestManager.getInstance().getRoutes();
            owner.videos = owner.dbHelper.queryForEq(POVideo.class, "isUploadedToAlternateIp", false);
            if (owner.videos != null && !owner.videos.isEmpty()) {
                List<Object> list = owner.videoTransfer.rejob(owner.videos);
                Logger.getInstance()
                        .info(DataResyncHelper.TAG,
                                "DataReSynchronizeHelperThread: operator data upload start total counts:"
                                        + list.size()
                        );
                if(strIps != null && strIps.length > 0 || VideoTestManager.getInstance().getNetworkOperator()!=null && !VideoTestManager.getInstance().getNetworkOperator().equals("")) {
                    String URL_LOCAL_OPERATOR = null;
                    if(strIps != null && strIps.length > 0) {
                        URL_LOCAL_OPERATOR = "https://" + strIps[0] + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                    } else if (VideoTestManager.getInstance().getNetworkOperator().contains("山东")){
                        URL_LOCAL_OPERATOR = "https://203.0.113.11/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                    } else if (VideoTestManager.getInstance().getNetworkOperator().contains("天津")){
                        URL_LOCAL_OPERATOR = "https://203.0.113.12/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                    } else {
                        Log.i(DataResyncHelper.TAG , "upload url is null ,upload fail");
                        // This return ends run entirely, so the third-address stage and the
                        // alternate retry are skipped as well, not just this stage.
                        return;
                    }
                    VideoRecordsUploader uploader = new VideoRecordsUploader(list,URL_LOCAL_OPERATOR);
                    uploader.upload(new OperatorUploadCallback(this, URL_LOCAL_OPERATOR));
                }
            } else {
                Logger.getInstance().info(DataResyncHelper.TAG,
                        "DataReSynchronizeHelperThread: all operator data is uploaded.");
            }
            //fourthly upload to third ip address by local operator
            owner.videos = owner.dbHelper.queryForEq(POVideo.class, "IsUploadedToThirdIp", false);
            if (owner.videos != null && !owner.videos.isEmpty()) {
                List<Object> list = owner.videoTransfer.rejob(owner.videos);
                Logger.getInstance()
                        .info(DataResyncHelper.TAG,
                                "DataReSynchronizeHelperThread: operator data to third server upload start total counts:"
                                        + list.size()
                        );
                if(strIps != null && strIps.length > 1) {
                    String URL_LOCAL_OPERATOR = null;
                    if(strIps != null && strIps.length > 1) {
                        URL_LOCAL_OPERATOR = "https://" + strIps[1] + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                        VideoRecordsUploader uploader = new VideoRecordsUploader(list,URL_LOCAL_OPERATOR);
                        uploader.upload(new ThirdIpUploadCallback(this, URL_LOCAL_OPERATOR));
                    }
                }
            } else {
                Logger.getInstance().info(DataResyncHelper.TAG,
                        "DataReSynchronizeHelperThread: all operator data to third server is uploaded.");
            }
        }

        // Retry the default upload through the alternate server if it failed.
        if (!uploadFlags[0]) {
            // Queries again rather than reusing owner.videos, which by now holds the result of a
            // later stage's query.
            owner.videos = owner.dbHelper.queryForEq(POVideo.class, "isUploaded", false);
            List<Object> list = owner.videoTransfer.rejob(owner.videos);
            Logger.getInstance().info(
                    DataResyncHelper.TAG,
                    "DataReSynchronizeHelper - onClientResult" + " uploaded failed,"
                            + "upload again by using ip "
                            + "203.0.113.13");
            VideoRecordsUploader uploader = new VideoRecordsUploader(list,
                    "https://203.0.113.13/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
            // AlternateIpUploadCallback marks successes uploaded. Its failures only log and leave
            // uploadFlags unchanged.
            uploader.upload(new AlternateIpUploadCallback(this));
        }
    }
}
