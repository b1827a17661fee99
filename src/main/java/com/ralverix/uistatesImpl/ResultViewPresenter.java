/*
 * Derives the result screen's data from the engine's state history. Every lookup walks the state
 * iterator and keeps the value of the last VideoPlayState it finds, then reads the bandwidth,
 * buffering count, website or a display copy of that VideoInfo. getRecommendedResolution combines
 * the first three to pick "uq", "1440" or nothing for the follow-up test button. The constructor
 * stops packet capture when the matching config flags are set.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.norvedor.entity.VideoDataForShow;
import com.norvedor.entity.VideoInfo;
import com.norvedor.ui.dashtest.UrlUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

/**
 * Reads the most recent VideoPlayState value from the engine's state list to report results and
 * suggest a follow-up resolution.
 */
public class ResultViewPresenter {
    private static final String TAG = ResultViewPresenter.class.getName();
    private Context context;
    private VideoTestEngine controller;

    /**
     * The context comes from the controller's fragment activity, so the fragment must be attached
     * when the presenter is built.
     */
    public ResultViewPresenter(VideoTestEngine controller) {
        context = controller.getFragment().getActivity();
        this.controller = controller;
        // Stop the capture, named after the tested website and the current time
        if (Config.enableFallback ||
                (TestSettingPrefsActivity.isCaptureDataPacketMode() && Config.enableProbeX)) {
            // The loop walks the whole history rather than stopping at the first match, so the
            // latest VideoPlayState wins; each getter below repeats the same scan.
            Iterator<VideoTestState> iterator = controller.getStateIterator();
            VideoInfo lastInfo = null;
            while (iterator.hasNext()) {
                VideoTestState state = iterator.next();
                if (state instanceof VideoPlayState) {
                    lastInfo = (VideoInfo) state.getStateValue();
                }
            }
            // The capture name is the website name followed by a yyyyMMdd_HHmmss timestamp, or the
            // timestamp alone when no play result exists.
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

            if (lastInfo != null) {
                VideoTestManager.getInstance().stopCapture(lastInfo.getWebsiteName() +
                        dateFormat.format(date));
            } else {
                VideoTestManager.getInstance().stopCapture("" + dateFormat.format(date));
            }
        }
    }

    /**
     * Returns the latest play result's capability bandwidth, or 0 when no VideoPlayState is in the
     * history; 0 gives no recommendation unless buffering occurred.
     */
    private int getNetworkBandwidth() {
        //Gain network bandwidth
        Iterator<VideoTestState> iterator = controller.getStateIterator();
        VideoInfo lastInfo = null;
        while (iterator.hasNext()) {
            VideoTestState state = iterator.next();
            if (state instanceof VideoPlayState) {
                lastInfo = (VideoInfo) state.getStateValue();
            }
        }
        int networkCapabilityDownBandwidthInfo = 0;

        if (lastInfo != null) {
            networkCapabilityDownBandwidthInfo = lastInfo.getNetworkCapibilityBandwidth();
        } else {
            Log.e(TAG, "ResultViewPresenter - _getNetworkCapabilityBandwidth: VideoInfo is null");
        }

        return networkCapabilityDownBandwidthInfo;
    }

    /**
     * Returns the latest play result's buffering count, or 0 when there is none; any positive
     * count forces the "uq" recommendation.
     */
    private int getBufferTimes() {
        Iterator<VideoTestState> iterator = controller.getStateIterator();
        VideoInfo lastInfo = null;
        while (iterator.hasNext()) {
            VideoTestState state = iterator.next();
            if (state instanceof VideoPlayState) {
                lastInfo = (VideoInfo) state.getStateValue();
            }
        }
        int bufferTimes = 0;

        if (lastInfo != null) {
            bufferTimes = lastInfo.getCountBufferTimes();
        } else {
            Log.e(TAG, "ResultViewPresenter - getCountBufferTimes: VideoInfo is null");
        }

        return bufferTimes;
    }

    /**
     * Returns the latest website name, or null; callers null-check it before applying the
     * site-specific rules.
     */
    private String getWebsiteName() {
        Iterator<VideoTestState> iterator = controller.getStateIterator();
        VideoInfo lastInfo = null;
        while (iterator.hasNext()) {
            VideoTestState state = iterator.next();
            if (state instanceof VideoPlayState) {
                lastInfo = (VideoInfo) state.getStateValue();
            }
        }
        String website = null;

        if (lastInfo != null) {
            website = lastInfo.getWebsiteName();
        } else {
            Log.e(TAG, "ResultViewPresenter - _getWebsiteName: VideoInfo is null");
        }

        return website;
    }

