/*
 * Replays per-segment download records from a VideoInfo's debug text as a simulated player buffer,
 * then writes rebuffer count, rebuffer time, play time and two throughput figures back into that
 * VideoInfo. fillVideoInfo must set bitrate and debugInfo before computeStats runs. computeStats
 * parses every line after the first through SegmentRecord and stores its totals in the single
 * SimuResult this simulator owns. If the input checks fail, that SimuResult is left as it was, so
 * fillVideoInfo copies zeros on a fresh simulator or the previous run's values on a reused one.
 */
package com.ralverix.externInterfaces.netprobe;

import com.norvedor.entity.VideoInfo;

/**
 * 白盒测试播放模拟
 *
 * 下载第1个分段 SEG_0 后，启动播放
    每下载-结束一个分段 SEG_i，根据内部逻辑决定是否开始下载下一个分段 SEG_i+1
        计算耗时
        计算各分段下载速度
        根据结果，计算emulate bufferLength
 *
 */
public class PlaySimulator {
    // 阈值定义
    private static double PEAK_RATIO = 4.0; // 初始缓存上限为 N * bitrate
    /**
     * The thresholds are multiplied by bitrate to give kbit of buffer. Play stops once the buffer
     * drops below 0 and resumes once it exceeds 2.7 × bitrate kbit.
     */
    private static double LOW_THRESHOLD = 0.0; // 自带参数
    private static double HIGH_THRESHOLD = 2.7; // 自带参数

    // 以下相关数据，结果均为0表示尚未初始化，外部不得直接访问
    private double bitrate;
    private String debugInfo;
    private SimuResult result = new SimuResult(this);
    public SimuResult getResult() {return this.result;}

    public PlaySimulator() {}

    /**
     * Buffer amounts are in kbit (bytes × 8 / 1024). Bitrate acts as kbit per second, because a
     * segment lasting d ms drains d × bitrate / 1000 kbit.
     */
    private void computeStats() {

        // 检查
        if (bitrate <= 0) return;
        if (debugInfo == null || debugInfo.length() < 100) return;

        // 计算几个核心值
        boolean initStage = true;
        boolean bufferingStage = false;
        double bufferLength = 0; // 缓存长度值（单位：k×bit = k）
        // bufferMax × 8 / 1024 equals PEAK_RATIO × bitrate kbit, apart from int truncation. With
        // bitrate 1000, bufferMax is 512000 bytes, and the initial stage ends once the downloads
        // total more than 4000 kbit.
        final int bufferMax = (int) (PEAK_RATIO * bitrate * 1024.0 / 8.0); // 缓存最大值（单位：Byte）
        int totalInitLength = 0; // 初始数据下载大小k×bit
        double totalPlayDuration = 0.0; // 已经播放时长（单位：毫秒）
        int totalSizeBeforeRebuffering = 0; // 初始阶段之后，各分段文件大小合计（单位：Byte）
        int totalRebufLatency = 0;  // 总缓冲时长（所有缓冲期的合计）毫秒
        int totalCountRebufTimes = 0; // 总缓冲次数
        int totalInitDuration = 0;

        // 开始逐行计算，第1行跳过
        String[] lines = debugInfo.split("\n");
        for (int i = 1; i < lines.length; i++)
        {
            // 解析一行分段记录
            SegmentRecord tmpSeg = new SegmentRecord(this,lines[i]);

            // 第1阶段：初始缓冲
            if (initStage) {
                // 计算初始缓存长度
                bufferLength += tmpSeg.byteCount * 8 / 1024.0;
                totalInitDuration += tmpSeg.durationMs;
                // The int compound assignment truncates each addition to whole kbit.
                totalInitLength += tmpSeg.byteCount * 8 / 1024.0;
                // 初始化结束
                if (bufferLength > (bufferMax * 8 / 1024.0)) {
                    initStage = false;
                }
            } else {
                // 第2阶段：播放阶段，低于低阈值时进入缓冲
                if (!bufferingStage) {
                    // 已经播放了多长时间
                    totalPlayDuration += tmpSeg.durationMs;

                    int nextFileSize = tmpSeg.byteCount;

                    // 下载后的缓存长度
                    double downloadBuffer = nextFileSize * 8 / 1024.0;
                    // 播放多长时间后的缓存长度
                    double playedBuffer = tmpSeg.durationMs * bitrate / 1000;
                    // 新增容量后的缓存容量
                    bufferLength += downloadBuffer - playedBuffer;

                    totalSizeBeforeRebuffering += tmpSeg.byteCount;

                    // 根据阈值逻辑进行回弹，设置标记
                    if (bufferLength < (LOW_THRESHOLD * bitrate)) {
                        // The segment that pushed the buffer below zero has already been counted
                        // as play time.
                        bufferingStage = true;
                        // 累计缓冲次数
                        totalCountRebufTimes++;
                    }
                } else {
                    // 第3阶段：缓冲阶段，高于高阈值时恢复播放
                    // 缓冲状态：累计下载量与缓冲时长
                    totalSizeBeforeRebuffering += tmpSeg.byteCount;

                    // 累计缓冲时长
                    totalRebufLatency += tmpSeg.durationMs;

                    // 下载后的缓存长度
                    double downloadBuffer = tmpSeg.byteCount * 8 / 1024.0;
                    // 新增容量后的缓存容量
                    bufferLength += downloadBuffer;

                    // 根据阈值逻辑进行回弹，设置标记
                    if (bufferLength > (HIGH_THRESHOLD * bitrate)) {
                        // Reached at 2700 kbit when bitrate is 1000. Until then, segments add
                        // their download without any drain, and their full durations count as
                        // rebuffer time.
                        bufferingStage = false;
                    }
                }
            }
        }

        // 计算相关输出要素
        double playDuration = bufferLength / bitrate * 1000;
        // Buffer left at the end is treated as played out at bitrate, so 3000 kbit at bitrate 1000
        // adds 3000 ms of play.
        totalPlayDuration += playDuration; // 毫秒
        // userSpeed covers only the bytes after the initial stage, divided by play plus rebuffer
        // time. overallSpeed also adds the initial kbit and the initial download time.
        double userSpeed = 8.0 * totalSizeBeforeRebuffering / 1024.0 * 1000 / (totalRebufLatency + totalPlayDuration);
        double overallSpeed = (totalSizeBeforeRebuffering * 8.0 / 1024.0 + totalInitLength) * 1000 /
                (totalRebufLatency + totalPlayDuration + totalInitDuration);

        // 结果赋值，单位请注意（毫秒、千比特每秒）
        result.userSpeed = userSpeed;
        result.playDuration = totalPlayDuration;
        result.rebufCount = totalCountRebufTimes;
        result.rebufLatency = totalRebufLatency;
        result.totalSpeed = overallSpeed;
    }

    public void fillVideoInfo(VideoInfo info)
    {
        // 填充两个输入变量
        bitrate = info.getBitrate();
        debugInfo = info.getHDVerifyDebugInfo();
        // 开始根据模拟逻辑，生成各变量
        computeStats();
        // 填充结果
        SimuResult tmp = this.getResult();
        // Play time is truncated to long and userSpeed to int on the way out; totalSpeed is passed
        // on as a double.
        info.setSimuTotalRebufLatency(tmp.rebufLatency);
        info.setSimuCountRebufTimes(tmp.rebufCount);
        info.setSimuTotalPlayDuration((long)tmp.playDuration);
        info.setSimuDlSpeedForPlayUserPercept((int)tmp.userSpeed);
        info.setSimuDLSpeedForTotalProcessFromCreateUserPercept(tmp.totalSpeed);
    }
}
