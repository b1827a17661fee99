/*
 * Handles per-record results of the upload that ResyncThread sends to the local operator URL it
 * chose. A success sets the stored POVideo's alternate-IP flag, the same flag CucUploadCallback
 * sets. A failure only logs. The URL given at construction is used only in log lines.
 */
package com.norvedor.network;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;
import com.norvedor.filelog.Logger;

class OperatorUploadCallback implements LogCallback {
    final ResyncThread parent;
    final String uploadUrl;

    OperatorUploadCallback(ResyncThread parent, String uploadUrl) {
        this.parent = parent;
        this.uploadUrl = uploadUrl;
    }

    @Override
    public void log(int level, Throwable error, Object log) {
        DbHelper<POVideo> helper = new DbHelper<POVideo>();
        // 1 reports a successful upload
        if (level == 1) {
            // The start-creation time of the translated VideoInfo is the key that finds the stored
            // row.
            POVideo video = (POVideo) helper.querySingleForEq(
                    POVideo.class,
                    "startcreatetime_millions",
                    parent.owner.videoTransfer.entityTranslate((VideoInfo) log,
                            new POVideo()).getStartcreatetime_millions());
            if (video != null) {
                // Sets the same flag as a success in the secure-mode stage, so either server
                // accepting a record marks it.
                video.setIsUploadedToAlternateIp(true);
                helper.update(video);
                Logger.getInstance()
                        .info(DataResyncHelper.TAG,
                                "DataReSynchronizeHelper：data upload to operator success"
                                        + video.getTmpStartCreateTime()
                                        + "upload url is:"
                                        + uploadUrl);
            }
        } else {

            // Failure changes neither the database nor uploadFlags. The record keeps its flag
            // false and is selected again on a later run.
            Logger.getInstance()
                    .info(DataResyncHelper.TAG,
                            "DataReSynchronizeHelper - onClientResult"
                                    + " uploaded to operator failed, will upload next time"
                                    + "upload url is:"
                                    + uploadUrl);
        }
    }
}
