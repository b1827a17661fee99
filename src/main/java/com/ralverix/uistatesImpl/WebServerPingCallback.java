/*
 * Fills the web server ping fields of a VideoInfo, then blocks its calling thread until the
 * presenter's rttReady and cityReady flags are both true, checking every 200 ms. It then sends the
 * VideoInfo to the presenter's message handler as message 1. Outside after-video mode, or when the
 * presenter has no server address, it sets both flags itself so the send happens at once;
 * otherwise it waits for HopRttAfterVideoCallback and PingResultCallback.
 */
package com.ralverix.uistatesImpl;

import android.os.Message;

import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;
import com.norvedor.network.DnsAndPingInfo;
import com.norvedor.callback.ResultCallback;

class WebServerPingCallback implements ResultCallback {

    final VideoInfo videoInfo;

    final VideoPlayPresenter presenter;

    WebServerPingCallback(VideoPlayPresenter presenter1, VideoInfo videoInfo1) {
        this.presenter = presenter1;
        this.videoInfo = videoInfo1;
    }

    @Override
    public void onResult(int i, DnsAndPingInfo result) {
        if (result != null) {
            try {
                // An average RTT that is not an integer string, such as "12.5", is stored as -1
                // instead of aborting the callback.
                this.videoInfo.setPingNumBytesWebServerAvgRTT(Integer.parseInt(result.pingAvgRtt));
            } catch (Exception e) {
                this.videoInfo.setPingNumBytesWebServerAvgRTT(-1);
            }
            this.videoInfo.setNumBytesWebServerDNSLatency((int) result.dnsLatency);
            this.videoInfo.setNumBytesWebServerHostIPNum(result.serverHostIpNum);
            this.videoInfo.setNumBytesWebServerIPs(result.webServerIps);
        }
        if (!TestSettingPrefsActivity.isPingAfterVideoMode() || presenter.serverAddress == null || presenter.serverAddress.equals("")) {
            presenter.rttReady = true;
            presenter.cityReady = true;
        }
        // wait until both after-video ping callbacks have reported before handing the result on
        while (true) {
            // The loop has no timeout: it ends only when both flags are true, and an interrupt is
            // printed and the loop goes on.
            if (presenter.rttReady && presenter.cityReady) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = this.videoInfo;
                this.presenter.messageHandler.sendMessage(msg);
                return;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        }
    }
}
