/*
 * Handles load, end and error callbacks for one playback session. The first a(String) call creates
 * the recorder session, notifies the session callback with code 1, stamps the start-create time,
 * sends a status record to VideoTestManager when probing applies, and records prepare latency. d()
 * completes the recorder; d() and a(g) both drop the player reference and call the PlayStopper
 * when one was given. The other callbacks only log.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.content.Context;
import android.util.Log;

import com.ralverix.externInterfaces.VideoInfoCallback;
import com.ralverix.externInterfaces.VideoInfoListener;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.lorsavan.adapter.kqimeter.StatusData;
import com.google.android.youtube.player.f;
import com.google.android.youtube.player.g;
import com.google.android.youtube.player.k;
import com.norvedor.buffering.stats.VideoParamRecorder;
import com.norvedor.cadence.PlayStopper;
import com.norvedor.entity.VideoInfo;

public class PlayerStateListener implements k{
    private static final String TAG = PlayerStateListener.class.getName();

    private Context context;
    private f player;
    private VideoInfo videoInfo;
    private VideoInfoListener sessionCallback;
    private VideoInfoCallback loadCallback;
    private VideoParamRecorder monitor;
    private LatencyTracker startTimeSink;
    private PlayStopper completionCallback;

    /**
     * Keeps the load-time setup to a single run even if a(String) fires again.
     */
    private boolean first = true;
    /**
     * One StatusData reused for every send; its fields are overwritten before each dispatch.
     */
    StatusData stats=new StatusData();
    public PlayerStateListener(Context context, f player, VideoInfo videoInfo,
                               VideoInfoListener sessionCallback, VideoInfoCallback loadCallback, VideoParamRecorder monitor, LatencyTracker startTimeSink,
                               PlayStopper completionCallback) {
        this.context = context;
        this.player = player;
        this.videoInfo = videoInfo;
        this.sessionCallback = sessionCallback;
        this.loadCallback = loadCallback;
        this.monitor = monitor;
        this.startTimeSink = startTimeSink;
        this.completionCallback = completionCallback;
    }

    @Override
    public void a() {
        Log.i(TAG, "YTPlayerStateChangeListener onLoading");
    }

    @Override
    public void a(String s) {
        Log.i(TAG, "YTPlayerStateChangeListener onLoaded: " + s);
        // One timestamp, so start-create time, status detail and prepare latency all hold the same
        // value.
        long time = System.currentTimeMillis();
        if (first) {
            first = false;
            monitor.onCreate();
            if (sessionCallback != null) {
                sessionCallback.onVideoInfo(1, videoInfo);
            }
            monitor.onInfo(701, 0);
           videoInfo.setStartCreateTime(time);
            // Sent only when either probe flag is set and the network type is IBS or PROBE; PROBE
            // gives status code 4, IBS gives 16, any other type sends nothing.
            if (
                (Config.enableProbe || Config.enableProbeX)&&
                    (VideoTestManager.getInstance().getNetworkType().equals("IBS")
                            || VideoTestManager.getInstance().getNetworkType().equals("PROBE"))
                ) {
                if (VideoTestManager.getInstance().getNetworkType().equals("PROBE")) {
                    stats.setStatusCode(4);
                } else {
                    stats.setStatusCode(16);
                }
                // Detail carries the load time in milliseconds as a decimal string.
                stats.setStatusDetail("" + time);
                stats.setStatusText("0");
                VideoTestManager.getInstance().setKqiMeter(stats);
                VideoTestManager.getInstance().dispatchAction(4);
            }
            startTimeSink.recordPrepareLatency(time);
            Log.i(TAG, "初缓起点此处赋值：" + time);
        }
    }

    @Override
    public void b() {
        Log.i(TAG, "YTPlayerStateChangeListener onAdStarted");
    }

    @Override
    public void c() {
        Log.i(TAG, "YTPlayerStateChangeListener onVideoStarted");
    }

    @Override
    public void d() {
        Log.i(TAG, "YTPlayerStateChangeListener onVideoEnded");
        monitor.onComplete();
        Log.i(TAG, "视频播放正常结束");
        if (completionCallback != null) {
            // The player reference is cleared only when a stopper exists; without one it is kept.
            player = null;
            completionCallback.stop();
        }
    }

    @Override
    public void a(g errorReason) {
        Log.i(TAG, "YTPlayerStateChangeListener onError: " + errorReason);

        // Unlike d(), an error does not call onComplete, so the recorder sees completion only on a
        // normal end.
        if (completionCallback != null) {
            player = null;
            completionCallback.stop();
        }
    }
}
