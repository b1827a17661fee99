/*
 * Holds the outcome of one traceroute run. For the first responding hop and for the last
 * responding hop before the destination, it keeps the hop number, address and rounded RTT
 * statistics. It also keeps the total hop count, the method used and the raw output. reset, called
 * by the constructor, sets numbers to -1, strings to empty and flags to false, so -1 means "not
 * measured". TracerouteRunner fills the fields through the setters after parsing with TraceParser;
 * the last-second group is only filled when isFullTracerouteTest is true. Implements Serializable,
 * so the whole object, raw output included, can be serialized.
 */
package net.alnonex;

import java.io.Serializable;

public class TracerouteResult implements Serializable {
    // First Reachable Hop
    public int firstReachableHopNum;// gethopnum
    // First Reachable Hop Ip
    public String firstReachableHopIp;// getip
    // First Reachable Hop Rtt-Avg
    public long firstReachableHopAvgRtt;// getRttAvg
    // First Reachable Hop Rtt-Min
    public long firstReachableHopMinRtt;// getMinRtt
    // First Reachable Hop Rtt-Max
    public long firstReachableHopMaxRtt;// getMaxRtt
    // First Reachable Hop Rtt-StandardDeviation
    public long firstReachableHopRttStdDev;
    // Detect First Reachable Hop Rtt
    public boolean isFirstReachableHopRttAvailable;

    // Last Second Reachable Hop
    public int lastSecondReachableHopNum;
    // Last Second Reachable Hop Ip
    public String lastSecondReachableHopIp;
    // Last Second Reachable Hop Rtt-Avg
    public long lastSecondReachableHopAvgRtt;
    // Last Second Reachable Hop Rtt-Min
    public long lastSecondReachableHopMinRtt;
    // Last Second Reachable Hop Rtt-Max
    public long lastSecondReachableHopMaxRtt;
    // Last Second Reachable Hop Rtt-StandardDeviation
    public long lastSecondReachableHopRttStdDev;
    // Detect Last Second Reachable Hop Rtt
    public boolean isLastSecondReachableHopRttAvailable;

    // 完全执行 Traceroute 测试，还是用其他脚本代替
    public boolean isFullTracerouteTest;
    /**
     * Hop count from TraceParser.getTotalHops; -1 when the destination never appeared.
     */
    public int totalNumOfHopsInTraceroute;
    /**
     * "ICMP" or "UDP", as passed to TracerouteRunner.recordResult.
     */
    public String tracerouteMethod;
    /**
     * The full raw text every other field was parsed from. For segmented ICMP runs it starts with
     * a header line built by the runner.
     */
    public String originalTracerouteInfo;
    // 执行 Traceroute 的次数
    public int tracerouteTimes;
    // default value
    private long defaultValue;

    /**
     * Starts from sentinel values rather than Java's zero defaults, because 0 is a valid rounded
     * RTT.
     */
    public TracerouteResult() {
        reset();
    }

    /**
     * Restores every field to its sentinel, so an instance can be reused. The two availability
     * flags return to false here. Strings become new empty strings rather than null, so toString
     * and equals calls on them work before anything is set.
     */
    public void reset() {
        firstReachableHopNum = -1;
        firstReachableHopIp = new String();
        firstReachableHopAvgRtt = -1;
        firstReachableHopMinRtt = -1;
        firstReachableHopMaxRtt = -1;
        firstReachableHopRttStdDev = -1;
        isFirstReachableHopRttAvailable = false;

        // The last-second group keeps these defaults unless the runner marked the run as a full
        // traceroute.
        lastSecondReachableHopNum = -1;
        lastSecondReachableHopIp = new String();
        lastSecondReachableHopAvgRtt = -1;
        lastSecondReachableHopMinRtt = -1;
        lastSecondReachableHopMaxRtt = -1;
        lastSecondReachableHopRttStdDev = -1;
        isLastSecondReachableHopRttAvailable = false;

        originalTracerouteInfo = new String();
        tracerouteMethod = new String();
        totalNumOfHopsInTraceroute = -1;
        // Stays -1 until the runner copies Config.retryCount in.
        tracerouteTimes = -1;
        isFullTracerouteTest = false;
        // defaultValue is -1 after every reset and is only readable through getDefaultValue.
        setDefaultValue(-1);
    }

    public void setFirstReachableHopNum(int firstReachableHopNum) {
        this.firstReachableHopNum = firstReachableHopNum;
    }

    /**
     * Must be set before TracerouteRunner.recordResult runs. recordResult reads this flag to
     * decide whether to parse the last-second hop.
     */
    public void setFullTracerouteTest(boolean isFullTracerouteTest) {
        this.isFullTracerouteTest = isFullTracerouteTest;
    }

    public void setFirstReachableHopAvgRtt(long firstReachableHopAvgRtt) {
        this.firstReachableHopAvgRtt = firstReachableHopAvgRtt;
    }

    public void setFirstReachableHopIp(String firstReachableHopIp) {
        this.firstReachableHopIp = firstReachableHopIp;
    }

    public int getFirstReachableHopNum() {
        return firstReachableHopNum;
    }

