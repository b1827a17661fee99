package com.norvedor.buffering.stats;

import android.content.Context;
import android.util.Log;

import com.ralverix.externInterfaces.VideoInfoListener;
import com.ralverix.uistatesImpl.SpeedTestRunner;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.lorsavan.location.provider.ConnectionManager;
import com.norvedor.buffer.initial.InitialBufferController;
import com.norvedor.entity.LBSInformation;
import com.norvedor.entity.VideoInfo;
import com.norvedor.events.FormatInfo;
import com.norvedor.events.PlayerEventLogger;
import com.norvedor.filelog.Logger;
import com.norvedor.network.DeviceIdProvider;
import com.norvedor.quality.QualityTracker;
import com.norvedor.traffic.RebufferRecorder;
import com.norvedor.traffic.TrafficCounter;
import com.norvedor.traffic.TrafficRecorder;
import com.norvedor.ui.dashtest.BitrateEstimator;

/**
 * Turns the player callbacks of one playback into the QoE fields of its VideoInfo (first buffer,
 * stalls, traffic, bitrate, segments) and reports each stage to the listener with the state
 * codes 2 initial buffering, 3 playing, 4 stalling, 5 prepared and 6 end (the initial-buffer
 * controller reports 7 and 8). Media info 701 starts buffering and 702 ends it; the first 702 ends
 * the initial buffering, later ones end a stall. A buffer update of 0% starts a stall and 100% ends
 * it.
 */
public class VideoParamRecorder {

    private static final String TAG = VideoParamRecorder.class.getName();

    private final Context context;
    private VideoInfo videoInfo;
    private VideoInfoListener listener;

    /**
     * Adaptive state changes and segment formats (player API and page player).
     */
    public final QualityTracker segmentRecorder = new QualityTracker();
    private final PlayerEventLogger eventLogger = new PlayerEventLogger();
    private final TrafficRecorder trafficRecorder = new TrafficRecorder();
    private final InitialBufferController initialBuffer = new InitialBufferController();
    private RebufferRecorder rebufferRecorder;

    private boolean created = false;
    private boolean initialBuffering = true;
    private boolean stalling = false;
    private boolean destroyed = false;
    private long stallStartTime;

