/*
 * Runs the installed traceroute binary in UDP mode and returns its standard output as text. Probe
 * count, maximum TTL, packet size, base port and wait times are copied from Config when an
 * instance is created, and can be changed before the call. The most recently started process is
 * kept in the static udpProcess, which all instances share.
 */
package net.alnonex;

import android.util.Log;

import com.taldevio.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UdpTraceroute {
    public static Process udpProcess = null;
    public static Process pingProcess = null;
    public static Process traceProcess = null;

    private String className = net.alnonex.UdpTraceroute.class.getName();
    public int port = Config.tracerouteBasePort; // base port
    public int queries = Config.retryCount;
    /**
     * Reuses Config.sampleCount as the TTL limit passed with -m.
     */
    public int maxHops = Config.sampleCount; // max ttl
    public int packetSize = Config.bufferSize; // byte
    /**
     * Converts connectTimeout from milliseconds to seconds for -w, so 2000 gives 2.0.
     */
    public float waitSeconds = Config.connectTimeout / 1000f; // s

    public UdpTraceroute() {

    }

    /**
     * Converts milliseconds to seconds, so 1500 gives 1.5.
     */
    public static float msToSeconds(int ms) {
        return (float) ms / 1000;
    }

    /**
     * UDP traceroute implementation using the installed traceroute binary.
     *
     * @return traceroute output, or null on failure
     */
    public String runUdpTraceroute(String targetIP) {
        String result = "";
        Process process = null;
        BufferedReader bufferReader = null;
        // -n prints numeric addresses, which TraceParser extracts by regex. The packet size is the
        // last positional argument, after the target.
        String cmd = TracerouteInstaller.getBinaryPath()
                + " -n" + " -m " + maxHops + " -z "
                + msToSeconds(Config.readTimeout) + " -q " + queries + " -p "
                + port + " -w " + waitSeconds + " " + targetIP + " "
                + packetSize;
        Log.i(className, "UDP traceroute cmd:" + cmd);
        try {
            process = Runtime.getRuntime().exec(cmd);
            udpProcess = process;
            if (null != process) {
                // Waits for the process to exit before reading any output, then reads stdout line
                // by line.
                process.waitFor();
            }
            bufferReader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String line;
            if (null != bufferReader) {
                if (null != process) {
                    while ((line = bufferReader.readLine()) != null) {
                        result += line + "\n";
                    }
                }
            }
            if (bufferReader != null) {
                bufferReader.close();
            }
            if (process != null) {
                process.destroy();
            }
        } catch (Exception ex) {
            // Any exception, including a failed exec, yields null instead of partial output.
            ex.printStackTrace();
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
            if (bufferReader != null) {
                try {
                    bufferReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
