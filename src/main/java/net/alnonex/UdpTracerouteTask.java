/*
 * Callable that TracerouteRunner.runUdpTraceroute submits to an executor. It resolves the domain,
 * runs a UDP traceroute to the resulting address, and records the output on the runner under the
 * method name "UDP".
 */
package net.alnonex;

import com.taldevio.Config;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;

class UdpTracerouteTask implements Callable {
    final TracerouteRunner runner;
    final String targetDomain;

    UdpTracerouteTask(TracerouteRunner runner, String tracerouteDomain) {
        this.runner = runner;
        this.targetDomain = tracerouteDomain;
    }

    public String runUdp() {
        String targetIP = null;
        String tracerouteResult = null;
        UdpTraceroute udpTraceroute = new UdpTraceroute();
        udpTraceroute.packetSize = Config.bufferSize;
        try {
            // A resolution failure returns "failed" before anything is recorded, and the runner
            // treats that as a DNS error.
            targetIP = InetAddress.getByName(targetDomain).getHostAddress();
            tracerouteResult = udpTraceroute.runUdpTraceroute(targetIP);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return "failed";
        }
        // Recorded even when the traceroute returned null; TraceParser then yields its -1 and
        // empty defaults.
        runner.recordResult(tracerouteResult, "UDP");
        return "使用UDP方式Traceroute成功返回结果:" + tracerouteResult;
    }

    @Override
    public Object call() {
        return runUdp();
    }
}
