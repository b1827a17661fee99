/*
 * Receives a VideoInfo through onVideoInfoReady when one becomes available.
 */
package com.ralverix.externInterfaces;

import com.norvedor.entity.VideoInfo;

public interface VideoInfoCallback {
    void onVideoInfoReady(VideoInfo videoInfo);
}
