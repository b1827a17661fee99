/*
 * Passes player callbacks on to a VideoParamRecorder and the shared VideoInfo, and starts a
 * background resolution poll. The first a() call reports preparation, records a start state with
 * the current resolution label, copies bitrate and height from the matching recorded segment, then
 * schedules a QualityDetectTask every 100 ms. a(boolean) sets the playing flag the task reads, and
 * c() marks a start on the LatencyTracker. The task reads and writes the package-visible fields
 * directly.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.content.Context;
import android.util.Log;

import com.ralverix.externInterfaces.VideoInfoCallback;
import com.ralverix.externInterfaces.VideoInfoListener;
import com.google.android.youtube.player.f;
import com.google.android.youtube.player.j;
import com.norvedor.buffering.stats.PlaybackSnapshot;
import com.norvedor.buffering.stats.VideoParamRecorder;
import com.norvedor.events.FormatInfo;
import com.norvedor.entity.VideoInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlaybackListener implements j {
    private static final String TAG = PlaybackListener.class.getName();

    private Context context;

    f player;
    VideoInfo videoInfo;
    VideoParamRecorder monitor;
    private LatencyTracker stopCallback;

    private VideoInfoListener sessionCallback;
    private VideoInfoCallback loadCallback;
    /**
     * Guards the one-time setup in a(); later calls skip it, so this listener creates only one
     * timer.
     */
    private boolean first = true;
    /**
     * Read by QualityDetectTask on the timer thread; while false the poll skips its resolution
     * check.
     */
    boolean playing = false;
    /**
     * Last height reported, so the poll acts only when the player's height differs from it.
     */
    int currentHeight = 0;
    Timer qualityTimer;
    TimerTask qualityTask;

    public PlaybackListener(Context context, f player, VideoInfo videoInfo,
                            VideoInfoListener sessionCallback, VideoInfoCallback loadCallback, VideoParamRecorder monitor, LatencyTracker stopCallback) {
        this.context = context;
        this.player = player;
        this.videoInfo = videoInfo;
        this.sessionCallback = sessionCallback;
        this.loadCallback = loadCallback;
        this.monitor = monitor;
        this.stopCallback = stopCallback;
    }

    /**
     * Takes the first recorded segment whose resolution equals the player's current height; with
     * no match, bitrate, content length and duration stay zero. For example, height 720 with
     * segments at 480 and 720 uses the 720 entry.
     */
    private void updateQualityInfo() {
        int height = YouTubeResolutionHelper.getResolution(player);
        double bitrate = 0L;
        int contentLength = 0;
        double segmentDuration = 0;
        List<FormatInfo> formats = monitor.segmentRecorder.getSegments();

        for (int i = 0; i < formats.size(); i++) {
            FormatInfo format = formats.get(i);
            if (format.getResolution() == height) {
                bitrate = format.getBitrate();
                contentLength = format.getContentLength();
                segmentDuration = format.getDuration();
                break;
            }
        }

        videoInfo.setBitrate(bitrate);
        videoInfo.setHeight(height);
        // Only clen and dur carry data; content length 1000 and duration 2.5 give the query
        // clen=1000&dur=2.5.
        String firstUrl = "http://www.youtube.com?" + "clen=" + contentLength + "&dur=" + segmentDuration;
        monitor.onFirstSegmentUrl(firstUrl);
    }

    private void onPlayStarted() {

    }

    @Override
    public void a() {
        Log.i(TAG, "YTPlaybackEventListener on Playing");
        if (first) {
            first = false;
            monitor.onInfo(702, 0);
            monitor.onPrepared(new PlaybackSnapshot(videoInfo));

            monitor.segmentRecorder.onPlayerStateChange("1", YouTubeResolutionHelper.getResolutionLabel(player), System.currentTimeMillis());

            updateQualityInfo();
            currentHeight = YouTubeResolutionHelper.getResolution(player);
            playing = true;
            qualityTimer = new Timer("YTPlaybackEventListener quality detect timer");
            qualityTask = new QualityDetectTask(this);
            // First run after 100 ms, then every 100 ms on the timer's own thread.
            qualityTimer.schedule(qualityTask, 100L, 100L);
        }
        onPlayStarted();
    }

    @Override
    public void b() {
        Log.i(TAG, "YTPlaybackEventListener onPaused");
    }

    @Override
    public void c() {
        Log.i(TAG, "YTPlaybackEventListener onStopped");
        stopCallback.markStart();
    }

    @Override
    public void a(boolean buffering) {
        Log.i(TAG, "YTPlaybackEventListener onBuffering: " + buffering);
        // Buffering start reports progress 0 with state code 3; buffering end reports 100 with
        // code 1, the code the first a() also uses.
        if (buffering) {
            monitor.onBufferingUpdate(new PlaybackSnapshot(), 0);
            monitor.segmentRecorder.onPlayerStateChange("3", YouTubeResolutionHelper.getResolutionLabel(player), System.currentTimeMillis());
        } else {
            monitor.onBufferingUpdate(new PlaybackSnapshot(), 100);
            monitor.segmentRecorder.onPlayerStateChange("1", YouTubeResolutionHelper.getResolutionLabel(player), System.currentTimeMillis());
        }
        playing = !buffering;
    }

    @Override
    public void a(int position) {

    }
}
