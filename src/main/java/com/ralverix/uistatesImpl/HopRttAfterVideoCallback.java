/*
 * Receives the ping to the first reachable hop taken after playback and copies its average,
 * maximum and minimum RTT into the shared VideoInfo as longs. It then sets presenter.rttReady, one
 * of the two flags WebServerPingCallback polls before sending the result on.
 */
package com.ralverix.uistatesImpl;

import com.norvedor.entity.VideoInfo;
import com.norvedor.network.DnsAndPingInfo;
import com.norvedor.callback.ResultCallback;

class HopRttAfterVideoCallback implements ResultCallback {

    final VideoTestResultHandler outer;
    final VideoInfo videoInfo;

    HopRttAfterVideoCallback(VideoTestResultHandler handler, VideoInfo videoInfo1) {
        this.outer = handler;
        this.videoInfo = videoInfo1;
    }

    @Override
    public void onResult(int i, DnsAndPingInfo result) {
        if (result != null) {
            // Long.parseLong throws on any RTT string that is not a whole number, and control then
            // never reaches the rttReady assignment below.
            this.videoInfo.setFirstReachableHopAvgRttAfterVideo(Long.parseLong(result.getPingAvgRtt()));
            this.videoInfo.setFirstReachableHopMaxRttAfterVideo(Long.parseLong(result.getPingMaxRtt()));
            this.videoInfo.setFirstReachableHopMinRttAfterVideo(Long.parseLong(result.getPingMinRtt()));
        }
        this.outer.presenter.rttReady = true;
    }
}
