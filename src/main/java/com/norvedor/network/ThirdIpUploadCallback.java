/*
 * Handles per-record results of the fourth ResyncThread stage, which uploads to the second
 * operator route. A success sets the stored POVideo's third-IP flag, the flag that stage queries,
 * and a failure only logs. The URL given at construction is used only in log lines.
 */
package com.norvedor.network;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;
import com.norvedor.filelog.Logger;

class ThirdIpUploadCallback implements LogCallback {
    final ResyncThread parent;
    final String uploadUrl;

    ThirdIpUploadCallback(ResyncThread parent, String uploadUrl) {
        this.parent = parent;
        this.uploadUrl = uploadUrl;
    }

    @Override
    public void log(int level, Throwable error, Object log) {
        DbHelper<POVideo> helper = new DbHelper<POVideo>();
        // 1 reports a successful upload
        if (level == 1) {
            // Records are found by the start-creation time of the translated VideoInfo.
            POVideo video = (POVideo) helper.querySingleForEq(
                    POVideo.class,
                    "startcreatetime_millions",
                    parent.owner.videoTransfer.entityTranslate((VideoInfo) log,
                            new POVideo()).getStartcreatetime_millions());
            if (video != null) {
                // Only the third-IP flag changes, so the default and alternate-IP stages still
                // select this row based on their own flags.
                video.setIsUploadedToThirdIp(true);
                helper.update(video);
                Logger.getInstance()
                        .info(DataResyncHelper.TAG,
                                "DataReSynchronizeHelper：data to third server upload to operator success"
                                        + video.getTmpStartCreateTime()
                                        + "upload url is:"
                                        + uploadUrl);
            }
        } else {

            // Failure changes neither the database nor uploadFlags, so the row stays selectable by
            // the fourth stage on a later run.
            Logger.getInstance()
                    .info(DataResyncHelper.TAG,
                            "DataReSynchronizeHelper - onClientResult"
                                    + " to third server uploaded to operator failed, will upload next time"
                                    + "upload url is:"
                                    + uploadUrl);
        }
    }
}
