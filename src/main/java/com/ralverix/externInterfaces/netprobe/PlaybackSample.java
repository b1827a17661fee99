package com.ralverix.externInterfaces.netprobe;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.playback.metrics.VideoMetrics;

/**
 * Feeds the calculator's time, startup and ping values into VideoMetrics in place of the stored
 * ones.
 */
class PlaybackSample extends VideoMetrics {
    final VmosCalculator calculator;
    final VideoInfo info;
    PlaybackSample(VmosCalculator calculator, POVideo video, int mode, VideoInfo info) {
        super( video, mode);
        this.calculator=calculator;
        this.info=info;
        super.analyze();
    }

    /**
     * Left empty for VideoMetrics' constructor, which runs before calculator and info are set; the
     * constructor above runs the analysis once they are.
     */
    @Override
    protected void analyze() {
    }

    /**
     * Accumulated play time, at least 1.
     * @return
     */
    @Override
    public int getPlayTime() {
        int ret = (int) calculator.playTime(info);
        // A play time of 0 is returned as 1.
        return ret==0 ? 1 : ret;
    }

    /**
     * Smoothed value of create-to-play time plus ping rtt.
     * @return
     */
    @Override
    public int getStartupTime() {
        // Passes through smoothBitrate, so this value changes by the small smoothing steps on each
        // call.
        return calculator.smoothBitrate(info.getCreate_to_play_time()+getPingRtt());
    }

    /**
     * Ping delay if it lies within the allowed range, otherwise 0.
     * @return
     */
    @Override
    public int getPingRtt() {
        return calculator.pingDelay>0 && calculator.pingDelay<maxLatencyMs ? calculator.pingDelay : 0;
    }

    /**
     * The overall vMOS of this sample (the scorer's first value, which VideoMetrics hands out as
     * getStartupScore).
     */
    double getVmos() {
        return getStartupScore();
    }
}
