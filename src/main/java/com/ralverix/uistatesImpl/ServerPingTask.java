package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.netprobe.TracerouteRunner;
import com.ralverix.externInterfaces.netprobe.PingRunner;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Background start of the route or server probe for the current profile, run on its own thread
 * from startVideoTest.
 */
class ServerPingTask implements Runnable {
   final VideoPlayPresenter presenter;
    final ProfileVideoInfo profile;
    ServerPingTask(VideoPlayPresenter videoPlayPresenter, ProfileVideoInfo profile) {
        this.presenter = videoPlayPresenter;
        this.profile = profile;
    }

    @Override
    public void run() {
        // Outside ping-after-video mode, traceroute targets the first reachable hop from the earlier ping
        // result. In that mode, the profile's video encoding field is used as the server address,
        // and an empty value skips the fetch.
        if(!TestSettingPrefsActivity.isPingAfterVideoMode()){
            presenter.rttTester = new TracerouteRunner(presenter.getPingSummary());
            presenter.rttTester.setTarget(presenter.getStatistics().getFirstReachableHopIp());
            presenter.rttTester.runLookups();
        }
        else{
            presenter.serverAddress = profile.getVideoEncoding();
            if(presenter.serverAddress != null && !presenter.serverAddress.equals("")) {
                PingRunner videoInfoFetcher = new PingRunner();
                // Uses 512 as the fetch argument here, against 64 in startPingAfterVideoPlay.
                videoInfoFetcher.ping(new TraceRouteStartCallback(presenter), presenter.serverAddress, 512);
            }
        }
    }
}
