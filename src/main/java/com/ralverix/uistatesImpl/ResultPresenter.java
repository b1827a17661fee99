/*
 * Supplies the rating screen with the newest play result from the engine's state history. When
 * fallback is on, or capture mode is on with probe X, construction also stops the packet capture.
 * The capture is named after the last result's website plus a timestamp, or the timestamp alone.
 * getLatestInfo scans the same history, reports the result to the manager in probe mode on IBS or
 * PROBE networks, and returns a display copy built by VideoDataForShow.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.util.Log;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoDataForShow;
import com.norvedor.entity.VideoInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class ResultPresenter {
    private static final String TAG = ResultPresenter.class.getName();
    private Context context;
    private VideoTestEngine stateContext;

    public ResultPresenter(VideoTestEngine videoTestEngine) {
        this.context = videoTestEngine.getFragment().getActivity();
        this.stateContext = videoTestEngine;
        if (Config.enableFallback || (TestSettingPrefsActivity.isCaptureDataPacketMode() && Config.enableProbeX)) {
            VideoInfo videoInfo = null;
            Iterator<VideoTestState> it = videoTestEngine.getStateIterator();
            while (it.hasNext()) {
                VideoTestState next = it.next();
                // Keeps the value of the last VideoPlayState in the history, so an earlier
                // result is replaced by a later one.
                videoInfo = next instanceof VideoPlayState ? (VideoInfo) next.getStateValue() : videoInfo;
            }
            Date date = new Date();
            // Capture names are the website name followed by an eight-digit date, an underscore
            // and a six-digit time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            if (videoInfo != null) {
                VideoTestManager.getInstance().stopCapture(videoInfo.getWebsiteName() + simpleDateFormat.format(date));
            } else {
                VideoTestManager.getInstance().stopCapture("" + simpleDateFormat.format(date));
            }
        }
    }

    public VideoInfo getLatestInfo() {
        VideoInfo videoInfo = null;
        Iterator<VideoTestState> it = this.stateContext.getStateIterator();
        while (it.hasNext()) {
            VideoTestState next = it.next();
            videoInfo = next instanceof VideoPlayState ? (VideoInfo) next.getStateValue() : videoInfo;
        }
        if (videoInfo != null) {
            if ((Config.enableProbe || Config.enableProbeX) && (VideoTestManager.getInstance().getNetworkType().equals("IBS") || VideoTestManager.getInstance().getNetworkType().equals("PROBE"))) {
                // The raw result is stored before dispatchAction(1) runs, while the caller
                // receives the converted copy.
                VideoTestManager.getInstance().setCurrentInfo(videoInfo);
                VideoTestManager.getInstance().dispatchAction(1);
            }
            // Each call repeats the scan, so in probe mode every call dispatches the action again.
            return (VideoInfo) new VideoDataForShow(videoInfo).transfer();
        }
        // Reached when no VideoPlayState in the history holds a value.
        Log.e(TAG, "ResultViewPresenter - getLatestvMOS: VideoInfo is null");
        return null;
    }
}
