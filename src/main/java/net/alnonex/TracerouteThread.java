/*
 * Runs one traceroute variant on its own thread, chosen by a method-name string. It exposes
 * volatile success and finished flags that TracerouteRunner polls. Results reach the runner's
 * shared TracerouteResult through recordResult, not through this object.
 */
package net.alnonex;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TracerouteThread extends Thread {
    final TracerouteRunner runner;
    public volatile boolean success = false;
    public volatile boolean finished = false;
    private String targetDomain;
    private String method;
    /**
     * List of running threads, guarded by synchronizing on the list itself. Each instance has its
     * own list, which holds only this thread while run executes.
     */
    private List<Thread> ts = new ArrayList<Thread>();

    public void addThread(Thread t) {
        synchronized (ts) {
            ts.add(t);
        }
    }

    public void removeThread(Thread t) {
        synchronized (ts) {
            ts.remove(t);
        }
    }

    public TracerouteThread(TracerouteRunner runner, String method,
                            String targetDomain) {
        super();
        this.runner = runner;
        this.targetDomain = targetDomain;
        this.method = method;
    }

    @Override
    public void run() {
        addThread(this);
        // Any other method string runs nothing and leaves success false.
        if ("runUdpTracerouteWithTimeOut".equals(method)) {
            success = runner.runUdpTraceroute(targetDomain);
        } else if ("startAndGetAllTracerouteInfoInThread".equals(method)) {
            int dataSize = com.taldevio.Config.bufferSize - 8;// traceroute内部会+8
            IcmpTraceroute traceroute = new IcmpTraceroute();
            traceroute.dataSize = dataSize;// 数据包大小
            runner.result.setTracerouteTimes(com.taldevio.Config.retryCount);// 设置traceroute执行次数
            String result = traceroute.runMultiThreadTraceroute(targetDomain, com.taldevio.Config.pingCount);
            runner.recordResult(result, "ICMP");
            success = result != null && result.contains("ms");
            Log.i(runner.className, "PingOrTracerouteThread线程获取到的ICMP Traceroute结果：\n"
                    + result);
        }
        // Set after success, so a poller that sees finished also sees the final success value.
        finished = true;
        removeThread(this);
    }
}
