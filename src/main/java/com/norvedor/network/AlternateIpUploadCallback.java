/*
 * Handles per-record results of the retry upload that ResyncThread sends to a fixed alternate
 * address. On success (level 1) it finds the stored POVideo by its start-creation time and marks
 * it uploaded. Any other level only writes a failure line to the file log.
 */
package com.norvedor.network;

import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;
import com.norvedor.filelog.Logger;

class AlternateIpUploadCallback implements LogCallback {
    final ResyncThread parent;

    AlternateIpUploadCallback(ResyncThread parent) {
        this.parent = parent;
    }

    @Override
    public void log(int level, Throwable error, Object log) {
        DbHelper<POVideo> helper = new DbHelper<POVideo>();
        // 1 reports a successful upload
        if (level == 1) {
            // The reported VideoInfo is converted to a POVideo only to read its start-creation
            // time, which is the lookup key. When no stored row matches, nothing is changed.
            POVideo video = (POVideo) helper.querySingleForEq(
                    POVideo.class,
                    "startcreatetime_millions",
                    parent.owner.videoTransfer.entityTranslate((VideoInfo) log,
                            new POVideo()).getStartcreatetime_millions());
            if (video != null) {
                video.setUploaded(true);
                helper.update(video);
                Logger.getInstance().info(
                        DataResyncHelper.TAG,
                        "DataReSynchronizeHelper：data upload success"
                                + video.getTmpStartCreateTime() + "by using ip "
                                + "203.0.113.13");
            }
        } else {

            // A failure leaves the database untouched, so the record keeps isUploaded false and is
            // selected again by the next resync query.
            FileLogger.getInstance().info(
                    DataResyncHelper.TAG,
                    "DataReSynchronizeHelper - onClientResult"
                            + " uploaded fail by using ip "
                            + "203.0.113.13");
        }
    }
}
