/*
 * Listener handed to InitialBufferCalculator by BufferIndexCalculator. Its threshold callbacks are
 * empty, because the caller reads the samples returned by calcBufferEndTime directly.
 * getStartCreateTime reads through to the wrapped VideoInfo.
 */
package com.norvedor.videoplayers.bufferindex;

import com.norvedor.buffer.initial.BufferThresholdListener;
import com.norvedor.buffer.initial.TrafficSample;
import com.norvedor.entity.VideoInfo;

/**
 * 回调对象, 只提供视频的 start create time, 其余回调不做处理
 */
class StartCreateTimeCallback implements BufferThresholdListener {

    final VideoInfo videoInfo;

    StartCreateTimeCallback(VideoInfo info) {
        videoInfo = info;
    }
    @Override
    public void onReachBufferThreshold(TrafficSample trafficSample) {
    }

    @Override
    public void onReachBufferThresholdUserDefined(TrafficSample trafficSample) {
    }

    @Override
    public void onReachBufferThreshold2Seconds(TrafficSample trafficSample) {
    }

    /**
     * Read on each call, so a start time set on the VideoInfo after construction is the one the
     * calculator sees.
     */
    @Override
    public long getStartCreateTime() {
        return videoInfo.getStartCreateTime();
    }

    @Override
    public void onReachBufferThreshold3Seconds(TrafficSample trafficSample) {

    }
}
