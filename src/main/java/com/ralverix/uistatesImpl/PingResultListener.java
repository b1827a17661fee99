/*
 * Handles the PingRunner result. It records the resolved IPs and the result, runs a traceroute to
 * them and pings the first reachable hop to fill in that hop's round-trip times. It then reports
 * success or failure to the listener unless the timeout has already done so.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;

import com.taldevio.Config;
import com.ralverix.externInterfaces.netprobe.SyncPinger;
import com.norvedor.callback.ResultCallback;
import com.norvedor.network.DnsAndPingInfo;
import com.norvedor.network.NetworkUtils;
import net.alnonex.TracerouteRunner;

class PingResultListener implements ResultCallback {
    final PingPresenter presenter;

    PingResultListener(PingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(int resultCode, DnsAndPingInfo dnsAndPingInfo) {
        if (!presenter.finished) {
            presenter.pingHost = dnsAndPingInfo.webServerIps;
            Log.i(PingPresenter.TAG, "串行启动Ping");
            presenter.pingResult = dnsAndPingInfo;
            Log.i(PingPresenter.TAG, "启动TraceRoute");
            // These static Config values tune the traceroute and stay set after this call for any
            // later reader.
            Config.bufferSize = 32;
            Config.enableReport = true;
            Config.readTimeout = 200;
            Config.useProxy = false;
            Config.forceLegacy = true;
            Config.retryCount = 3;
            Config.sampleCount = 10;
            TracerouteRunner tracerouteRunner = new TracerouteRunner();
            try {
                this.presenter.traceRoute = tracerouteRunner.runTraceroute(this.presenter.pingHost);
                Config.readTimeout = 1000;
                SyncPinger pinger = new SyncPinger();
                DnsAndPingInfo val = pinger.ping(this.presenter.traceRoute.firstReachableHopIp, 512);
                // The RTT strings are parsed as longs. Any exception in this block, such as one
                // from a non-numeric RTT, is only logged below, so setTraceResult is skipped while
                // reporting still goes ahead.
                this.presenter.traceRoute.setDefaultValue(Long.parseLong(val.pingAvgRtt));
                this.presenter.traceRoute.setFirstReachableHopAvgRtt(Long.parseLong(val.pingAvgRtt));
                this.presenter.traceRoute.setFirstReachableHopMaxRtt(Long.parseLong(val.pingMaxRtt));
                this.presenter.traceRoute.setFirstReachableHopMinRtt(Long.parseLong(val.pingMinRtt));
                this.presenter.listener.setTraceResult(this.presenter.traceRoute);
            } catch (Exception e) {
                Log.i(PingPresenter.TAG, "Ping Presenter error:", e);
            }

            Log.i(PingPresenter.TAG, "Ping Presenter traceroot result :" + this.presenter.traceRoute);
            // Checked again because the traceroute can outlast the 30-second timeout, and if the
            // timeout has reported meanwhile this result is dropped. A connection lost by this
            // point turns the result into onPingFailed.
            if (!presenter.finished) {
                presenter.finished = true;
                if (NetworkUtils.isNetworkConnected(this.presenter.context)) {
                    this.presenter.listener.onPingResult(dnsAndPingInfo);
                } else {
                    this.presenter.listener.onPingFailed();
                }
            }
            Log.i(PingPresenter.TAG, "InnerOnPingResultWithValueExt Ping m3u8||mpd 结束");
        }
    }
}