    public void setLastSecondReachableHopIp(String lastSecondReachableHopIp) {
        this.lastSecondReachableHopIp = lastSecondReachableHopIp;
    }

    public void setLastSecondReachableHopNum(int lastSecondReachableHopNum) {
        this.lastSecondReachableHopNum = lastSecondReachableHopNum;
    }

    public void setLastSecondReachableHopAvgRtt(long lastSecondReachableHopAvgRtt) {
        this.lastSecondReachableHopAvgRtt = lastSecondReachableHopAvgRtt;
    }

    public String getFirstReachableHopIp() {
        return firstReachableHopIp;
    }

    public void setOriginalTracerouteInfo(String originalTracerouteInfo) {
        this.originalTracerouteInfo = originalTracerouteInfo;
    }

    public void setTotalNumOfHopsInTraceroute(int totalNumOfHopsInTraceroute) {
        this.totalNumOfHopsInTraceroute = totalNumOfHopsInTraceroute;
    }

    public void setFirstReachableHopMinRtt(long firstReachableHopMinRtt) {
        this.firstReachableHopMinRtt = firstReachableHopMinRtt;
    }

    public long getFirstReachableHopAvgRtt() {
        return firstReachableHopAvgRtt;
    }

    public void setTracerouteMethod(String tracerouteMethod) {
        this.tracerouteMethod = tracerouteMethod;
    }

    public void setTracerouteTimes(int tracerouteTimes) {
        this.tracerouteTimes = tracerouteTimes;
    }

    public void setFirstReachableHopMaxRtt(long firstReachableHopMaxRtt) {
        this.firstReachableHopMaxRtt = firstReachableHopMaxRtt;
    }

    public String getOriginalTracerouteInfo() {
        return originalTracerouteInfo;
    }

    public void setLastSecondReachableHopMinRtt(long lastSecondReachableHopMinRtt) {
        this.lastSecondReachableHopMinRtt = lastSecondReachableHopMinRtt;
    }

    public String getTracerouteMethod() {
        return tracerouteMethod;
    }

    public void setLastSecondReachableHopMaxRtt(long lastSecondReachableHopMaxRtt) {
        this.lastSecondReachableHopMaxRtt = lastSecondReachableHopMaxRtt;
    }

    public int getTracerouteTimes() {
        return tracerouteTimes;
    }

    public void setFirstReachableHopRttStdDev(long firstReachableHopRttStdDev) {
        this.firstReachableHopRttStdDev = firstReachableHopRttStdDev;
    }

    public long getFirstReachableHopMinRtt() {
        return firstReachableHopMinRtt;
    }

    public void setLastSecondReachableHopRttStdDev(
            long lastSecondReachableHopRttStdDev) {
        this.lastSecondReachableHopRttStdDev = lastSecondReachableHopRttStdDev;
    }

    public long getFirstReachableHopMaxRtt() {
        return firstReachableHopMaxRtt;
    }

    public void setDefaultValue(long defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isFirstReachableHopRttAvailable() {
        return isFirstReachableHopRttAvailable;
    }

    public boolean isFullTracerouteTest() {
        return isFullTracerouteTest;
    }

    public long getFirstReachableHopRttStdDev() {
        return firstReachableHopRttStdDev;
    }

    public long getDefaultValue() {
        return defaultValue;
    }

    /**
     * Includes every public field, with the full raw output at the end, so the string can be long.
     */
    @Override
    public String toString() {
        return "TracerouteResult [firstReachableHopNum="
                + firstReachableHopNum + ",firstReachableHopIp="
                + firstReachableHopIp + ", firstReachableHopAvgRtt="
                + firstReachableHopAvgRtt + ", firstReachableHopMinRtt="
                + firstReachableHopMinRtt + ", firstReachableHopMaxRtt="
                + firstReachableHopMaxRtt
                + ", firstReachableHopRttStandardDeviation="
                + firstReachableHopRttStdDev
                + ", isFirstReachableHopRttAvailable="
                + isFirstReachableHopRttAvailable
                + ", lastSecondReachableHopNum="
                + lastSecondReachableHopNum + ", lastSecondReachableHopIp="
                + lastSecondReachableHopIp + ", lastSecondReachableHopAvgRtt="
                + lastSecondReachableHopAvgRtt
                + ", lastSecondReachableHopMinRtt="
                + lastSecondReachableHopMinRtt
                + ", lastSecondReachableHopMaxRtt="
                + lastSecondReachableHopMaxRtt
                + ", lastSecondReachableHopRttStandardDeviation="
                + lastSecondReachableHopRttStdDev
                + ", isLastSecondReachableHopRttAvailable="
                + isLastSecondReachableHopRttAvailable
                + ", isFullTracerouteTest=" + isFullTracerouteTest
                + ", tracerouteMethod=" + tracerouteMethod
                + ", totalNumOfHopsInTraceroute=" + totalNumOfHopsInTraceroute
                + ", tracerouteTimes=" + tracerouteTimes
                + ", originalTracerouteInfo=" + originalTracerouteInfo + "]";
    }
}
