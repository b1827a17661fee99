/*
 * Parses one comma-separated segment line into a duration and a byte count. A null line, fewer
 * than four fields or a non-integer leaves the values at 0, but a valid duration survives a bad
 * byte count.
 */
package com.ralverix.externInterfaces.netprobe;

class SegmentRecord {
    // line例子：“16,330,181555,551332”
    // 分段耗时（毫秒），取第2列
    int durationMs;
    // 分段文件大小（单位：Byte），取第4列
    int byteCount;

    // 备份父类考虑
    final PlaySimulator owner;

    public SegmentRecord(PlaySimulator owner, String recordLine) {
        this.owner = owner;
        if (recordLine == null) return;
        String[] segments = recordLine.split(",");
        if (segments.length < 4) return;
        String durationStr = segments[1];
        String byteCountStr = segments[3];
        try {
            durationMs = Integer.parseInt(durationStr);
            byteCount = Integer.parseInt(byteCountStr);
        } catch (Exception e) {
            return;
        }
    }
}
