/*
 * Handles results of the first, default-server upload in ResyncThread. A success marks the
 * matching stored POVideo as uploaded. A failure clears the first entry of the thread's shared
 * flag array, which ResyncThread checks at the end of run to decide whether to retry through the
 * alternate address.
 */
package com.norvedor.network;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;
import com.norvedor.filelog.Logger;

class DefaultUploadCallback implements LogCallback {
    final ResyncThread parent;

    DefaultUploadCallback(ResyncThread parent) {
        this.parent = parent;
    }

    @Override
    public void log(int level, Throwable error, Object log) {
        DbHelper<POVideo> helper = new DbHelper<POVideo>();
        // 1 reports a successful upload
        if (level == 1) {
            // Records are matched by start-creation time taken from the translated VideoInfo.
            POVideo video = (POVideo) helper.querySingleForEq(
                    POVideo.class,
                    "startcreatetime_millions",
                    parent.owner.videoTransfer.entityTranslate((VideoInfo)log, new POVideo())
                            .getStartcreatetime_millions());
            if (video != null) {
                video.setUploaded(true);
                helper.update(video);
                Logger.getInstance().info(
                        DataResyncHelper.TAG,
                        "DataReSynchronizeHelper：data upload success"
                                + video.getTmpStartCreateTime() + "by using www.uploadcenter.example");
            }
        } else {

            // One failed record is enough to clear the flag. Nothing in this class sets it back to
            // true.
            parent.uploadFlags[0] = false;
        }
    }
}
