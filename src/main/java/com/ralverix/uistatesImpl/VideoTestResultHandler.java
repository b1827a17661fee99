/*
 * Assembles the final test record when the player reports its VideoInfo. It merges data from the
 * presenter, the speed calculator, the player profile and the telephony tracker, then applies
 * traceroute and first-hop RTT data. It normalises site names, recomputes the initial buffer
 * indexes and peak speeds, and starts ResultPersistThread.
 * TestSettingPrefsActivity.isPingAfterVideoMode() chooses the RTT source: in after-video mode it
 * starts two asynchronous pings whose callbacks set the presenter's rttReady and cityReady flags;
 * otherwise it uses RTTs already measured by presenter.rttTester.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;

import com.ralverix.externInterfaces.VideoInfoCallback;
import com.ralverix.externInterfaces.netprobe.PingRunner;
import com.ralverix.externInterfaces.netprobe.PeriodSpeedCalculator;
import com.ralverix.externInterfaces.netprobe.TracerouteRunner;
import com.ralverix.externInterfaces.netprobe.PlaySimulator;
import com.ralverix.externInterfaces.netprobe.TelephonyInfoTracker;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.new_ui.PhoneNumberRegisterActivity;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.videoplayers.bufferindex.BufferIndexCalculator;
import net.alnonex.TracerouteResult;

class VideoTestResultHandler implements VideoInfoCallback {

    final VideoPlayPresenter presenter;
    final PeriodSpeedCalculator netProbe;
    final ProfileVideoInfo playerInfo;
    final TelephonyInfoTracker netInfo;
    /**
     * Once true it is never reset in this class, so each handler assembles at most one result.
     */
    private boolean resultReported;

    VideoTestResultHandler(VideoPlayPresenter presenter1, PeriodSpeedCalculator netProbe1,
                           ProfileVideoInfo playerInfo1, TelephonyInfoTracker netInfo1) {
        this.presenter = presenter1;
        this.netProbe = netProbe1;
        this.playerInfo = playerInfo1;
        this.netInfo = netInfo1;
        this.resultReported = false;
    }

    @Override
    public void onVideoInfoReady(VideoInfo videoInfo) {
        // Only the first report goes on; later ones are logged and dropped.
        if (resultReported) {
            Log.i(VideoPlayPresenter.TAG, "IVideoPlayer - OnVideoPlayResult is already called, don't call it twice");
        } else {
            resultReported = true;
            Log.i(VideoPlayPresenter.TAG, "Video Test Result: " + videoInfo);
            // addPingInfo returns the VideoInfo to continue with, so the reassignment matters:
            // every setter below acts on the returned object.
            videoInfo = presenter.addPingInfo(videoInfo);
            videoInfo.setPeekDlSpeed(netProbe.getCurrentSpeed());
            videoInfo.setHDVerifyDebugInfo(netProbe.getSpeedLog());
            videoInfo.setNetworkCapibilityBandwidth(netProbe.getBandwidth());
            videoInfo.setVideoServerISPName(presenter.getVideoServerAddress());
            videoInfo.setYoukuM3U8Content(presenter.getPlayUrl());
            videoInfo.setUEExternalIP(presenter.getIpInfo().getUEExternalIP());
            videoInfo.setIndoorScenarioInfo(presenter.getProbeAddress());
            videoInfo.setNetworkISPName(presenter.getIpInfo().getNetworkISPName());
            videoInfo.setCTag(PhoneNumberRegisterActivity.loadRawCountryCode(presenter.context));
            videoInfo.setPTag(PhoneNumberRegisterActivity.loadRawPhoneNumber(presenter.context));
            videoInfo.setBufferEndTime2Seconds(VideoTestManager.getInstance().getElapsedTime());
            // MPD download latency is recorded only for two named sites; for others the field
            // keeps whatever the player set.
            if (videoInfo.getWebsiteName() != null && (videoInfo.getWebsiteName().equals("youku") || videoInfo.getWebsiteName().equals("migu"))) {
                videoInfo.setMPDDownloadLatency(presenter.getLatency());
            }
            VideoInfo ti;
            // Without a video encoding from the player profile, no traceroute or RTT data is
            // applied and ti is the same object as videoInfo.
            if (playerInfo.getVideoEncoding() != null) {
                if (TestSettingPrefsActivity.isPingAfterVideoMode()) {
                    // In after-video mode the stored traceroute statistics are applied now, and
                    // the hop and server RTTs are filled in later by the two ping callbacks. Those
                    // callbacks write to videoInfo, the object ResultPersistThread also receives.
                    ti = TracerouteRunner.applyTracerouteInfo(videoInfo, presenter.statistics);
                    new PingRunner().ping(new HopRttAfterVideoCallback(this, videoInfo), playerInfo.getVideoEncoding(), 512);
                    new PingRunner().ping(new PingResultCallback(this, videoInfo), playerInfo.getVideoEncoding(), 512);
                } else {
                    // Otherwise the RTTs measured by presenter.rttTester are used: the first-hop
                    // RTT becomes the statistics' default value, and the target's average, maximum
                    // and minimum RTT strings are parsed to longs.
                    TracerouteResult trs = presenter.getStatistics();
                    trs.setDefaultValue(presenter.rttTester.getFirstHopRttMs());
                    ti = TracerouteRunner.applyTracerouteInfo(videoInfo, trs);
                    ti.setFirstReachableHopAvgRtt(Long.parseLong(presenter.rttTester.getTargetResult().getPingAvgRtt()));
                    ti.setFirstReachableHopMaxRtt(Long.parseLong(presenter.rttTester.getTargetResult().getPingMaxRtt()));
                    ti.setFirstReachableHopMinRtt(Long.parseLong(presenter.rttTester.getTargetResult().getPingMinRtt()));
                }
            } else {
                ti = videoInfo;
            }
            ti.setScenario(VideoTestManager.getInstance().getCurrentUrl());
            // Suffixed variant names are mapped back to their base site name before the checks
            // below, so those checks see only the base name.
            if (ti.getWebsiteName() != null && ti.getWebsiteName().equals("youku_hpd")) {
                ti.setWebsiteName("youku");
            } else if (ti.getWebsiteName() != null && ti.getWebsiteName().equals("migu_hpd")) {
                ti.setWebsiteName("migu");
            } else if (ti.getWebsiteName() != null && ti.getWebsiteName().equals("iqiyi_hls")) {
                ti.setWebsiteName("iqiyi");
            }
            // Buffer indexes are recalculated for one site in every case and for another only when
            // the override setting is on. These names are compared case-insensitively, unlike the
            // mapping above.
            if ((ti.getWebsiteName() != null && ti.getWebsiteName().toLowerCase().equals("6rooms")) || (ti.getWebsiteName() != null && ti.getWebsiteName().toLowerCase().equals("youtube") && TestSettingPrefsActivity.isOverrideEnabled())) {
                ti = BufferIndexCalculator.recalcInitialBufferIndexes(ti);
            }
            // Runs for every site after any recalculation, and its return value replaces ti.
            ti = ti._formatInitBufferIndexes();
            if (ti.getWebsiteName() != null && ti.getWebsiteName().toLowerCase().equals("youtube") && TestSettingPrefsActivity.isOverrideEnabled()) {
                ti.setVideoUrls(null);
            }
            // Peak speeds are computed only after the buffer indexes are final, since each getter
            // is given the record.
            ti.setInitPeekDLSpeed(netProbe.getInitPeekSpeed(ti));
            ti.setInitPeekDLSpeedUserDefined((int) netProbe.getInitPeekSpeedUserDefined(ti));
            ti.setInitPeekDLSpeed2Seconds(netProbe.getInitPeekSpeed2Seconds(ti));
            ti.setInitPeekDLSpeedOTT(netProbe.getInitPeekSpeedOtt(ti));
            netProbe.sortCandidates(ti);
            // Runs after sortCandidates; the object it returns is the one the remaining fields are
            // set on.
            VideoInfo videoInfo2 = ti.compareAndResortPeekSpeed();
            if (!(playerInfo == null || playerInfo.getNote() == null)) {
                videoInfo2.setOpenServerStatus(playerInfo.getNote());
            }
            videoInfo2.setNetworkInfoDetail(netInfo.buildReport());
            // A threshold of zero or less falls back to the initial peak speed truncated to int,
            // e.g. 1534.7 becomes 1534. The user-defined threshold prefers the user-defined peak
            // speed when that is positive.
            if (videoInfo2.getInitBufPeekThr() <= 0) {
                videoInfo2.setInitBufPeekThr((int) videoInfo2.getInitPeekDLSpeed());
            }
            if (videoInfo2.getInitBufPeekThrUserDefined() <= 0) {
                videoInfo2.setInitBufPeekThrUserDefined(videoInfo2.getInitPeekDLSpeedUserDefined() > 0 ? videoInfo2.getInitPeekDLSpeedUserDefined() : (int) videoInfo2.getInitPeekDLSpeed());
            }
            new PlaySimulator().fillVideoInfo(videoInfo2);
            // In after-video mode the vMOS is added later, in the ping flow; in both modes that
            // flow (message 1) sends the result, so it is not sent here.
            if (!TestSettingPrefsActivity.isPingAfterVideoMode()) {
                videoInfo2 = videoInfo2.addVMOSInfo(presenter.context);
            }
            // The thread is given videoInfo, the object the after-video ping callbacks write to.
            new ResultPersistThread(this, videoInfo).start();
        }
    }
}
