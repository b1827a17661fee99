/*
 * Turns each player state code into UI callbacks, measurement starts and stops, and reports to the
 * test manager. Each call first hands the code to the cadence controller. It then switches on the
 * code: 1 and 2 start the period speed tracker depending on the player class, 7 and 8 send the
 * initial peak speed, 3 starts the probes, 4 logs a stall, 5 forwards prepared info, and 6 stops
 * the trackers and restores the volume. The presenter supplies shared state: the player, the
 * callback, the QoE status logger and the saved volume. Flags stop the one-time reports from
 * repeating.
 */
package com.ralverix.uistatesImpl;

import static com.ralverix.uistatesImpl.VideoPlayPresenter.TAG;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.ralverix.externInterfaces.VideoInfoListener;
import com.ralverix.externInterfaces.netprobe.PeriodSpeedCalculator;
import com.ralverix.externInterfaces.netprobe.TelephonyInfoTracker;
import com.ralverix.externInterfaces.netprobe.VmosCalculator;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.ralverix.uistatesImpl.ytplayer.YouTubePlayerController;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.buffer.initial.InitialBufferController;
import com.norvedor.cadence.PlayCadenceController;
import com.norvedor.entity.VideoInfo;
import com.norvedor.videoplayers.VitamioVideoPlayer;
import com.norvedor.videoplayers.YouTubeVideoPlayer;
import com.norvedor.videoplayers.YouTubeVideoPlayer2;

/**
 * One-time reports are tracked per instance, so each playback needs a new listener; startVideoTest
 * builds one per test.
 */
class PlayProgressListener implements VideoInfoListener {
    /**
     * ipTracker and networkMonitor are also passed to the result handler, so starting or stopping
     * them here affects what that handler reads.
     */
    final PeriodSpeedCalculator ipTracker;
    final TelephonyInfoTracker networkMonitor;
    final VmosCalculator pingMonitor;
    final PlayCadenceController playerStats;
    /**
     * Set once the initial peak speed is sent from code 7 or code 8, so only one of those codes
     * reports it.
     */
    private boolean initSpeedReported;
    /**
     * Makes the segment probe start and action 6 happen only on the first code 3.
     */
    private boolean probeLogged;
    private boolean playingStarted;
    final VideoPlayPresenter presenter;

