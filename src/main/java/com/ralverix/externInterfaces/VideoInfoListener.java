/*
 * Receives a VideoInfo paired with an integer index.
 */
package com.ralverix.externInterfaces;

import com.norvedor.entity.VideoInfo;

public interface VideoInfoListener {
    void onVideoInfo(int index, VideoInfo videoInfo);
}
