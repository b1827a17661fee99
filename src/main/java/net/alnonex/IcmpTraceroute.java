package net.alnonex;

import android.util.Log;

import com.taldevio.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ICMP traceroute with the system ping command: for each TTL one ping with that TTL finds the hop
 * (the host that answers "Time to live exceeded", or the target itself), then the hop is pinged
 * queries times for its round-trip times. Hop lines have the traceroute form that TraceParser
 * reads, e.g. " 2  10.0.0.1  3.1 ms  2.9 ms  3.4 ms", or " 2  * * *" when nothing answered.
 */
public class IcmpTraceroute {
    private String className = net.alnonex.IcmpTraceroute.class.getName();

    private static final Pattern FROM_IP = Pattern.compile("[Ff]rom ([0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+)");
    private static final Pattern TIME = Pattern.compile("time[=<]([0-9]+(\\.[0-9]+)?) ?ms");

    public int dataSize = Config.bufferSize - 8; // ping adds the 8-byte ICMP header
    public int maxHops = Config.sampleCount; // max ttl
    public int queries = Config.retryCount;
    public int waitSeconds = Math.max(1, Config.connectTimeout / 1000); // s

    public IcmpTraceroute() {

    }

    /**
     * Resolves the target. Returns {hop lines traced so far (none), first TTL, target IP, pings per
     * hop, wait seconds}, the arguments of runSegmentedTraceroute; the IP is empty when the name does
     * not resolve.
     */
    public String[] prepareTraceroute(String host) {
        return new String[]{"", "1", resolve(host), String.valueOf(queries), String.valueOf(waitSeconds)};
    }

    /**
     * Traces hop by hop from startTtl until the target answers or maxHops is reached.
     *
     * @return {hop lines, target IP}
     */
    public String[] runSegmentedTraceroute(String host, int startTtl, String targetIp, String count, String wait) {
        if (targetIp == null || targetIp.equals("")) {
            targetIp = resolve(host);
        }
        StringBuilder lines = new StringBuilder();
        if (!targetIp.equals("")) {
            for (int ttl = startTtl; ttl <= maxHops; ttl++) {
                String[] hop = traceHop(ttl, targetIp, Integer.parseInt(count), Integer.parseInt(wait));
                lines.append(hop[0]).append("\n");
                if (targetIp.equals(hop[1])) {
                    break;
                }
            }
        }
        return new String[]{lines.toString(), targetIp};
    }

    /**
     * Traces all TTLs at once with at most threads concurrent hops; the output keeps TTL order and
     * ends at the target. Null when the name does not resolve.
     */
    public String runMultiThreadTraceroute(String host, int threads) {
        final String targetIp = resolve(host);
        if (targetIp.equals("")) {
            return null;
        }
        StringBuilder output = new StringBuilder("traceroute to " + host + " (" + targetIp + "), "
                + maxHops + " hops max, " + (dataSize + 8) + " byte packets\n");
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(1, threads));
        List<Future<String[]>> hops = new ArrayList<Future<String[]>>();
        for (int ttl = 1; ttl <= maxHops; ttl++) {
            final int hopTtl = ttl;
            hops.add(pool.submit(new Callable<String[]>() {
                @Override
                public String[] call() {
                    return traceHop(hopTtl, targetIp, queries, waitSeconds);
                }
            }));
        }
        try {
            for (Future<String[]> hop : hops) {
                String[] line = hop.get();
                output.append(line[0]).append("\n");
                if (targetIp.equals(line[1])) {
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(className, "ICMP traceroute interrupted", e);
        } finally {
            pool.shutdownNow();
        }
        return output.toString();
    }

    /**
     * @return {hop line, hop IP ("" when no answer)}
     */
    String[] traceHop(int ttl, String targetIp, int count, int wait) {
        String probe = ping("ping -c 1 -t " + ttl + " -s " + dataSize + " -W " + wait + " " + targetIp);
        String hopIp = parseResponderIp(probe);
        if (hopIp.equals("")) {
            return new String[]{formatHop(ttl, "", null), ""};
        }
        String rtt = ping("ping -c " + count + " -s " + dataSize + " -W " + wait + " " + hopIp);
        return new String[]{formatHop(ttl, hopIp, parseTimes(rtt)), hopIp};
    }

    /**
     * The address that answered a ping ("From a.b.c.d" of an ICMP error, "bytes from a.b.c.d" of a
     * reply); "" when none did.
     */
    static String parseResponderIp(String pingOutput) {
        if (pingOutput != null) {
            Matcher matcher = FROM_IP.matcher(pingOutput);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return "";
    }

    /**
     * The round-trip times of the replies in a ping output, in ms as printed.
     */
    static List<String> parseTimes(String pingOutput) {
        List<String> times = new ArrayList<String>();
        if (pingOutput != null) {
            Matcher matcher = TIME.matcher(pingOutput);
            while (matcher.find()) {
                times.add(matcher.group(1));
            }
        }
        return times;
    }

    static String formatHop(int ttl, String hopIp, List<String> times) {
        StringBuilder line = new StringBuilder((ttl < 10 ? " " : "") + ttl + "  ");
        if (hopIp.equals("")) {
            return line.append("* * *").toString();
        }
        line.append(hopIp);
        if (times == null || times.isEmpty()) {
            return line.append("  * * *").toString();
        }
        for (String time : times) {
            line.append("  ").append(time).append(" ms");
        }
        return line.toString();
    }

    private String resolve(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            Log.e(className, "host not resolved: " + host);
            return "";
        }
    }

    private String ping(String cmd) {
        StringBuilder output = new StringBuilder();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append("\n");
            }
            reader.close();
            process.waitFor();
        } catch (Exception e) {
            Log.e(className, "ping failed: " + cmd, e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return output.toString();
    }
}