    /**
     * Returns a display copy of the latest play result built by VideoDataForShow.transfer, or null
     * when the history holds no play state.
     */
    public VideoInfo getLatestVideoInfo() {
        // Gain latast vMOS
        Iterator<VideoTestState> iterator = controller.getStateIterator();
        VideoInfo lastInfo = null;
        while (iterator.hasNext()) {
            VideoTestState state = iterator.next();
            if (state instanceof VideoPlayState) {
                lastInfo = (VideoInfo) state.getStateValue();
            }
        }
        VideoInfo transferInfo = null;
        if (lastInfo != null) {
            // With a probe config and an IBS or PROBE network type, the raw info is also handed to
            // VideoTestManager and action 1 is dispatched, so every call of this method repeats
            // that dispatch.
            if ((Config.enableProbe || Config.enableProbeX) &&
                    (VideoTestManager.getInstance().getNetworkType().equals("IBS") || VideoTestManager
                            .getInstance().getNetworkType().equals("PROBE"))) {
                VideoTestManager.getInstance().setCurrentInfo(lastInfo);
                VideoTestManager.getInstance().dispatchAction(1);
            }
            VideoDataForShow videoDataForShow = new VideoDataForShow(lastInfo);
            transferInfo = (VideoInfo) videoDataForShow.transfer();
        } else {
            Log.e(TAG, "ResultViewPresenter - getLatestvMOS: VideoInfo is null");
        }

        return transferInfo;
    }

    /**
     * Chooses the follow-up resolution in three passes: a bandwidth band, then a buffering
     * override, then site and device limits that can cancel the choice. It returns "uq", "1440" or
     * null, and setupTryButton shows a 720P button, a 2K button or no button to match.
     */
    public String getRecommendedResolution() {
        //If speed is relatively high, Do test for super high resolution,
        // e.g. 4k or uq
        String websiteName = getWebsiteName();
        int networkBandwidth = getNetworkBandwidth();
        String recommandedResolution = null;
        int bufferTimes = getBufferTimes();

        Log.i(TAG, "getRecommandedResolution 速率:" + networkBandwidth + " 卡顿次数" + bufferTimes);

        // The bands are: 1 to 5119 gives "uq", 5120 to 10239 gives none, and 10240 and up gives
        // "1440". A value of 0 or below matches no band and stays null. For example, 3000 gives
        // "uq" and 12000 gives "1440".
        if (networkBandwidth < 5120
                && networkBandwidth > 0) {
            recommandedResolution = "uq";

        } else if (networkBandwidth >= 5120
                && networkBandwidth < 10240) {
            recommandedResolution = null;

        } else if (networkBandwidth >= 10240) {
            recommandedResolution = "1440";

        }

        // Any buffering overrides the band, so a bandwidth of 12000 with 2 buffer events still
        // ends as "uq".
        if (bufferTimes > 0) {
            recommandedResolution = "uq";
        }

        //youku cannot test 1440P videos
        if (recommandedResolution != null && recommandedResolution.contains("1440")) {
            // One website name is excluded from "1440"; for it the result falls back to null, not
            // to "uq".
            if (websiteName != null && websiteName.contains("youku")) {
                Log.i(TAG, "getRecommandedResolution 速率很高，但是youku不能测试1440P的视频， " +
                        "speed:" + networkBandwidth);
                recommandedResolution = null;
            }
        }

        // The device checks apply to one website only and compare the smaller screen dimension
        // from UrlUtils with the SDK level. "uq" needs at least 720 and SDK 19; "1440" needs at
        // least 1440 and SDK 19.
        if (recommandedResolution != null) {
            int screedRes = UrlUtils.getScreenMinSize(context);
            int sdkInt = Build.VERSION.SDK_INT;
            if (recommandedResolution.equals("uq")) {
                if (websiteName != null && websiteName.equals("youtube") &&
                        (screedRes < 720 || sdkInt < 19)) {
                    Log.i(TAG, "getRecommandedResolution android平台不支持720P youtube dash sdk:"
                            + sdkInt + " screedRes:" + screedRes);
                    recommandedResolution = null;
                }
            } else if (recommandedResolution.equals("1440")) {
                if (websiteName != null && websiteName.equals("youtube")) {
                    CellInfoHelper helper = CellInfoHelper.getInstance();
                    String deviceModel = helper.getDeviceInfo().getModel();

                    if (screedRes < 1440 || sdkInt < 19) {
                        Log.i(TAG, "getRecommandedResolution android平台不支持1440P youtube dash sdk:" +
                                sdkInt + " screenRes:" + screedRes + " model: " + deviceModel);

                        recommandedResolution = null;
                    }
                }
            }
        }
        return recommandedResolution;
    }
}
