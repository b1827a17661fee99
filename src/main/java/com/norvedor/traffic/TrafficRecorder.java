/*
 * Tracks traffic and downlink speed across a playback in three spans: the whole session from
 * create, the first buffering phase, and playback after the first buffer. Calls must come in
 * order: setVideoInfo, then startTracking, optionally onFirstBufferEnd, then stopTracking.
 * stopTracking writes the byte counts and speeds into VideoInfo.
 */
package com.norvedor.traffic;

import android.net.TrafficStats;
import android.util.Log;

import com.norvedor.entity.VideoInfo;

public class TrafficRecorder {

    private static final String TAG = TrafficRecorder.class.getName();

    private VideoInfo videoInfo;

    private boolean bufferEnded = false;

    private int uid;

    // 初始化流量消耗和速率的相关变量
    private TrafficCounter playTraffic = new TrafficCounter();
    /**
     * totalTraffic and firstBufTraffic start in startTracking. playTraffic, declared above, starts
     * only at the first buffer end, so if that never happens its getDeltas stays zero.
     */
    private TrafficCounter totalTraffic = new TrafficCounter();
    private TrafficCounter firstBufTraffic = new TrafficCounter();

    private DownlinkSpeedMonitor playSpeed = new DownlinkSpeedMonitor();
    private DownlinkSpeedMonitor totalSpeed = new DownlinkSpeedMonitor();

    public void startTracking() {
        uid = TrafficCounter.getUidForWebsite(videoInfo.getWebsiteName());
        totalTraffic.startCounting(uid);
        firstBufTraffic.startCounting(uid);
        totalSpeed.start(uid);
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void onFirstBufferEnd() {
        bufferEnded = true;
        Log.i(TAG, "TrafficCalcs recordOnFirstBufferEnd " + TrafficStats.getUidRxBytes(uid));
        firstBufTraffic.updateDeltas(uid);
        playTraffic.startCounting(uid);
        playSpeed.start(uid);
        updateFirstBufferStats();
    }

    public void stopTracking() {
        playTraffic.updateDeltas(uid);
        totalTraffic.updateDeltas(uid);
        // Without a first buffer end, the first-buffer figure covers the whole session up to the
        // stop.
        if (!bufferEnded) {
            firstBufTraffic.updateDeltas(uid);
        }
        playSpeed.stop();
        totalSpeed.stop();
        computeFinalSpeeds();
    }

    private void computeFinalSpeeds() {
        videoInfo.setTotal_dl_bytes(totalTraffic.getDeltas()[0]);
        videoInfo.setPlay_dl_bytes(playTraffic.getDeltas()[0]);
        videoInfo.setAvgDownlinkSpeedForPlay(playSpeed.getStreamSpeeds()[0]);
        videoInfo.setDLSpeedForTotalProcessFromCreate(totalSpeed.getStreamSpeeds()[0]);
        videoInfo.setOLDFirstBufRxBytesFromCreate((int) firstBufTraffic.getDeltas()[0]);
        if (!videoInfo.getWebsiteName().contains("migu")) {
            videoInfo.setFirstBufRxBytesFromCreateOTT((int) firstBufTraffic.getDeltas()[0]);
        }

        // This check guards the division. Example: 500,000 bytes over a create-to-play time of
        // 1000 gives 4,000,000 / 1000 + 0.5, which is cast to 4000.
        if (videoInfo.getCreate_to_play_time() != 0) {
            videoInfo.setDlSpeedForFirstBufFromCreate(
                    (int) ((firstBufTraffic.getDeltas()[0] * 8 / (videoInfo.getCreate_to_play_time()) +0.5) / 1.0));
        }

        // 用户感知
        long play_dl_bytes = videoInfo.getPlay_dl_bytes();
        long startPlayTime = videoInfo.getStartPlayTime();
        long durationPlay = (long) (videoInfo.getStopPlayTime() - startPlayTime);
        // A duration that is zero, negative, or 10^10 or more leaves the field unchanged. Example:
        // 1,000,000 bytes over a duration of 2000 gives 4000.
        if (durationPlay > 0 && durationPlay < Math.pow(10, 10)) {
            videoInfo.setDlSpeedForPlayUserPercept((int) ((play_dl_bytes * 8) / durationPlay));
        }
        long total_dl_bytes = videoInfo.getTotal_dl_bytes();
        long startCreateTime = videoInfo.getStartCreateTime();
        long durationTotal = (long) (videoInfo.getStopPlayTime() - startCreateTime);
        if (durationTotal > 0 && durationTotal < Math.pow(10, 10)) {
            videoInfo.setDLSpeedForTotalProcessFromCreateUserPercept((int) ((total_dl_bytes * 8) / durationTotal));
        }
        // Each stored speed becomes the larger of the monitor's value and the user-perceived value
        // computed above.
        videoInfo.setAvgDownlinkSpeedForPlay(videoInfo.getAvgDownlinkSpeedForPlay() >= videoInfo.getDlSpeedForPlayUserPercept() ? videoInfo.getAvgDownlinkSpeedForPlay() : videoInfo.getDlSpeedForPlayUserPercept());
        videoInfo.setDLSpeedForTotalProcessFromCreate(videoInfo.getDLSpeedForTotalProcessFromCreate() >= videoInfo.getDLSpeedForTotalProcessFromCreateUserPercept() ? videoInfo.getDLSpeedForTotalProcessFromCreate() : videoInfo.getDLSpeedForTotalProcessFromCreateUserPercept());

    }

    /**
     * Called at first buffer end right after firstBufTraffic.updateDeltas, so the first-buffer
     * bytes and speed are written before playback ends. computeFinalSpeeds writes the same fields
     * again at stop.
     */
    public void updateFirstBufferStats() {
        videoInfo.setOLDFirstBufRxBytesFromCreate((int) firstBufTraffic.getDeltas()[0]);

        if(!videoInfo.getWebsiteName().contains("migu")){
            videoInfo.setFirstBufRxBytesFromCreateOTT((int) firstBufTraffic.getDeltas()[0]);
        }

        if (videoInfo.getCreate_to_play_time() != 0) {
            videoInfo.setDlSpeedForFirstBufFromCreate(
                    (int) ((firstBufTraffic.getDeltas()[0] * 8 / (videoInfo.getCreate_to_play_time()) +0.5) / 1.0));
        }
    }

}
