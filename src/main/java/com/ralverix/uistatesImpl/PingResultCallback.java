/*
 * Copies the video server ping statistics from a DnsAndPingInfo into the shared VideoInfo:
 * average, maximum and minimum RTT and TTL, loss rate and resolved server IPs. It then sets
 * presenter.cityReady, the second of the two flags WebServerPingCallback waits on in after-video
 * mode.
 */
package com.ralverix.uistatesImpl;

import com.norvedor.entity.VideoInfo;
import com.norvedor.network.DnsAndPingInfo;
import com.norvedor.callback.ResultCallback;

class PingResultCallback implements ResultCallback {

    final VideoTestResultHandler outer;
    final VideoInfo videoInfo;

    PingResultCallback(VideoTestResultHandler handler, VideoInfo videoInfo1) {
        this.outer = handler;
        this.videoInfo = videoInfo1;
    }

    @Override
    public void onResult(int i, DnsAndPingInfo result) {
        if (result != null) {
            this.videoInfo.setPingNumBytesVideoServerAvgRTT(result.pingAvgRtt);
            this.videoInfo.setNumBytesVideoServerIPs(result.webServerIps);
            this.videoInfo.setPingLostRate(result.pingLostRate);
            this.videoInfo.setPingMaxRTT(result.pingMaxRtt);
            this.videoInfo.setPingMinRTT(result.pingMinRtt);
            this.videoInfo.setPingAvgTTL(result.pingAvgTtl);
            this.videoInfo.setPingMaxTTL(result.pingMaxTtl);
            this.videoInfo.setPingMinTTL(result.pingMinTtl);
        }
        // Set outside the null check, so a ping that returns no result still releases the wait in
        // WebServerPingCallback.
        this.outer.presenter.cityReady = true;
    }
}
