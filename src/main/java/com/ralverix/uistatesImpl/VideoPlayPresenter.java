/*
 * Runs one video test and collects its results. startVideoTest reads the profile from the state
 * machine's earlier states, mutes the media volume, builds the player and wires it to a
 * PlayProgressListener and a VideoTestResultHandler that share trackers. It also starts
 * ServerPingTask on its own thread. After playback, startPingAfterVideoPlay either pings a fixed
 * site address or waits for rttReady and cityReady, then posts message 1 to PlayerMessageHandler,
 * which uploads through sendVideoInfo. The getters walk the state iterator and keep the value from
 * the last matching state. Fields are package-private so these collaborators can read and write
 * them.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.ViewBinder;
import com.ralverix.externInterfaces.chiba.VideoQoeMonitor;
import com.ralverix.externInterfaces.netprobe.CellFilter;
import com.ralverix.externInterfaces.netprobe.CellNameInfo;
import com.ralverix.externInterfaces.netprobe.PeriodSpeedCalculator;
import com.ralverix.externInterfaces.netprobe.TelephonyInfoTracker;
import com.ralverix.externInterfaces.netprobe.TracerouteRunner;
import com.ralverix.externInterfaces.netprobe.PingRunner;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.ralverix.externInterfaces.netprobe.VmosCalculator;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.core.data.location.AddressInfo;
import com.core.data.location.ReverseGeocoder;
import com.lorsavan.adapter.kqimeter.StatusData;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.IPInfo;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoDataForShow;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.network.DnsAndPingInfo;
import com.norvedor.network.TaskExecutor;
import com.norvedor.playback.metrics.LocationUtils;
import com.norvedor.cadence.PlayCadenceController;
import com.norvedor.traffic.SegmentSpeedMonitor;
import com.norvedor.traffic.TrafficCounter;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.videoplayers.VideoPlayerFactory;

import java.util.Iterator;

import mlab.android.speedvideo.operator.R;
import net.alnonex.TracerouteResult;

public class VideoPlayPresenter {

    /**
     * Shared by the other classes in this package through a static import.
     */
    static final String TAG = VideoPlayPresenter.class.getName();
    /**
     * Written by muteMediaVolume and read back when the listener handles end code 6.
     */
    int savedVolume = 0;
    /**
     * One logger is reused for every QoE report; each report overwrites its code, detail and text
     * before dispatching.
     */
    StatusData qoeLogger = new StatusData();
    ViewBinder videoPlayer;
    Context context;
    PlayerEventListener videoPlayerCallback;
    SegmentSpeedMonitor speedProbe = new SegmentSpeedMonitor();
    VideoTestEngine stateMachine;
    private DnsAndPingInfo pingInfo = null;
    TracerouteRunner rttTester;
    String serverAddress;
    TracerouteResult statistics;
    /**
     * Both flags are polled by startPingAfterVideoPlay and must both be true before the result
     * message is posted.
     */
    boolean rttReady = false;
    boolean cityReady = false;
    /**
     * Handler's no-argument constructor binds to the looper of the thread that creates this
     * presenter, so handleMessage runs on that thread.
     */
    Handler messageHandler = new PlayerMessageHandler(this);
    /**
     * The context is the fragment's activity, so the fragment must already be attached.
     */
    public VideoPlayPresenter(VideoTestEngine stateMachine, PlayerEventListener callback) {
        this.stateMachine = stateMachine;
        this.videoPlayerCallback = callback;
        this.context = stateMachine.getFragment().getActivity();
    }

    /**
     * Peak speed goes to the buffer-ratio callback; VMOS and bitrate come from the display copy,
     * while resolution uses the raw size with the same shorter-side rule as the progress listener.
     */
    void reportResult(VideoInfo videoInfo) {
        videoPlayerCallback.onBufferRatioUpdate(videoInfo.getPeekDlSpeed());
        VideoInfo videoInfoForShow = (VideoInfo) new VideoDataForShow<VideoInfo>(videoInfo).transfer();

        int resolution = 0;
        if(videoInfo.getHeight() > videoInfo.getWidth() && videoInfo.getWidth() > 0){
            resolution = videoInfo.getWidth();
        }else{
            resolution = videoInfo.getHeight();
        }
        videoPlayerCallback.onProgressUpdate(videoInfoForShow.getVMOS(), videoInfoForShow.getBitrate(), resolution);
    }

    private boolean isValidProfile(ProfileVideoInfo profileVideoInfo) {
       return true;
    }

    /**
     * Known site names are pinged at a fixed address through WebServerPingCallback; any other site
     * takes the wait-and-post path.
     */
    final void startPingAfterVideoPlay(VideoInfo videoInfo) {
        Log.i(TAG, "VideoPlayPresenter - _startPingAfterVideoPlay - 开始进行Ping m3u8的RTT");
        String websiteName = videoInfo.getWebsiteName();
        String serverAddress = null;

        if (websiteName != null && websiteName.equals("youku")) {
            serverAddress = "http://pl.youku.com";
        } else if (websiteName != null && websiteName.equals("youtube")) {
            serverAddress = "https://www.youtube.com";
        } else if (websiteName != null && websiteName.equals("sohu")) {
            serverAddress = "http://hot.vrs.sohu.com";
        } else if (websiteName != null && websiteName.equals("migu")) {
            serverAddress = "http://vod.gslb.cmvideo.cn";
        }

        // Unless ping-after-video mode is on and a server address was set by ServerPingTask, both flags are
        // forced true so the loop below exits at once; otherwise it depends on other threads
        // setting them.
        if (serverAddress == null) {
            // The empty branch leaves both flags untouched, so the loop waits for the background
            // lookups.
            if (TestSettingPrefsActivity.isPingAfterVideoMode() && this.serverAddress != null && !this.serverAddress.equals("")) {
            }else{
                rttReady = true;
                cityReady = true;
            }

            // wait until both background lookups have finished
            while (!(rttReady && cityReady)) {
                // Polls every 200 ms and blocks the calling thread until both flags are true; an
                // interrupt is only logged and the loop continues.
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Message message = new Message();
            // what = 1 is the only code PlayerMessageHandler acts on.
            message.what = 1;
            message.obj = videoInfo;
            messageHandler.sendMessage(message);
        }else{
            PingRunner videoInfoFetcher = new PingRunner();
            videoInfoFetcher.ping(new WebServerPingCallback(this,videoInfo),serverAddress,64);
        }
    }

    /**
     * If no location resolves, nothing is set and the monitor record is not updated.
     */
    final void obtainCityInfo(VideoInfo videoInfo) {
        Log.i(TAG, "VideoPlayPresenter - _startObtainingCityInfo - 开始获取城市相关信息");

        double[] geo = LocationUtils.resolveLocation(videoInfo);
        if (geo != null) {
            AddressInfo addressInfo = ReverseGeocoder.reverseGeocode("" + geo[0], "" + geo[1], getCountryCode());
            POVideo po = new POVideo();
            po = new VideoTransfer().entityTranslate(videoInfo, po);
            // Videos matched by the cell filter get fixed street, city and country labels instead
            // of the geocoded address.
            if (new CellFilter().isTargetVideo(po)) {
                videoInfo.setStreet("MWC2016(Barcelona) " + new CellFilter().getCellLabel(po));
                videoInfo.setCity("Barcelona");
                videoInfo.setCountry("Spain");
            } else {
                if (addressInfo != null) {
                    videoInfo.setStreet(addressInfo.streetAddress);
                    videoInfo.setCity(addressInfo.city);
                    videoInfo.setProvince(addressInfo.province);
                    videoInfo.setCountry(addressInfo.country);
                } else {
                    // The IP-based lookup runs on a new thread that is not awaited, so the city
                    // copied to the monitor below may not include its result.
                    new Thread(new IpLocationLookupTask(this,videoInfo)).start();
                }
            }

            // save city to the monitor's record
            VideoQoeMonitor monitor = VideoQoeMonitor.getInstance();
            monitor.getRecord().setCity(videoInfo.getCity());

            Log.i(TAG, "VideoTestProcess - onVideoActivityResult - 城市获取成功");
        }
    }

    /**
     * Copies the ping statistics into videoInfo in place and returns the same object.
     */
    final VideoInfo addPingInfo(VideoInfo videoInfo) {
        DnsAndPingInfo pingInfo = getPingInfo();
        if (pingInfo != null) {
            videoInfo.setPingNumBytesVideoServerAvgRTT(pingInfo.pingAvgRtt);
            videoInfo.setNumBytesVideoServerIPs(pingInfo.webServerIps);
            videoInfo.setPingLostRate(pingInfo.pingLostRate);
            videoInfo.setPingMaxRTT(pingInfo.pingMaxRtt);
            videoInfo.setPingMinRTT(pingInfo.pingMinRtt);
            videoInfo.setPingAvgTTL(pingInfo.pingAvgTtl);
            videoInfo.setPingMaxTTL(pingInfo.pingMaxTtl);
            videoInfo.setPingMinTTL(pingInfo.pingMinTtl);
        } else {
            FileLogger.getInstance().info(TAG, "addPingInfo: Ping info is null");
        }

        return videoInfo;
    }

    /**
     * Returns the name of the CellNameInfo extra from the last PrepareUiState, or null if none
     * exists.
     */
    final String getProbeAddress() {
        CellNameInfo profileVideoInfo = getProfileInfo();
        return profileVideoInfo != null ? profileVideoInfo.getName() : null;
    }


    /**
     * Uploading runs on the shared TaskExecutor, so the caller, including the handler thread, is
     * not blocked.
     */
    final void sendVideoInfo(VideoInfo videoInfo) {
        PlayResultUploadThread uploadThread = new PlayResultUploadThread(this,"sendThread",videoInfo);
        TaskExecutor.getInstance().execute(uploadThread);
    }

    /**
     * The current music volume is saved before it is set to 0, so end code 6 can restore it.
     */
    private void muteMediaVolume() {
        AudioManager audioManager = (AudioManager) stateMachine.getFragment().getActivity().getSystemService(Context.AUDIO_SERVICE);
        savedVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                0, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * The last PingState wins: for states Prepare, Ping A, Ping B the result is B's value. With no
     * PingState, an empty DnsAndPingInfo is returned instead of null.
     */
    private DnsAndPingInfo getPingInfo() {
        DnsAndPingInfo pingInfo = null;
        Iterator<VideoTestState> stateIterator = stateMachine.getStateIterator();
        while(stateIterator.hasNext()){
            VideoTestState state = stateIterator.next();
            pingInfo =  (state instanceof PingState) ?
                    (DnsAndPingInfo) state.getStateValue() : pingInfo;
        }
        return pingInfo == null ? new DnsAndPingInfo() : pingInfo;

    }

    /**
     * Same last-wins walk over PingState trace results, falling back to an empty TracerouteResult.
     */
    final TracerouteResult getStatistics() {
        TracerouteResult statistics = null;
        Iterator<VideoTestState> stateIterator = stateMachine.getStateIterator();
        while(stateIterator.hasNext()){
            VideoTestState state = stateIterator.next();
            statistics =  (state instanceof PingState) ?
                    (TracerouteResult) ((PingState) state).getTraceResult() : statistics;
        }
      return statistics == null ? new TracerouteResult() : statistics;
    }

    /**
     * Unlike the ping getters, this returns null when no PrepareUiState exists.
     */
    private CellNameInfo getProfileInfo() {
        CellNameInfo profileVideoInfo = null;
        Iterator<VideoTestState> stateIterator = stateMachine.getStateIterator();
        while(stateIterator.hasNext()){
            VideoTestState state = stateIterator.next();
            profileVideoInfo =  (state instanceof PrepareUiState ) ?
                    (CellNameInfo) state.getStateExtra() : profileVideoInfo;
        }
        return profileVideoInfo;
    }

    final String getPingSummary() {
        DnsAndPingInfo pingInfo = getPingInfo();
        return pingInfo != null ? pingInfo.getWebServerIps() : null;
    }

    /**
     * The ISO country code is upper-cased, for example "es" becomes "ES", for the reverse
     * geocoder.
     */
    private String getCountryCode() {
        String countryCode = CellInfoHelper.getInstance().getCountryIso(context);
        return countryCode != null ? countryCode.toUpperCase() : null;
    }


    /**
     * Reads the profile from the UrlParseResult of the last PrepareUiState, or null if none
     * exists.
     */
    private ProfileVideoInfo findProfileVideoInfo() {
        ProfileVideoInfo profileVideoInfo = null;
        Iterator<VideoTestState> stateIterator = stateMachine.getStateIterator();
        while(stateIterator.hasNext()){
            VideoTestState state = stateIterator.next();
            profileVideoInfo =  (state instanceof PrepareUiState ) ?
                    ((UrlParseResult)state.getStateValue()).getProfile() : profileVideoInfo;
        }
        return profileVideoInfo;
    }

    /**
     * Defaults to an empty string when no PrepareUiState exists.
     */
    final String getPlayUrl(){
        String url = "";
        Iterator<VideoTestState> stateIterator = stateMachine.getStateIterator();
        while(stateIterator.hasNext()){
            VideoTestState state = stateIterator.next();
            url =  (state instanceof PrepareUiState ) ?
                    ((UrlParseResult)state.getStateValue()).getUrl() : url;
        }
        return url;
    }

    /**
     * Defaults to a new IPInfo when no PrepareUiState exists.
     */
    final IPInfo getIpInfo(){
        IPInfo url = new IPInfo();
        Iterator<VideoTestState> stateIterator = stateMachine.getStateIterator();
        while(stateIterator.hasNext()){
            VideoTestState state = stateIterator.next();
            url =  (state instanceof PrepareUiState ) ?
                    ((UrlParseResult)state.getStateValue()).getIpInfo() : url;
        }
        return url;
    }

    /**
     * Latency is the profile's extra info cast to int, or 0 when no PrepareUiState exists.
     */
    final int getLatency(){
        Iterator<VideoTestState> stateIterator = stateMachine.getStateIterator();
        int latency = 0;
        while(stateIterator.hasNext()){
            VideoTestState state = stateIterator.next();
            latency =  (state instanceof PrepareUiState ) ?
                    (int) ((UrlParseResult)state.getStateValue()).getProfile().getExtraInfo() : latency;
        }
        return latency;
    }

    /**
     * Returns the profile's server ISP name, or logs and returns null when no profile exists.
     */
    public String getVideoServerAddress() {

        String serverAddress = null;
        ProfileVideoInfo profileVideoInfo = null;
        Iterator<VideoTestState> stateIterator = stateMachine.getStateIterator();
        while(stateIterator.hasNext()){
            VideoTestState state = stateIterator.next();
            profileVideoInfo =  (state instanceof PrepareUiState ) ?
                    ((UrlParseResult)state.getStateValue()).getProfile() : profileVideoInfo;
        }

        if (profileVideoInfo != null) {
            serverAddress = profileVideoInfo.getServerIspName();
        } else {
            Log.e(TAG, "VideoPlayer Presenter - _getVideoServerAddress : profileVideoInfo is null");
        }
        return serverAddress;
    }

    /**
     * A PrepareUiState must exist, because the profile is used without a null check.
     */
    public void startVideoTest() {

        ProfileVideoInfo profileVideoInfo = findProfileVideoInfo();

        String websiteName = profileVideoInfo.getWebsiteName();

        // For YouTube with auto sync in auto resolution mode, warm-up is skipped when the site's UID has
        // received no bytes so far.
        if(websiteName != null && websiteName.toLowerCase().contains("youtube") && TestSettingPrefsActivity.isAutoResolution() && Config.enableAutoSync){
            // Warm-up is skipped when received bytes for the site's UID are 0 or fewer, for
            // example a fresh UID with 0 bytes.
            Config.skipWarmup = TrafficStats.getUidRxBytes(TrafficCounter.getUidForWebsite(websiteName)) <= 0;
        }

        if (isValidProfile(profileVideoInfo)) {

            View VideoContainerLayout = stateMachine.getFragment().getActivity().findViewById(R.id.videoContrainerLayout);
            FileLogger.getInstance().info(TAG, "Profile To Be Played : " + profileVideoInfo);

            // the volume is left as is when QUIC is enabled on a Shandong operator
            if(!Config.enableQuic || VideoTestManager.getInstance().getNetworkOperator() == null ||!VideoTestManager.getInstance().getNetworkOperator().contains("山东")){
                // Volume is muted here and restored when the listener handles end code 6, under
                // the same condition.
                muteMediaVolume();
            }

            // The player class comes from the site name and quality; the listener chooses when the
            // speed tracker starts based on this class.
            videoPlayer = new VideoPlayerFactory().createPlayer(
                    profileVideoInfo.getWebsiteName(),
                    profileVideoInfo.getQuality(),
                    stateMachine.getFragment().getActivity());

            final PlayCadenceController playerStats = new PlayCadenceController();

            // The cadence controller is told about the player and starts monitoring before any
            // state codes arrive.
            playerStats.enqueue(videoPlayer);
            playerStats.startMonitor();

            final PeriodSpeedCalculator ipTracker = new PeriodSpeedCalculator(videoPlayerCallback);
            // The tracker measures traffic for the UID that TrafficCounter maps to the site.
            ipTracker.setPeriodIndex(TrafficCounter.getUidForWebsite(profileVideoInfo.getWebsiteName()));

            final VmosCalculator vmosCalculator = new VmosCalculator(videoPlayerCallback);

            // Ping or traceroute work runs in the background alongside playback.
            new Thread(new ServerPingTask(this,profileVideoInfo)).start();

            final TelephonyInfoTracker networkMonitor = new TelephonyInfoTracker(context);
            // Ping delay is given to the VMOS calculator before the listener that feeds it is
            // attached.
            vmosCalculator.updatePingDelay(getPingInfo());
            // Both listeners are attached before bindView, so the player has them before it
            // starts.
            videoPlayer.onAttachFragment(new PlayProgressListener(this,playerStats,ipTracker,networkMonitor,vmosCalculator));
            videoPlayer.onAttachHandler(new VideoTestResultHandler(this,ipTracker,profileVideoInfo,networkMonitor));
            videoPlayer.bindView(VideoContainerLayout, profileVideoInfo);

        } else {
            Log.i(TAG, "startVideoTest ProfileVideoInfo is not Valid");
        }
    }

    /**
     * Stops only a player that exists and is not already stopped.
     */
    public void stopVideoTest() {
        if (videoPlayer != null && !videoPlayer.isStopped()) {
            videoPlayer.stop();
        }
    }
}
