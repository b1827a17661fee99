/*
 * Coordinates a traceroute run and turns its output into a TracerouteResult. runTraceroute creates
 * a fresh result. With Config.enableReport set it goes straight to ICMP; otherwise it tries UDP on
 * a helper thread and falls back to ICMP if that fails. ICMP runs multi-threaded on a
 * TracerouteThread or segmented on the calling thread, chosen by Config.useIpv6. Every path ends
 * in recordResult, which parses the raw text with TraceParser into the shared result field, so
 * worker threads fill the same object the caller gets back.
 */
package net.alnonex;

import android.util.Log;

import com.taldevio.Config;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TracerouteRunner {

    String className = net.alnonex.TracerouteRunner.class.getName();

    /**
     * Read and written by runTraceroute, recordResult and the worker threads, and replaced on each
     * runTraceroute call. Overlapping runs on one runner would share and overwrite it.
     */
    TracerouteResult result = null;

    /**
     * 执行traceroute测试
     */
    public TracerouteResult runTraceroute(String targetDomain) {
        // A new result per call keeps values from an earlier run out of this one.
        result = new TracerouteResult();
        result.setTracerouteTimes(Config.retryCount);
        if (Config.enableReport) {
            runTracerouteMode(targetDomain);
            return result;
        }
        // UDP is tried first. A false return (resolution error, timeout, or output without "ms")
        // triggers the ICMP fallback, which records over whatever UDP stored.
        if (!runUdpTracerouteThread(targetDomain)) {
            runTracerouteMode(targetDomain);
        }
        return result;
    }

    /**
     * Needs result to exist, so it can only follow runTraceroute. getRttStats and
     * getLastSecondRttStats run again for each field and reparse the same text every time. The
     * last-second fields are filled only if isFullTracerouteTest was set earlier in the run.
     */
    public void recordResult(String tracerouteInfo, String tracerouteMode) {
        result.setOriginalTracerouteInfo(tracerouteInfo);
        result.setTracerouteMethod(tracerouteMode);
        // First Reachable Hop
        result.setFirstReachableHopNum(TraceParser
                .getFirstReachableHopNum(tracerouteInfo));
        // First Reachable Hop IP
        result.setFirstReachableHopIp(TraceParser
                .getFirstReachableHopIp(tracerouteInfo));
        // First Reachable Hop Rtt Avg
        result.setFirstReachableHopAvgRtt(TraceParser
                .getRttStats(tracerouteInfo)[0]);
        // First Reachable Hop Rtt Min
        result.setFirstReachableHopMinRtt(TraceParser
                .getRttStats(tracerouteInfo)[1]);
        // First Reachable Hop Rtt Max
        result.setFirstReachableHopMaxRtt(TraceParser
                .getRttStats(tracerouteInfo)[2]);
        // First Reachable Hop Rtt Std-Deviation
        result.setFirstReachableHopRttStdDev(TraceParser
                .getRttStats(tracerouteInfo)[3]);
        if (result.isFullTracerouteTest()) {
            // Last Second Reachable Hop
            result.setLastSecondReachableHopNum(TraceParser
                    .getLastSecondHopNum(tracerouteInfo));
            // Last Second Reachable Hop IP
            result.setLastSecondReachableHopIp(TraceParser
                    .getLastSecondHopIp(tracerouteInfo));
            // Last Second Reachable Hop Rtt Avg
            result.setLastSecondReachableHopAvgRtt(TraceParser
                    .getLastSecondRttStats(tracerouteInfo)[0]);
            // Last Second Reachable Hop Rtt Min
            result.setLastSecondReachableHopMinRtt(TraceParser
                    .getLastSecondRttStats(tracerouteInfo)[1]);
            // Last Second Reachable Hop Rtt Max
            result.setLastSecondReachableHopMaxRtt(TraceParser
                    .getLastSecondRttStats(tracerouteInfo)[2]);
            // Last Second Reachable Hop Rtt Std-Deviation
            result.setLastSecondReachableHopRttStdDev(TraceParser
                    .getLastSecondRttStats(tracerouteInfo)[3]);
        }
        // Total num of Hops in traceroute output
        result.setTotalNumOfHopsInTraceroute(TraceParser
                .getTotalHops(tracerouteInfo));

    }

    /**
     * run ICMP traceroute, either multi-threaded or segmented
     */
    public boolean runTracerouteMode(String targetDomain) {
        boolean bResult = false;
        // Config.useIpv6 selects multi-threaded ICMP, with at most Config.pingCount concurrent
        // threads, and always marks a full test. Otherwise segmented ICMP runs.
        if (Config.useIpv6) {
            Log.i(className, "采用多线程方式运行ICMP Traceroute，线程最大并发数：" + Config.pingCount);
            result.setFullTracerouteTest(true);
            bResult = runIcmpMultiThread(targetDomain);
        } else {
            Log.i(className, "采用分段执行方式运行ICMP Traceroute");
            bResult = runIcmpSequential(targetDomain);
        }
        return bResult;
    }

    public boolean runIcmpSequential(String targetDomain) {
        result.setTracerouteTimes(Config.retryCount);
        String traceroute = null;
        IcmpTraceroute traceroutePath = new IcmpTraceroute();
        String cmd[] = traceroutePath.prepareTraceroute(targetDomain);
        // Uses bufferSize minus 8 because traceroute adds 8 header bytes. The built header adds
        // them back, so it reports the configured size.
        traceroutePath.dataSize = Config.bufferSize - 8;// traceroute内部会+8
        // Segmented runs count as full tests only when Config.useProxy is set. This decides
        // whether recordResult fills the last-second hop.
        if (Config.useProxy) {
            result.setFullTracerouteTest(true);
        } else {
            result.setFullTracerouteTest(false);
        }
        // This local array shadows the result field. Element 0 holds the hop lines and element 1
        // the resolved target IP.
        String[] result = traceroutePath.runSegmentedTraceroute(targetDomain,
                Integer.parseInt(cmd[1]), cmd[2], cmd[3], cmd[4]);
        String targetIP = result[1];
        traceroute = "traceroute to " + targetDomain + " (" + targetIP + "), "
                + traceroutePath.maxHops + " hops max, " + (traceroutePath.dataSize + 8)
                + " byte packets\n" + cmd[0] + result[0];
        recordResult(traceroute, "ICMP");
        return traceroute != null && traceroute.contains("ms");
    }

    public boolean runUdpTracerouteThread(String targetDomain) {
        result.setFullTracerouteTest(true);
        // thread execute the traceroute with given methods
        TracerouteThread step = new TracerouteThread(this,
                "runUdpTracerouteWithTimeOut", targetDomain);
        step.start();
        // Spins without sleeping until the worker sets its volatile finished flag. success is
        // written before finished, so it is current when the loop exits.
        while (!step.finished) {
        }// 等待线程执行完毕
        return step.success;
    }

    public boolean runIcmpMultiThread(String targetDomain) {
        // thread execute the traceroute with given methods
        TracerouteThread step = new TracerouteThread(this,
                "startAndGetAllTracerouteInfoInThread", targetDomain);
        step.start();
        // Polls every 200 ms instead of spinning.
        while (!step.finished) {// 等待线程执行完毕
            try {
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        return step.success;
    }

    public boolean runUdpTraceroute(String targetDomain) {
        boolean bResult = false;
        // Overall budget in milliseconds: (connectTimeout + readTimeout) × sampleCount ×
        // retryCount. With 1000 + 1000, 30 hops and 3 queries, that is 180000 ms.
        int timeOut = (Config.connectTimeout + Config.readTimeout)
                * Config.sampleCount * Config.retryCount;
        Executor executor = Executors.newSingleThreadExecutor();
        FutureTask<String> future = new FutureTask<String>(
                new UdpTracerouteTask(this, targetDomain));
        executor.execute(future);
        // UDP traceroute 执行结果
        try {// 可中断
            String result = future.get(timeOut, TimeUnit.MILLISECONDS);
            // UdpTracerouteTask returns "failed" only when the host name cannot be resolved. Any
            // other text counts as success if it contains "ms".
            if (!result.equals("failed")) {
                Log.i(className, result);
                bResult = result.contains("ms") ? true : false;
            } else {
                Log.e(className, "使用UDP方式Traceroute执行错误，可能为主机名称解析失败引起");
                bResult = false;
            }
        } catch (InterruptedException e) {
            Log.e(className, "使用UDP方式Traceroute执行中断");
            // Every failure path cancels with interruption so the worker task is stopped.
            future.cancel(true);
            bResult = false;
        } catch (ExecutionException e) {
            Log.e(className, "使用UDP方式Traceroute执行异常");
            future.cancel(true);
            bResult = false;
        } catch (TimeoutException e) {
            Log.w(className, "使用UDP方式Traceroute超时");
            future.cancel(true);
            bResult = false;
        }
        return bResult;
    }
}