    PlayProgressListener(VideoPlayPresenter videoPlayPresenter, PlayCadenceController playerStats,
                         PeriodSpeedCalculator ipTracker,TelephonyInfoTracker networkMonitor,VmosCalculator pingMonitor) {
        this.presenter = videoPlayPresenter;
        this.playerStats = playerStats;
        this.ipTracker = ipTracker;
        this.networkMonitor = networkMonitor;
        this.pingMonitor = pingMonitor;
        initSpeedReported =false;
        probeLogged = false;
        playingStarted = false;
    }
    /**
     * Within a case, videoInfo may be replaced by the result of addPingInfo, and that object is
     * what the later calls and the VMOS calculator receive.
     */
    @Override
    public void onVideoInfo(int stateCode, VideoInfo videoInfo) {

        // The cadence controller gets every code first, before any case is chosen.
        playerStats.setState(stateCode);

        // Uses the shorter side for portrait frames: 1080x1920 (width x height) gives 1080,
        // 1280x720 gives 720, and a width of 0 with height 480 gives 480.
        int resolution = 0;
        if(videoInfo.getHeight() > videoInfo.getWidth() && videoInfo.getWidth() > 0){
            resolution = videoInfo.getWidth();
        }else{
            resolution = videoInfo.getHeight();
        }

        // For these two site names, the latency read from the profile's extra info is copied in on
        // every code, before any case runs.
        if (videoInfo.getWebsiteName() != null && (videoInfo.getWebsiteName().equals("youku") || videoInfo.getWebsiteName().equals("migu"))) {
            videoInfo.setMPDDownloadLatency(presenter.getLatency());
        }

        switch (stateCode) {
            case 1:
                Log.i(TAG, "OnVideoPlayProgress STATE_CODE_INIT_START");
                videoInfo = presenter.addPingInfo(videoInfo);
                // For these two player classes the tracker starts at init start; the two
                // YouTubeVideoPlayer classes start it at code 2 instead.
                if ((presenter.videoPlayer instanceof VitamioVideoPlayer) ||
                        (presenter.videoPlayer  instanceof YouTubePlayerController)) {
                    ipTracker.start();
                }
                // Status callbacks go out only while the player is not stopped, so late events
                // after a stop are dropped.
                if (presenter.videoPlayerCallback != null && !presenter.videoPlayer.isStopped()){
                    presenter.videoPlayerCallback.onVideoStatus(1,videoInfo);
                }
                break;
            case 2:
                Log.i(TAG, "OnVideoPlayProgress STATE_CODE_INIT_BUFFER");
                if ((presenter.videoPlayer instanceof YouTubeVideoPlayer) ||
                        (presenter.videoPlayer instanceof YouTubeVideoPlayer2)) {
                    ipTracker.start();
                }
                if (presenter.videoPlayerCallback != null && !presenter.videoPlayer.isStopped()){
                    presenter.videoPlayerCallback.onVideoStatus(2,videoInfo);
                }
                break;
            case 7:
                Log.i(TAG, "OnVideoPlayProgress STATE_CODE_INIT_BUFFER_ZONE_FILLED");
                if (presenter.videoPlayerCallback != null && !presenter.videoPlayer.isStopped()){
                    presenter.videoPlayerCallback.onVideoStatus(7, videoInfo);
                }

                // Action 5 carries the initial peak speed and is sent only when ProbeX is enabled
                // and the network type is PROBE.
                if (Config.enableProbeX) {
                    if(VideoTestManager.getInstance().getNetworkType().equals("PROBE")) {
                        // Code 7 reports the initial speed unless the user-defined buffer applies.
                        // The migu case in proxy simulate mode is reported here, and code 8 returns early for
                        // it, so it is sent once.
                        if (!initSpeedReported &&
                                (!InitialBufferController.shouldUseUserDefinedBuffer(videoInfo) || (videoInfo.getWebsiteName() != null && videoInfo.getWebsiteName().contains("migu") && TestSettingPrefsActivity.isVideoProxySimulateMode()))) {
                            // The flag is set before dispatching, so a repeated code 7 or a later
                            // code 8 cannot send a second report.
                            initSpeedReported = true;
                            videoInfo = presenter.addPingInfo(videoInfo);
                            // Both speeds are stored; the user-defined one is truncated to int, so
                            // 1234.9 becomes 1234.
                            videoInfo.setInitPeekDLSpeed(ipTracker.getInitPeekSpeed(videoInfo));
                            videoInfo.setInitPeekDLSpeedUserDefined((int) ipTracker.getInitPeekSpeedUserDefined(videoInfo));
                            VideoTestManager.getInstance().setCurrentInfo(videoInfo);
                            VideoTestManager.getInstance().dispatchAction(5);
                        }
                    }
                }
                break;
            case 8:
                Log.i(TAG, "OnVideoPlayProgress STATE_CODE_INIT_BUFFER_ZONE_FILLED_USER_DEFINED");
                if (Config.enableProbeX) {
                    if(VideoTestManager.getInstance().getNetworkType().equals("PROBE")) {
                        // Reports only when the user-defined buffer applies, which is the opposite
                        // of the first condition in code 7.
                        if (!initSpeedReported && InitialBufferController.shouldUseUserDefinedBuffer(videoInfo)) {
                            if (videoInfo.getWebsiteName() != null && videoInfo.getWebsiteName().contains("migu") && TestSettingPrefsActivity.isVideoProxySimulateMode()) {
                                // Returning here also skips pingMonitor.onStateChanged for this
                                // event.
                                return;
                            }
                            initSpeedReported = true;
                            videoInfo = presenter.addPingInfo(videoInfo);
                            videoInfo.setInitPeekDLSpeedUserDefined((int) ipTracker.getInitPeekSpeedUserDefined(videoInfo));
                            Log.i(TAG, "(int)periodSpeedCalculator.getInitPeekDLSpeedUserDefined(videoInfo)" + (int) ipTracker.getInitPeekSpeedUserDefined(videoInfo) +
                                    " startcreatetime: " + videoInfo.getStartCreateTime() + " createtoplaytime: " + videoInfo.getCreate_to_play_time() +
                                    " createtoplaytimeuserdefined: " + videoInfo.getCreate_to_play_timeUserDefined() +
                                    " debug logs: " + ipTracker.getSpeedLog());
                            VideoTestManager.getInstance().setCurrentInfo(videoInfo);
                            VideoTestManager.getInstance().dispatchAction(5);
                        }
                    }
                }
                break;
            case 3:
                Log.i(TAG, "OnVideoPlayProgress STATE_CODE_PLAYING");
                if(!playingStarted){
                }

                if (Config.enableProbeX) {
                    if(VideoTestManager.getInstance().getNetworkType().equals("PROBE")) {
                        // The first playing event starts the segment speed probe, which code 6
                        // stops and reports, and sends action 6 once.
                        if(!probeLogged) {
                            probeLogged = true;
                            presenter.speedProbe.start();
                            VideoTestManager.getInstance().setCurrentInfo(videoInfo);
                            VideoTestManager.getInstance().dispatchAction(6);
                        }
                    }
                }
                // Playing, stalling and end all report through the shared QoE logger: status code
                // 4 for PROBE and 16 for IBS, status text 1, 2 or 3 for the event, and action 4 to
                // dispatch it.
                if(Config.enableProbe || Config.enableProbeX){
                    if(VideoTestManager.getInstance().getNetworkType().equals("IBS") || VideoTestManager.getInstance().getNetworkType().equals("PROBE")){
                        if (VideoTestManager.getInstance().getNetworkType().equals("PROBE")) {
                            presenter.qoeLogger.setStatusCode(4);
                        } else {
                            presenter.qoeLogger.setStatusCode(16);
                        }
                        // Detail is the player's start-play time here, while stalling and end use
                        // the current clock.
                        presenter.qoeLogger.setStatusDetail(videoInfo.getStartPlayTime()+"");
                        presenter.qoeLogger.setStatusText("1");
                        VideoTestManager.getInstance().setKqiMeter(presenter.qoeLogger);
                        VideoTestManager.getInstance().dispatchAction(4);
                    }

                }
                if (presenter.videoPlayerCallback != null && !presenter.videoPlayer.isStopped()){
                    presenter.videoPlayerCallback.onVideoStatus(3, videoInfo);
                }
                // Runs for every code 3, including repeated playing events after a stall.
                networkMonitor.start();
                break;
            case 4:
                Log.i(TAG, "OnVideoPlayProgress STATE_CODE_STALLING");
                if(presenter.videoPlayerCallback != null && !presenter.videoPlayer.isStopped()){
                    presenter.videoPlayerCallback.onVideoStatus(4, videoInfo);
                }
                if(Config.enableProbe || Config.enableProbeX){
                    if(VideoTestManager.getInstance().getNetworkType().equals("IBS") || VideoTestManager.getInstance().getNetworkType().equals("PROBE")){
                        if (VideoTestManager.getInstance().getNetworkType().equals("PROBE")) {
                            presenter.qoeLogger.setStatusCode(4);
                        } else {
                            presenter.qoeLogger.setStatusCode(16);
                        }
                        // A stall is stamped with the wall-clock time at which this event arrives.
                        presenter.qoeLogger.setStatusDetail(System.currentTimeMillis()+"");
                        presenter.qoeLogger.setStatusText("2");
                        VideoTestManager.getInstance().setKqiMeter(presenter.qoeLogger);
                        VideoTestManager.getInstance().dispatchAction(4);
                    }
                }
                break;
            case 5:
                Log.i(TAG, "OnVideoPlayProgress STATE_CODE_PREPARED basic vidoinfo obtained, bitrate:" + videoInfo.getBitrate() + " resolution:" + resolution);
                // Prepared info goes to onVideoInfoReady rather than onVideoStatus.
                if(presenter.videoPlayerCallback != null && !presenter.videoPlayer.isStopped()){
                    presenter.videoPlayerCallback.onVideoInfoReady(videoInfo);
                }
                break;
            case 6:
                Log.i(TAG, "OnVideoPlayProgress STATE_CODE_END");
                if (Config.enableProbeX) {
                    if(VideoTestManager.getInstance().getNetworkType().equals("PROBE")) {
                        presenter.speedProbe.stop();
                        // The probe report reaches the test manager through setHost.
                        VideoTestManager.getInstance().setHost(presenter.speedProbe.getReport());
                    }
                }
                // Both trackers stop on end, whatever the network type.
                ipTracker.stop();
                networkMonitor.stop();

                // End is forwarded as status 5, and unlike the other codes it is sent even when
                // the player is stopped.
                if (presenter.videoPlayerCallback != null ){
                    presenter.videoPlayerCallback.onVideoStatus(5,videoInfo);
                }

                if(Config.enableProbe || Config.enableProbeX){
                    if(VideoTestManager.getInstance().getNetworkType().equals("IBS") || VideoTestManager.getInstance().getNetworkType().equals("PROBE")){
                        if (VideoTestManager.getInstance().getNetworkType().equals("PROBE")) {
                            presenter.qoeLogger.setStatusCode(4);
                        } else {
                            presenter.qoeLogger.setStatusCode(16);
                        }
                        presenter.qoeLogger.setStatusDetail(System.currentTimeMillis()+"");
                        presenter.qoeLogger.setStatusText("3");
                        VideoTestManager.getInstance().setKqiMeter(presenter.qoeLogger);
                        VideoTestManager.getInstance().dispatchAction(4);
                    }
                }

                // Same condition under which startVideoTest skips muting, so the volume is
                // restored only when it was muted.
                if(Config.enableQuic && VideoTestManager.getInstance().getNetworkOperator() != null && VideoTestManager.getInstance().getNetworkOperator().contains("山东")){
                }else {
                    //restore volume setting
                    AudioManager audioManager = (AudioManager) presenter.stateMachine.getFragment().getActivity().getSystemService(Context.AUDIO_SERVICE);
                    // Puts back the volume that muteMediaVolume saved before playback.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, presenter.savedVolume, AudioManager.FLAG_PLAY_SOUND);
                }
                break;
        }
        // The VMOS calculator sees every code, including codes no case handles, along with the
        // possibly ping-enriched VideoInfo.
        pingMonitor.onStateChanged(stateCode, videoInfo);
    }
}
