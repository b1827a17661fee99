package com.ralverix.externInterfaces.netprobe;

/**
 * Every field is 0 until computeStats runs and it keeps the last computed values.
 */
public class SimuResult {
    // 结果 start

    // 总缓冲时长（所有缓冲期的合计）毫秒
    int rebufLatency;
    // 播放用时（毫秒）
    double playDuration;
    // 缓冲次数
    int rebufCount;
    // 用户体验速率（含缓冲算）
    double userSpeed;
    // 整体下载速率（含缓冲算，含初始阶段耗时与初始阶段下载的数据）
    double totalSpeed;
    // 结果 end


    // 备份父类考虑
    final PlaySimulator owner;

    public SimuResult(PlaySimulator owner) {
        this.owner = owner;
        this.rebufLatency = 0; // 毫秒
        this.playDuration = 0; // 毫秒
        this.rebufCount = 0;
        this.userSpeed = 0;
        this.totalSpeed = 0;
    }
}
