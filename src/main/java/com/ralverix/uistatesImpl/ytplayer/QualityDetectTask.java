/*
 * Periodic poll, run by a PlaybackListener's timer, that reports changes in its owner's player
 * resolution to the segment recorder while playback is active.
 */
package com.ralverix.uistatesImpl.ytplayer;

import java.util.TimerTask;

class QualityDetectTask extends TimerTask {
    final PlaybackListener owner;

    QualityDetectTask(PlaybackListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        //记录器销毁后停止分辨率检测
        if (owner.monitor != null) {
            if (owner.monitor.isDestroyed()) {
                if (owner.qualityTask != null)
                    owner.qualityTask.cancel();
                if (owner.qualityTimer != null) {
                    owner.qualityTimer.purge();
                    owner.qualityTimer.cancel();
                }
                return;
            }
        }
        if (owner.playing) {
            int resolution = YouTubeResolutionHelper.getResolution(owner.player);
            // Reports only on change: heights 720, 720, then 1080 give a single report, for 1080.
            if (owner.currentHeight != resolution) {
                owner.currentHeight = resolution;
                owner.videoInfo.setHeight(resolution);
                owner.monitor.segmentRecorder.onQualityChange(YouTubeResolutionHelper.getResolutionLabel(owner.player),
                        System.currentTimeMillis());
            }
        }
    }
}
