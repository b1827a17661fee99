package com.norvedor.network;

/**
 * TCP and video parameters for VideoBitrateCalculator. Sizes are in bytes, the rate in kbit/s and
 * the buffer duration in s. The TCP values start at common defaults (MSS 1460, initial window 10
 * segments, 1% loss).
 */
public class VideoParams {
    public long bitrate = 0;
    public int bufferDuration = 0;
    public int extraRtts = 0;
    public int initialWindow = 10;
    public double lossRate = 0.01;
    public int mss = 1460;
    public int packetSize = 1460;
    public int preloadInitialWindow = 10;
    public float preloadSize = 0;
    public int preloadState = 0;
    public int transferMode = 0;

    public void setDownloadRate(long rate) {
        this.bitrate = rate;
    }

    public void setBufferSize(int size) {
        this.bufferDuration = size;
    }

    /**
     * 0 youku/migu, 1 other sites, 2 youtube; chooses the transfer model.
     */
    public void setSiteType(int type) {
        this.transferMode = type;
    }

    /**
     * 1 for the youtube player, which starts without a preload.
     */
    public void setPlayerFlag(int flag) {
        this.preloadState = flag;
    }
}
