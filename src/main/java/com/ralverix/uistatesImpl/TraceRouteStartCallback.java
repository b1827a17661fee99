/*
 * Runs once the video server ping has answered. It sets the static Config values for a traceroute,
 * traces the route to the server IPs from the ping result and stores the statistics on the
 * presenter. It then pings the first reachable hop, copies that hop's RTTs into the statistics,
 * and sets the default value from the server ping's average RTT. Any exception along the way is
 * logged and leaves whatever the statistics held at that point.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;

import com.ralverix.externInterfaces.netprobe.SyncPinger;
import com.taldevio.Config;
import com.norvedor.network.DnsAndPingInfo;
import com.norvedor.callback.ResultCallback;
import net.alnonex.TracerouteRunner;

class TraceRouteStartCallback implements ResultCallback {

    final VideoPlayPresenter presenter;

    TraceRouteStartCallback(VideoPlayPresenter presenter1) {
        this.presenter = presenter1;
    }

    @Override
    public void onResult(int i, DnsAndPingInfo result) {
        // result is dereferenced without a null check, so this callback expects a non-null ping
        // result.
        String str = result.webServerIps;
        Log.i(VideoPlayPresenter.TAG, "串行启动Ping");
        Log.i(VideoPlayPresenter.TAG, "启动TraceRoute");
        // traceroute settings
        Config.bufferSize = 64;
        Config.enableReport = true;
        Config.readTimeout = 200;
        Config.useProxy = false;
        Config.forceLegacy = true;
        Config.retryCount = 3;
        Config.sampleCount = 10;
        TracerouteRunner tracerouteRunner = new TracerouteRunner();
        try {
            this.presenter.statistics = tracerouteRunner.runTraceroute(str);
            // Raised only after the traceroute, so the traceroute ran with 200, while anything
            // that reads Config from here on sees 1000.
            Config.readTimeout = 1000;
            DnsAndPingInfo hopPing = new SyncPinger().ping(this.presenter.statistics.firstReachableHopIp, 512);
            this.presenter.statistics.setFirstReachableHopAvgRtt(Long.parseLong(hopPing.pingAvgRtt));
            this.presenter.statistics.setFirstReachableHopMaxRtt(Long.parseLong(hopPing.pingMaxRtt));
            this.presenter.statistics.setFirstReachableHopMinRtt(Long.parseLong(hopPing.pingMinRtt));
            this.presenter.statistics.setDefaultValue(Long.parseLong(result.getPingAvgRtt()));
        } catch (Exception e) {
            Log.i(VideoPlayPresenter.TAG, "VideoPlay Presenter error:", e);
        }
        Log.i(VideoPlayPresenter.TAG, "VideoPlay Presenter traceroot result :" + this.presenter.statistics.toString());
        Log.i(VideoPlayPresenter.TAG, "InnerOnPingResultWithValueExt Ping m3u8||mpd 结束");
    }
}
