/*
 * Handles per-record results of the upload that ResyncThread sends to its fixed secure-mode
 * server. On success (level 1) it looks up the stored POVideo by start-creation time and sets its
 * alternate-IP flag. OperatorUploadCallback sets the same flag. Any other level only writes a log
 * line.
 */
package com.norvedor.network;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;
import com.norvedor.filelog.Logger;

class CucUploadCallback implements LogCallback {
    final ResyncThread parent;

    CucUploadCallback(ResyncThread parent) {
        this.parent = parent;
    }

    @Override
    public void log(int level, Throwable error, Object log) {
        DbHelper<POVideo> helper = new DbHelper<POVideo>();
        // 1 reports a successful upload
        if (level == 1) {
            // The incoming VideoInfo is translated only to get the start-creation time used as the
            // query key.
            POVideo video = (POVideo) helper.querySingleForEq(
                    POVideo.class,
                    "startcreatetime_millions",
                    parent.owner.videoTransfer.entityTranslate((VideoInfo) log,
                            new POVideo()).getStartcreatetime_millions());
            if (video != null) {
                // Only the alternate-IP flag changes; the default uploaded flag keeps its value.
                video.setIsUploadedToAlternateIp(true);
                helper.update(video);
                Logger.getInstance()
                        .info(DataResyncHelper.TAG,
                                "DataReSynchronizeHelper：data upload to CUCC success"
                                        + video.getTmpStartCreateTime()
                                        + "upload url is:"
                                        + "https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
            }
        } else {

            // Unlike DefaultUploadCallback, a failure here leaves uploadFlags untouched, so it
            // never triggers the alternate-address retry in ResyncThread.
            Logger.getInstance()
                    .info(DataResyncHelper.TAG,
                            "DataReSynchronizeHelper - onClientResult"
                                    + " uploaded to CUCC failed, will upload next time"
                                    + "upload url is:"
                                    + "https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
        }
    }
}
