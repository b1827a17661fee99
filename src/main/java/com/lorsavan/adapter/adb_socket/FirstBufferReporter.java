/*
 * Sends one first-buffer record, message ID 0x0005, as JSON over the handler's socket after a
 * one-second wait. Byte counts and startup time come from the user-defined VideoInfo figures, or
 * from the OTT figures when the site name contains migu and video-proxy simulate mode is on. A
 * FirstBufferCalculator supplies the average-bitrate, rebuffer-score and first-buffer-delay
 * fields. Any exception is printed and the record is dropped.
 */
package com.lorsavan.adapter.adb_socket;

import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;
import com.norvedor.playback.metrics.VideoMetrics;

class FirstBufferReporter extends Thread {
    final VideoInfo videoInfo;
    final DataSocketHandler handler;

    FirstBufferReporter(DataSocketHandler dh, VideoInfo videoInfo) {
        this.handler = dh;
        this.videoInfo = videoInfo;
    }

    @Override
    public void run() {
        try {
            // Without a connected socket the thread ends without sending anything.
            if (this.handler.socket != null && this.handler.socket.isConnected()) {
                try {
                    Thread.sleep(1000);
                    // The migu simulate case gets 3 and every other case gets 1; the calculator
                    // still reports getPlayTime as 1.
                    int playTime = 1;
                    if (this.videoInfo.getWebsiteName() != null && this.videoInfo.getWebsiteName().contains("migu") && TestSettingPrefsActivity.isVideoProxySimulateMode()) {
                        playTime = 3;
                    }
                    VideoMetrics videoMetrics = new FirstBufferCalculator(this, this.videoInfo, playTime);
                    int bytesDownloaded = this.videoInfo.getFirstBufRxBytesFromCreateUserDefined();
                    if (this.videoInfo.getWebsiteName() != null && this.videoInfo.getWebsiteName().contains("migu") && TestSettingPrefsActivity.isVideoProxySimulateMode()) {
                        bytesDownloaded = this.videoInfo.getFirstBufRxBytesFromCreateOTT();
                    }
                    int startupTime = this.videoInfo.getCreate_to_play_timeUserDefined();
                    if (this.videoInfo.getWebsiteName() != null && this.videoInfo.getWebsiteName().contains("migu") && TestSettingPrefsActivity.isVideoProxySimulateMode()) {
                        startupTime = this.videoInfo.getCreate_to_play_timeOTT();
                    }
                    int totalStartupTime;
                    // In ping-after-video mode, or without a whole-number average RTT, the startup
                    // time is used alone. Otherwise the average RTT times 8 is added.
                    if (TestSettingPrefsActivity.isPingAfterVideoMode() || !this.videoInfo.getPingNumBytesVideoServerAvgRTT().matches("-?\\d+")) {
                        totalStartupTime = startupTime;
                    } else {
                        // The sum is done in long, then cast to int. Example: startupTime 400 and
                        // average RTT 25 give 400 + 25 * 8 = 600.
                        totalStartupTime = (int) (((long) startupTime) + (Long.parseLong(this.videoInfo.getPingNumBytesVideoServerAvgRTT()) * 8));
                    }
                    // Integer division: 50000 bytes over 400 gives 1000. A zero startupTime throws
                    // ArithmeticException, so the record is skipped. A large byte count can
                    // overflow int when multiplied by 8.
                    int avgSpeedBitPerSec = bytesDownloaded * 8 / startupTime;
                    // The same formula over totalStartupTime, with zero giving 0: 50000 bytes over
                    // 600 gives 400000 / 600 = 666.
                    int bestAvailableBandwidth = totalStartupTime != 0 ? bytesDownloaded * 8 / totalStartupTime : 0;
                    // Fallback chain: the init-buffer peak throughput if it is positive, else the
                    // user-defined init peak speed if it is positive, else the general init peak
                    // speed truncated to int.
                    int avgSpeedDuringStartup = this.videoInfo.getInitBufPeekThrUserDefined();
                    if (avgSpeedDuringStartup <= 0) {
                        if (this.videoInfo.getInitPeekDLSpeedUserDefined() > 0) {
                            avgSpeedDuringStartup = this.videoInfo.getInitPeekDLSpeedUserDefined();
                        } else {
                            avgSpeedDuringStartup = (int) this.videoInfo.getInitPeekDLSpeed();
                        }
                    }
                    // Keys go out exactly as spelled here, including First_bufer_user_rate_down.
                    // Initial_buffer_rate carries avgSpeedBitPerSec and Initial_buffer_delay
                    // carries the raw startupTime.
                    this.handler.outputStream.write(("{\"ID\":\"0x0005\", \"Cat\":\"0x0000\", \"Version\":\"0x0000\", \"Rev\":\"0x0000\",\"Time\":\"" + System.currentTimeMillis() + "\",\"First_buffer_max_rate\":\"" + avgSpeedDuringStartup + "\",\"First_bufer_user_rate_down\":\"" + videoMetrics.getAverageBitrate() + "\",\"Initial_buffer_rate\":\"" + avgSpeedBitPerSec + "\",\"Initial_buffer_delay\":\"" + startupTime + "\",\"Video_first_buff_score\":\"" + videoMetrics.getRebufferScore() + "\",\"First_buffer_delay\":\"" + videoMetrics.getStartupTime() + "\"}").getBytes());
                    // The six characters 0X9F9F follow each JSON record as its delimiter; every
                    // reporter here writes the same marker.
                    this.handler.outputStream.write("0X9F9F".getBytes());
                    this.handler.outputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