    public VideoParamRecorder(Context context) {
        this.context = context;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        segmentRecorder.setVideoInfo(videoInfo);
        eventLogger.setVideoInfo(videoInfo);
        trafficRecorder.setVideoInfo(videoInfo);
        initialBuffer.setVideoInfo(videoInfo);
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setListener(VideoInfoListener listener) {
        this.listener = listener;
        initialBuffer.setListener(listener);
    }

    private void report(int stateCode) {
        if (listener != null) {
            listener.onVideoInfo(stateCode, videoInfo);
        }
    }

    /**
     * Operator, IMEI and network type of the phone.
     */
    public void collectNetworkInfo() {
        String operatorCode = CellInfoHelper.getInstance().getOperatorCode(context);
        videoInfo.setPLMN(operatorCode);
        if (operatorCode != null && (operatorCode.equals("46000") || operatorCode.equals("46002") || operatorCode.equals("46007"))) { // 中国移动
            videoInfo.setNetworkOperatorName("China Mobile");
        } else if (operatorCode != null && (operatorCode.equals("46001") || operatorCode.equals("46006"))) { // 中国联通
            videoInfo.setNetworkOperatorName("China Unicom");
        } else if (operatorCode != null && (operatorCode.equals("46003") || operatorCode.equals("46005") || operatorCode.equals("46011"))) { // 中国电信
            videoInfo.setNetworkOperatorName("China Telecom");
        } else {
            videoInfo.setNetworkOperatorName(CellInfoHelper.getInstance().getOperatorName(context));
        }
        videoInfo.setIMSI("");
        videoInfo.setImei(DeviceIdProvider.getImei(context));
        if (CellInfoHelper.getInstance().isWifiConnected(context)) {
            videoInfo.setNetworktype("WiFi");
        } else {
            videoInfo.setNetworktype(ConnectionManager.getInstance().getCurrentNetwork() == null ? null : ConnectionManager.getInstance().getCurrentNetwork().getTypeName());
        }
    }

    /**
     * Copies the LBS snapshot into videoInfo, then the GPS coordinates from a fix younger than
     * 10 s, or else from a valid LatBaidu/LonBaidu pair ("0.0" without either).
     */
    public void fillLbsInfo(LBSInformation lbsInformation) {
        SpeedTestRunner.copyLbsInformation(videoInfo, lbsInformation, context);
    }

    /**
     * The player is created: the phone's network and LBS snapshot are taken, and traffic
     * counting, the initial-buffer thresholds and the event log start. Only the first call counts.
     */
    public void onCreate() {
        if (created) {
            return;
        }
        created = true;
        collectNetworkInfo();
        fillLbsInfo(LBSInformation.getInstance());
        if (videoInfo.getStartCreateTime() == 0) {
            videoInfo.setStartCreateTime(System.currentTimeMillis());
        }
        eventLogger.logPlayerCreate();
        trafficRecorder.startTracking();
        initialBuffer.start();
        rebufferRecorder = new RebufferRecorder(TrafficCounter.getUidForWebsite(videoInfo.getWebsiteName()));
    }

    /**
     * Takes the size, duration and bitrate the player knows; a new bitrate resizes the
     * initial-buffer thresholds. Reports 5.
     */
    public void onPrepared(PlaybackSnapshot snapshot) {
        if (videoInfo.getStartCreateTime() > 0 && videoInfo.getVideoPrepareLatency() == 0) {
            videoInfo.setVideoPrepareLatency((int) (snapshot.time - videoInfo.getStartCreateTime()));
        }
        if (snapshot.width > 0 && snapshot.height > 0) {
            videoInfo.setWidth(snapshot.width);
            videoInfo.setHeight(snapshot.height);
        }
        if (snapshot.duration > 0) {
            videoInfo.setDuration(snapshot.duration);
        }
        if (snapshot.bitrate > 0) {
            videoInfo.setBitrate(snapshot.bitrate);
        }
        updateBufferThresholds((int) videoInfo.getBitrate());
        report(5);
    }

    private void updateBufferThresholds(int bitrate) {
        if (bitrate > 0) {
            initialBuffer.updateBufferSize(bitrate);
            initialBuffer.updateBufferSizeUserDefined(bitrate);
        }
    }

    public void onBufferingUpdate(PlaybackSnapshot snapshot, int percent) {
        if (initialBuffering || destroyed) {
            return;
        }
        if (percent <= 0) {
            startStall(snapshot.time);
        } else if (percent >= 100) {
            endStall(snapshot.time);
        }
    }

    public void onInfo(int what, int extra) {
        if (destroyed) {
            return;
        }
        long now = System.currentTimeMillis();
        if (what == 701) {
            if (initialBuffering) {
                videoInfo.setStartBufferTime(now);
                report(2);
            } else {
                startStall(now);
            }
        } else if (what == 702) {
            if (initialBuffering) {
                endInitialBuffering(now);
            } else {
                endStall(now);
            }
        }
    }

    /**
     * Same as onInfo; the name the page player uses.
     */
    public void recordEvent(int what, int extra) {
        onInfo(what, extra);
    }

    private void endInitialBuffering(long now) {
        initialBuffering = false;
        int createToPlay = (int) (now - videoInfo.getStartCreateTime());
        videoInfo.setOLDcreate_to_play_time(createToPlay);
        videoInfo.setStartPlayTime(now);
        videoInfo.setPlayed(true);
        trafficRecorder.onFirstBufferEnd();
        eventLogger.logFirstBufferEnd();
        initialBuffer.onOttBufferReached(createToPlay);
        report(3);
    }

    private void startStall(long now) {
        if (stalling) {
            return;
        }
        stalling = true;
        stallStartTime = now;
        videoInfo.addBufferTimesByOne();
        rebufferRecorder.startRebuffer(now);
        eventLogger.logRebufferStart();
        report(4);
    }

    private void endStall(long now) {
        if (!stalling) {
            return;
        }
        stalling = false;
        long stallTime = now - stallStartTime;
        videoInfo.addTotalBufferTime(stallTime);
        if (stallTime > videoInfo.getMax_single_buffer_time()) {
            videoInfo.setMax_single_buffer_time(stallTime);
        }
        rebufferRecorder.stopRebuffer(now);
        eventLogger.logRebufferEnd();
        report(3);
    }

    /**
     * The first segment that matches the test type: its clen/dur give the bitrate.
     */
    public void onFirstSegmentUrl(String url) {
        videoInfo.setVideoURL(url);
        int bitrate = BitrateEstimator.estimateBitrate(url);
        Logger.getInstance().log(TAG, "first segment bitrate: " + bitrate + " url: " + url);
        if (bitrate > 0) {
            videoInfo.setBitrate(bitrate);
            updateBufferThresholds(bitrate);
        }
    }

    /**
     * Same as onFirstSegmentUrl; the name the page player uses.
     */
    public void recordVideoUrl(String url) {
        onFirstSegmentUrl(url);
    }

    /**
     * A URL the page requested at the given time; video segments go to the segment list and the
     * event log.
     */
    public void onVideoUrl(String url, long time) {
        if (url != null && url.contains("videoplayback")) {
            segmentRecorder.onSegmentUrl(url, time);
            eventLogger.logYouTubeSegment(new FormatInfo(url), time);
        }
    }

    /**
     * The video info (MPD) request finished loading at the given time.
     */
    public void onUrlRequest(String url, long time) {
        eventLogger.logMpdFinishLoading(url, time);
    }

    /**
     * The first playback request of the page player: the player is created.
     */
    public void onPlaybackRequest() {
        onCreate();
    }

    /**
     * Playback reached the end of the video.
     */
    public void onComplete() {
        if (!destroyed && videoInfo.getStopPlayTime() == 0) {
            videoInfo.setStopPlayTime(System.currentTimeMillis());
        }
    }

    /**
     * Closes the playback: an open stall ends here, a playback stopped before the end is marked
     * half-way stopped, and the traffic, segments, events and rebuffer rows are written into
     * videoInfo. Reports 6. Only the first call counts.
     */
    public void onDestroy() {
        if (destroyed) {
            return;
        }
        long now = System.currentTimeMillis();
        if (stalling) {
            endStall(now);
        }
        destroyed = true;
        if (videoInfo.getStopPlayTime() == 0) {
            videoInfo.setStopPlayTime(now);
            videoInfo.setIsHalfWayStopped(true);
        }
        if (videoInfo.getStartPlayTime() > 0) {
            videoInfo.setTotal_play_time(videoInfo.getStopPlayTime() - videoInfo.getStartPlayTime());
        }
        initialBuffer.stop();
        if (created) {
            trafficRecorder.stopTracking();
            videoInfo.setRebufferInfo(rebufferRecorder.getReport());
            eventLogger.logPlayerDestroy();
        }
        segmentRecorder.flushReports();
        report(6);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isInitialBuffering() {
        return initialBuffering;
    }
}
