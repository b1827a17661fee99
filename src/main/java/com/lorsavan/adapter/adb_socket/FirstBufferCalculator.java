/*
 * Adapts VideoMetrics for first-buffer reporting by fixing getPlayTime at 1, whatever int the
 * constructor passes on to VideoMetrics.
 */
package com.lorsavan.adapter.adb_socket;

import com.norvedor.entity.VideoInfo;
import com.norvedor.playback.metrics.VideoMetrics;

class FirstBufferCalculator extends VideoMetrics {
    final FirstBufferReporter reporter;

    FirstBufferCalculator(FirstBufferReporter reporter, VideoInfo videoInfo, int i) {
        super(videoInfo, i);
        this.reporter = reporter;
    }

    @Override
    public int getPlayTime() {
        return 1;
    }
}
