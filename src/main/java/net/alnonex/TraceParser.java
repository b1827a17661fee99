/*
 * Extracts hop numbers, IP addresses and round-trip-time statistics from raw traceroute text. It
 * splits the text into lines and matches each line with regular expressions. getTargetIp reads the
 * destination IPv4 address from the header line. The hop-selection methods then pick either the
 * first line containing "ms" or the last such line whose address differs from the target, and pass
 * that one line to parseHopNum, parseHopIp or the RTT helpers. Each RTT helper parses the samples
 * with parseRttList, drops the largest with removeMax, then averages, takes extremes or computes a
 * deviation. Failures come back as -1 or an empty string rather than as exceptions.
 */
package net.alnonex;

import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TraceParser {

    public static String className = TraceParser.class.getName();

    /**
     * 获取到首个可达节点的跳数
     *
     * @return -1-失败
     */
    public static int getFirstReachableHopNum(String tracerouteInfo) {
        if (tracerouteInfo != null) {
            String[] splitArray = tracerouteInfo.split("\n");
            String targetIp = TraceParser.getTargetIp(tracerouteInfo);
            int iLength = splitArray.length;
            for (int i = 0; i < iLength; i++) {
                if (!splitArray[i].contains("ms"))
                    continue;
                String hopIp = parseHopIp(splitArray[i]);// 获取跳数IP地址
                // 第一个可达IP不管是否等于targetIp都是我们想要的
                return parseHopNum(splitArray[i]);
            }
        }
        return -1;
    }

    /*
     * 获取本机当前IP地址
     */
    public static String getLocalIpAddress() {
        String inetAddress = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enIpAddr = intf
                        .getInetAddresses(); enIpAddr.hasMoreElements(); ) {
                    InetAddress newInetAddress = enIpAddr.nextElement();
                    inetAddress = (!newInetAddress.isLoopbackAddress() && (newInetAddress instanceof Inet4Address))
                            ? newInetAddress.getHostAddress().toString()
                            : inetAddress;
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return inetAddress;
    }

    /**
     * Works on a copy, so the caller's list is unchanged. Removes only the first occurrence of the
     * largest value, and only when there are at least two samples. For [3.0, 9.0, 9.0, 4.0], index
     * 1 is dropped, giving [3.0, 9.0, 4.0]; a one-element list is returned whole.
     */
    public static ArrayList<Double> removeMax(ArrayList<Double> list) {
        ArrayList<Double> rttList = new ArrayList<Double>(list);
        if (rttList != null) {
            if (1 < rttList.size()) {
                Double lastMax = 0.0;
                int lastMaxIndex = 0;
                int i = 0;
                for (double ping : rttList) {
                    // The i == 0 test seeds lastMax with the first sample, so the starting 0.0 can
                    // never win.
                    if (i == 0 || ping > lastMax) {
                        lastMax = ping;
                        lastMaxIndex = i;
                    }
                    i++;
                }
                rttList.remove(lastMaxIndex);
            }
        }
        return rttList;
    }

    /**
     * 标准差 Standard Deviation
     *
     * @return 标准差
     */
    public static double stdDeviation(ArrayList<Double> list) {
        if (list != null && list.size() > 0) {
            double average = average(list);
            if (-1 != average) {
                double sum_tmp = 0;
                for (double ping : list) {
                    sum_tmp += ((ping - average) * (ping - average)); // 平方
                }
                sum_tmp = sum_tmp / list.size(); // 取平均值
                sum_tmp = Math.sqrt(sum_tmp); // 开根号
                return sum_tmp;
            }
        }
        return -1;
    }

    /**
     * 获取到首个可达节点的IP地址
     *
     * @return 空字符串-表示解析失败
     */
    public static String getFirstReachableHopIp(String tracerouteInfo) {
        if (tracerouteInfo != null) {
            String[] splitArray = tracerouteInfo.split("\n");
            String targetIp = TraceParser.getTargetIp(tracerouteInfo);
            int iLength = splitArray.length;
            for (int i = 0; i < iLength; i++) {
                if (!splitArray[i].contains("ms"))
                    continue;
                String hopIp = parseHopIp(splitArray[i]);// 获取跳数IP地址
                // 第一个可达IP不管是否等于targetIp都是我们想要的
                return parseHopIp(splitArray[i]);
            }
        }
        return new String();
    }

    /**
     * Arithmetic mean. Returns -1 for null or empty input, so callers cannot tell that apart from
     * a real mean of -1.
     */
    public static double average(ArrayList<Double> list) {
        double average = -1;
        if (list != null && list.size() > 0) {
            double sum = 0.0;
            for (double ping : list) {
                sum += ping;
            }
            average = sum / list.size();
        }
        return average;
    }

    /*
       getFirstReachableHopAvgRtt
       getFirstReachableHopMinRtt
       getFirstReachableHopMaxRtt
       getFirstReachableHopRttStdDev
    */
    public static long[] getRttStats(String tracerouteInfo) {
        long[] result = {-1, -1, -1, -1};
        if (tracerouteInfo != null) {
            String[] splitArray = tracerouteInfo.split("\n");
            String targetIp = TraceParser.getTargetIp(tracerouteInfo);
            int iLength = splitArray.length;
            for (int i = 0; i < iLength; i++) {
                if (!splitArray[i].contains("ms"))
                    continue;
                String hopIp = parseHopIp(splitArray[i]);// 获取跳数IP地址
                // 第一个可达IP不管是否等于targetIp都是我们想要的
                result[0] = getAvgRtt(splitArray[i]);
                result[1] = getMinRtt(splitArray[i]);
                result[2] = getMaxRtt(splitArray[i]);
                try {
                    // Rounds the deviation half-up to whole milliseconds, so 1.5 becomes 2. If the
                    // conversion throws, slot 3 keeps -1.
                    BigDecimal b = new BigDecimal(getRttStdDev(splitArray[i]));
                    double f1 = b.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                    result[3] = (long) f1;
                } catch (Exception ex) {
                }
                return result;
            }
        }
        return result;
    }

    /**
     * There is no early return. Every line with "ms" whose IP is not the target overwrites result,
     * so the last such line wins. That gives the hop just before the destination, or the last
     * responding hop when the destination never answered. For responding hops 1 to 5 where hop 5
     * is the target, this returns 4.
     */
    public static int getLastSecondHopNum(String tracerouteInfo) {
        int result = -1;
        if (tracerouteInfo != null) {
            String[] splitArray = tracerouteInfo.split("\n");
            String targetIp = TraceParser.getTargetIp(tracerouteInfo);
            int iLength = splitArray.length;
            for (int i = 0; i < iLength; i++) {
                if (!splitArray[i].contains("ms"))
                    continue;
                String hopIp = parseHopIp(splitArray[i]);// 获取跳数IP地址
                if (targetIp.equals(hopIp)) // 跳过目标主机本身
                    continue;
                result = parseHopNum(splitArray[i]);
            }
        }
        return result;
    }

    /**
     * Same scan as getLastSecondHopNum, returning the IP of the last responding hop other than the
     * target. Returns the empty string for null input or when no line qualifies.
     */
    public static String getLastSecondHopIp(String tracerouteInfo) {
        if (tracerouteInfo != null) {
            String[] splitArray = tracerouteInfo.split("\n");
            String targetIp = TraceParser.getTargetIp(tracerouteInfo);
            String result = new String();
            int iLength = splitArray.length;
            for (int i = 0; i < iLength; i++) {
                if (!splitArray[i].contains("ms"))
                    continue;
                String hopIp = parseHopIp(splitArray[i]);// 获取跳数IP地址
                if (targetIp.equals(hopIp)) // 跳过目标主机本身
                    continue;
                result = hopIp;
            }
            return result;
        } else
            return new String();
    }

    /**
     * Like getRttStats, but each qualifying non-target line overwrites all four slots. The stats
     * therefore belong to the same line getLastSecondHopNum chooses.
     */
    public static long[] getLastSecondRttStats(String tracerouteInfo) {
        long[] result = {-1, -1, -1, -1};
        if (tracerouteInfo != null) {
            String[] splitArray = tracerouteInfo.split("\n");
            String targetIp = TraceParser.getTargetIp(tracerouteInfo);
            int iLength = splitArray.length;
            for (int i = 0; i < iLength; i++) {
                if (!splitArray[i].contains("ms"))
                    continue;
                String hopIp = parseHopIp(splitArray[i]);// 获取跳数IP地址
                if (targetIp.equals(hopIp)) // 跳过目标主机本身
                    continue;
                result[0] = getAvgRtt(splitArray[i]);
                result[1] = getMinRtt(splitArray[i]);
                result[2] = getMaxRtt(splitArray[i]);
                try {
                    BigDecimal b = new BigDecimal(getRttStdDev(splitArray[i]));
                    double f1 = b.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                    result[3] = (long) f1;
                } catch (Exception ex) {
                }
            }
        }
        return result;
    }

    /**
     * 解析出目标主机IP地址
     *
     * @param tracerouteInfo 原始traceroute输出
     * @return 空字符-表解析失败
     */
    public static String getTargetIp(String tracerouteInfo) {
        if (tracerouteInfo != null) {
            String[] splitArray = tracerouteInfo.split("\n");
            int iLength = splitArray.length;
            for (int i = 0; i < iLength; i++) {
                if (i == 0) {
                    Pattern pattern = Pattern
                            .compile("([0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+)");
                    Matcher regexMatcher = pattern.matcher(splitArray[i]);
                    if (regexMatcher.find()) {
                        String ip = splitArray[i].substring(
                                regexMatcher.start(0), regexMatcher.end(0))
                                .replace("(", "").replace(")", "");
                        return ip;
                    }
                }
            }
            return new String();
        }
        return new String();
    }

    /**
     * 解析traceroute当前行中的跳数
     *
     * @param tracerouteInfo 当前跳数的原始traceroute输出
     * @return -1=无效数字
     */
    public static int parseHopNum(String tracerouteInfo) {
        int result = -1;
        if (tracerouteInfo != null && tracerouteInfo.contains("ms")) {
            // 匹配traceroute行中的第一个数字
            Pattern pattern = Pattern.compile("[0-9]{1,}");
            Matcher regexMatcher = pattern.matcher(tracerouteInfo);
            String value;
            if (regexMatcher.find()) {
                try {
                    value = tracerouteInfo.substring(regexMatcher.start(0),
                            regexMatcher.end(0));
                    result = Integer.valueOf(value);
                } catch (Exception ex) {
                }
            }
        }
        return result;
    }

    /**
     * 解析traceroute当前行中的IP地址
     *
     * @param tracerouteInfo 当前跳数的原始traceroute输出
     * @return 空字符-表解析失败
     */
    public static String parseHopIp(String tracerouteInfo) {
        if (tracerouteInfo != null && tracerouteInfo.contains("ms")) {
            Pattern pattern = Pattern
                    .compile("[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+");
            Matcher regexMatcher = pattern.matcher(tracerouteInfo);
            if (regexMatcher.find()) {
                String hopIp = tracerouteInfo.substring(regexMatcher.start(0),
                        regexMatcher.end(0));
                return hopIp;
            }
        }
        return new String();
    }

    /**
     * 获取Traceroute路径的总跳数
     *
     * @return -1=失败
     */
    public static int getTotalHops(String tracerouteInfo) {
        // getHopNumOfTarget gives the hop at which the destination answered. One is added unless
        // the raw text contains this device's own IPv4 address. So a destination reached at hop 7
        // yields 8 when the local address is absent, and 7 when present. A -1 passes through when
        // the target never appears.
        int totalHopNum = getHopNumOfTarget(tracerouteInfo);
        if (-1 != totalHopNum) {
            if (tracerouteInfo != null
                    && tracerouteInfo.contains(getLocalIpAddress())) {
            } else {
                totalHopNum++;
            }
        } else
            totalHopNum = -1;
        return totalHopNum;
    }

    public static int getHopNumOfTarget(String tracerouteInfo) {
        String targetIp = TraceParser.getTargetIp(tracerouteInfo);
        if (targetIp != null && !targetIp.equals("")) {
            if (tracerouteInfo != null) {
                String[] splitArray = tracerouteInfo.split("\n");
                int iLength = splitArray.length;
                for (int i = 0; i < iLength; i++) {
                    String hopIp = parseHopIp(splitArray[i]);// 获取跳数IP地址
                    if (i != 0 && targetIp.equals(hopIp)) {
                        return parseHopNum(splitArray[i]);
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Collects every "<number> ms" sample on the line as a double, in order, so "1.2 ms  3 ms
     * 0.95 ms" gives [1.2, 3.0, 0.95]. Lines marked "!H" return an empty list, as do null and
     * lines without "ms".
     */
    public static ArrayList<Double> parseRttList(String tracerouteInfo) {
        ArrayList<Double> list = new ArrayList<Double>();
        if (tracerouteInfo != null && tracerouteInfo.contains("ms")
                && !tracerouteInfo.contains("!H")) {
            // 2.95 ms
            Pattern pattern = Pattern
                    .compile("[0-9]+\\.[0-9]+ ms|[0-9]+ ms");
            Matcher regexMatcher = pattern.matcher(tracerouteInfo);
            while (regexMatcher.find()) {
                String ms = null;
                try {
                    ms = regexMatcher.group(); // 返回由以前匹配操作所匹配的输入子序列
                    ms = ms.replace(" ms", "");
                    double msNum = Double.valueOf(ms);
                    list.add(Double.valueOf(msNum));
                } catch (Exception ex) {
                }
            }
        }
        return list;
    }

    /**
     * Mean of the line's samples after the largest is removed, rounded half-up to whole
     * milliseconds. For "1.2 ms 3.4 ms 9.0 ms", 1.2 and 3.4 are kept, the mean is 2.3 and the
     * result is 2. Returns -1 when the line is null, lacks "ms", carries "!H" or yields no
     * samples.
     */
    public static long getAvgRtt(String tracerouteInfo) {
        long result = -1;
        if (tracerouteInfo != null && tracerouteInfo.contains("ms")
                && !tracerouteInfo.contains("!H")) {
            double sum = 0;
            int i = 0;
            ArrayList<Double> rttList = parseRttList(tracerouteInfo);
            rttList = removeMax(rttList);
            for (double ping : rttList) {
                sum += ping;
                i++;
            }
            if (i != 0) {
                try {
                    BigDecimal b = new BigDecimal(sum / i);
                    double f1 = b.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                    result = (long) f1;
                } catch (Exception ex) {
                }
            }
        }
        return result;
    }

    /**
     * Smallest sample after removeMax, rounded half-up. Because min starts at 0, a line that
     * contains "ms" but has no parseable sample returns 0, not -1.
     */
    public static long getMinRtt(String tracerouteInfo) {
        double min = 0;
        int i = 0;
        long result = -1;
        if (tracerouteInfo != null && tracerouteInfo.contains("ms")
                && !tracerouteInfo.contains("!H")) {
            ArrayList<Double> rttList = parseRttList(tracerouteInfo);
            rttList = removeMax(rttList);
            for (double ping : rttList) {
                if (i == 0 || ping < min) {
                    min = ping;
                }
                i++;
            }
            try {
                BigDecimal b = new BigDecimal(min);
                double f1 = b.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                result = (long) f1;
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * Largest sample left after removeMax has dropped the biggest one, so "1 ms 5 ms 9 ms" gives
     * 5. Returns 0 in the same no-sample case as getMinRtt.
     */
    public static long getMaxRtt(String tracerouteInfo) {
        double max = 0;
        int i = 0;
        long result = -1;
        if (tracerouteInfo != null && tracerouteInfo.contains("ms")
                && !tracerouteInfo.contains("!H")) {
            ArrayList<Double> rttList = parseRttList(tracerouteInfo);
            rttList = removeMax(rttList);
            for (double ping : rttList) {
                if (i == 0 || ping > max) {
                    max = ping;
                }
                i++;
            }
            try {
                BigDecimal b = new BigDecimal(max);
                double f1 = b.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                result = (long) f1;
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * Population deviation of the samples left after removeMax, not rounded. Returns -1 for
     * excluded lines or when there are no samples; callers do the rounding.
     */
    public static double getRttStdDev(String tracerouteInfo) {
        double result = -1;
        if (tracerouteInfo != null && tracerouteInfo.contains("ms")
                && !tracerouteInfo.contains("!H")) {
            ArrayList<Double> rttList = parseRttList(tracerouteInfo);
            rttList = removeMax(rttList);
            result = stdDeviation(rttList);
        }
        return result;
    }
}
