/*
 * Callbacks for the start and stop of a test, and for KQI status, first-buffer, realtime,
 * total-download and video-info events.
 */
package com.lorsavan.adapter.adb_socket;

import com.lorsavan.adapter.kqimeter.StatusData;
import com.norvedor.entity.VideoInfo;

public interface TestEventListener {
    void onKqiReady(StatusData statusData);

    void onStart();

    void onStop();

    void onFirstBuffer(VideoInfo videoInfo);

    void onRealtimeStats(VideoInfo videoInfo);

    void onTotalDownload(VideoInfo videoInfo);

    void onVideoInfo(VideoInfo videoInfo);
}
