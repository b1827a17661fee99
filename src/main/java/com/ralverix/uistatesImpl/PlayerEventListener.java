/*
 * Callback contract through which a video player reports progress, buffer ratio, speed in kbps,
 * status codes, the finished VideoInfo and the end of playback.
 */
package com.ralverix.uistatesImpl;

import com.norvedor.entity.VideoInfo;

public interface PlayerEventListener {
    void onProgressUpdate(double currentPositionMs, double durationMs, int loadingPercent);

    void onBufferRatioUpdate(double ratio);

    void onPlaybackFinished();

    void onVideoInfoReady(VideoInfo videoInfo);

    void onSpeedUpdate(double kbps);

    void onVideoStatus(int statusCode, VideoInfo videoInfo);
}
