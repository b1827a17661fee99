/*
 * Drives an InitialBufferCalculator for one video and records its results in VideoInfo. start()
 * turns video size and duration into KB thresholds for 4, 2 and 3 seconds, plus a user-configured
 * duration, and passes them to the calculator. It then registers itself as the
 * BufferThresholdListener and starts sampling. Callbacks arrive on the calculator's timer thread.
 * Each one writes elapsed time, bytes and an end-of-buffer speed into VideoInfo, and the initial
 * and user-defined results also notify VideoInfoListener with codes 7 and 8. Until the threshold
 * is reached or the measurement stops, the update methods can replace thresholds from a reported
 * bitrate.
 */
package com.norvedor.buffer.initial;

import android.preference.PreferenceManager;
import android.util.Log;

import com.ralverix.externInterfaces.VideoInfoListener;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.MainApplication;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.d.videoconf.UrlListParser;
import com.norvedor.entity.VideoInfo;

import java.util.List;

import mlab.android.speedvideo.operator.R;

public class InitialBufferController implements InitialBufferControl, BufferThresholdListener {

    private final static String TAG= InitialBufferController.class.getName();

    private VideoInfo videoInfo;
    private InitialBufferCalculator calculator;
    private VideoInfoListener listener;

    /**
     * 5120 KB is both the fallback size and the "not yet set" marker that start() tests.
     */
    private int defaultBufferSize = 5120;

    private int initBufferSize = defaultBufferSize;
    private int initBufferSize2Seconds = defaultBufferSize;
    private int initBufferSize3Seconds = defaultBufferSize;
    private int userDefinedBufferSize = defaultBufferSize;
    private boolean stopped = false;
    private boolean initReached = false;
    private boolean userDefinedReached = false;
    private boolean userDefinedEnabled = false;

    //计算初始缓冲量到达时刻的下行速度
    public static double calcInitEndSpeed(List<TrafficSample> trafficSamples, int init_buffersize_threshold) {
        // Speed, in bits per ms (kbit/s), over the last 100 ms or more before the threshold
        // sample. It walks back from that sample to the first one at least 100 ms older. If none
        // is found, the loop ends on sample 0. With one sample or fewer, the result is 0.
        double init_end_dl_speed = 0;
        if (trafficSamples != null && trafficSamples.size() > 1 ) {
            TrafficSample endPoint = null, findPoint = null;
            int endIndex = InitialBufferCalculator.findEndIndex(init_buffersize_threshold, trafficSamples);
            endPoint = trafficSamples.get(endIndex);
            Log.i(TAG, "InitialBufferCalculator calcInitEndSpeed 100ms end Point" +endPoint);
            for (; endIndex >= 0; --endIndex) {
                findPoint = trafficSamples.get(endIndex);
                long duration = endPoint.timeMillis - findPoint.timeMillis;
                if (duration >= 100) {
                    Log.i(TAG, "InitialBufferCalculator calcInitEndSpeed 100ms start Point"+findPoint);
                    break;
                }
            }
            if (findPoint == null) {
                findPoint = trafficSamples.get(0);
            }
            // For example, 50000 bytes over 100 ms gives 50000*8/100 = 4000. The division is done
            // on longs before widening to double.
            init_end_dl_speed = (endPoint.rxBytes - findPoint.rxBytes) * 8 / (endPoint.timeMillis - findPoint.timeMillis);
        }
        return init_end_dl_speed;
    }

    /**
     * Reads the buffer duration in seconds from preferences, defaulting to "4". Under QUIC or
     * ProbeX PROBE, a numeric retry count replaces it. The result is false when the speed test is
     * disabled.
     */
    public static boolean shouldUseUserDefinedBuffer(VideoInfo videoInfo) {
        if (!Config.enableSpeedTest) {
            return false;
        }
        float bufferDurationSec = Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance()).getString(MainApplication.getInstance().getString(R.string.video_ini_buffer_pref_key), "4"));
        if (Config.enableQuic || (Config.enableProbeX && VideoTestManager.getInstance().getNetworkType().equals("PROBE"))) {
            String retryCount = VideoTestManager.getInstance().getRetryCount();
            if(UrlListParser.isNumeric(retryCount)) {
                bufferDurationSec = Float.parseFloat(retryCount);
            }
        }

        String provider = videoInfo == null ? null : videoInfo.getWebsiteName();
        // For youtube, durations above 6 s fall back to 4, which makes the result false.
        if (Config.enableSpeedTest && provider != null && provider.equals("youtube") && bufferDurationSec > 6) {
            bufferDurationSec = 4;
        }

        // 4 counts as the default, so 4 gives false, 6 gives true and 20 gives false. A youtube
        // duration of 8 becomes 4 and gives false.
        return bufferDurationSec != 4 && bufferDurationSec >= 1 && bufferDurationSec <= 15;
    }

    /**
     * Same duration source as shouldUseUserDefinedBuffer but without the youtube clamp or range
     * check. For example, "2.5" gives 2500.
     */
    public static int getBufferDurationMs() {
        //缓冲时长从用户配置中获取，单位秒
        float bufferDurationSec = Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance()).getString(MainApplication.getInstance().getString(R.string.video_ini_buffer_pref_key), "4"));
        if (Config.enableQuic || (Config.enableProbeX && VideoTestManager.getInstance().getNetworkType().equals("PROBE"))) {
            String retryCount = VideoTestManager.getInstance().getRetryCount();
            if(UrlListParser.isNumeric(retryCount)) {
                bufferDurationSec = Float.parseFloat(retryCount);
            }
        }
        return (int) (bufferDurationSec * 1000);
    }

    public InitialBufferController() {
        this.calculator = new InitialBufferCalculator();
    }

    /**
     * Video size times 8 over duration in ms gives the bitrate, and bitrate*seconds/8 gives KB.
     * Example: 10000000 bytes over 100000 ms gives 800, so 4 seconds gives 400 KB. Missing size or
     * duration falls back to 5120. videoInfo must be set.
     */
    private int calcBufferSizeByVideoInfo(int seconds) {
        if (videoInfo == null) {
            Log.e(TAG, "_getBufferSizeByVideoInfo videoInfo is null");
        }
        // A seconds value of 0 or less is treated as 4.
        seconds = seconds <= 0 ? 4 : seconds;
        //假设以4秒视频的初始化缓冲为基础，单位KB
        long videoSize = videoInfo.getVideoSize();

        long videoDurationMs = videoInfo.getDuration();
        int bitrate = 0;
        if (videoSize > 0 && videoDurationMs > 0) {
            bitrate = (int) (videoSize * 8 / videoDurationMs);
        }
        int initbuffersize = bitrate * seconds / 8;

        if (initbuffersize <= 0) {
            initbuffersize = defaultBufferSize;
            Log.i(TAG, "error: _getBufferSizeByVideoInfo 未在视频播放开始前获取到码率，默认设置为DEFAULT_BUFFER_SIZE");
        }
        Log.i(TAG, "_getBufferSizeByVideoInfo 设置BufferSize的大小为:" + initbuffersize);
        return initbuffersize;
    }

    private int calcBufferSizeByUserDefined() {
        if (videoInfo == null) {
            Log.e(TAG, "_getBufferSizeByVideoInfo videoInfo is null");
        }
        //单位KB
        long videoSize = videoInfo.getVideoSize();
        long videoDurationMs = videoInfo.getDuration();
        int bitrate = 0;
        if (videoSize > 0 && videoDurationMs > 0) {
            bitrate = (int) (videoSize * 8 / videoDurationMs);
        }
        float bufferDurationSec = Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance()).getString(MainApplication.getInstance().getString(R.string.video_ini_buffer_pref_key), "4"));
        if (Config.enableQuic || (Config.enableProbeX && VideoTestManager.getInstance().getNetworkType().equals("PROBE"))) {
            String retryCount = VideoTestManager.getInstance().getRetryCount();
            if(UrlListParser.isNumeric(retryCount)) {
                bufferDurationSec = Float.parseFloat(retryCount);
            }
        }

        // Same bitrate as calcBufferSizeByVideoInfo, times the configured duration, which may be
        // fractional. For example, 800 and 2.5 s give 250 KB.
        int initbuffersize = (int) (bitrate * bufferDurationSec / 8);

        if (initbuffersize <= 0) {
            initbuffersize = defaultBufferSize;
            Log.i(TAG, "error: _getBufferSizeByVideoInfo 未在视频播放开始前获取到码率，默认设置为DEFAULT_BUFFER_SIZE");
        }
        Log.i(TAG, "_getBufferSizeByUserDefined 用户配置的缓冲量大小为："+initbuffersize+"KB");
        return initbuffersize;
    }

    /*
    * 此时 videoInfo必须有值
    * 调用此函数时videoInfo必须不为空
    * */
    @Override
    public void start() {
        // 根据码率计算各个缓冲量门限
        if (initBufferSize == defaultBufferSize) {
            // Only thresholds still equal to the 5120 marker are computed here, so sizes already
            // set by updateBufferSize are kept. videoInfo must be set first.
            initBufferSize = calcBufferSizeByVideoInfo(4);
        }
        calculator.setInitThreshold(initBufferSize);


        if (initBufferSize2Seconds == defaultBufferSize) {
            initBufferSize2Seconds = calcBufferSizeByVideoInfo(2);
        }
        calculator.setOttThreshold(initBufferSize2Seconds);


        if (initBufferSize3Seconds == defaultBufferSize) {
            initBufferSize3Seconds = calcBufferSizeByVideoInfo(3);
        }
        calculator.setMiguThreshold(initBufferSize3Seconds);


        userDefinedEnabled = shouldUseUserDefinedBuffer(videoInfo);
        // User-defined thresholds are enabled when the configured duration differs from the
        // default. They are also enabled for the site literal tested here outside simulate mode.
        // Otherwise the user-defined buffer is recorded as 4 s.
        if (!userDefinedEnabled && !(videoInfo.getWebsiteName().contains("migu") && !TestSettingPrefsActivity.isVideoProxySimulateMode())) {
            calculator.setUserDefinedEnabled(false);
            videoInfo.setInitialBufferSizeUserDefined(4);
        } else {
            //视频缓冲时间从用户配置中获取
            if (userDefinedBufferSize == defaultBufferSize) {
                userDefinedBufferSize = calcBufferSizeByUserDefined();
            }
            calculator.setUserDefinedEnabled(true);
            if (userDefinedBufferSize > 0) {
                calculator.setUserThreshold(userDefinedBufferSize);
                // Integer division stores whole seconds, so 2500 ms is recorded as 2.
                videoInfo.setInitialBufferSizeUserDefined(getBufferDurationMs() / 1000);
            }
        }


        // The listener and videoInfo must be set before calculator.start, because the first timer
        // run already reads them.
        calculator.setListener(this);
        calculator.setVideoInfo(videoInfo);
        calculator.start();
    }

    @Override
    public void setListener(VideoInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReachBufferThreshold(TrafficSample info) {
        // info holds the elapsed time from the start, not a wall-clock time, and the bytes
        // received since the first sample. Adding the start time gives the absolute buffer end
        // time.
        Log.i(TAG, "onReachBufferThreshold Traffic Info:" + info + ",  ini buffer size: " + initBufferSize);
        initReached = true;

        if (videoInfo != null) {
            videoInfo.setHDVerifyResult(calculator.getLog());
            videoInfo.setInitEndDLSpeed(calcInitEndSpeed(calculator.getTrafficSamples(), initBufferSize));

            //信息中包含了时间与缓冲量
            videoInfo.setCreate_to_play_time((int) info.timeMillis);
            videoInfo.setFirstBufRxBytesFromCreate((int) info.rxBytes);
            videoInfo.setBufferEndTime(videoInfo.getStartCreateTime() + info.timeMillis);
        }

        // Without user-defined thresholds, the default results are copied into the user-defined
        // fields so both sets hold values.
        if (!userDefinedEnabled) {
            // 指标做对齐保护
            if (videoInfo != null) {
                videoInfo.setInitEndDLSpeedUserDefined((int) videoInfo.getInitEndDLSpeed());
                videoInfo.setCreate_to_play_timeUserDefined((int) info.timeMillis);
                videoInfo.setFirstBufRxBytesFromCreateUserDefined((int) info.rxBytes);
                videoInfo.setBufferEndTimeUserDefined(videoInfo.getStartCreateTime() + info.timeMillis);
            }
        }
        // Notification is suppressed once the measurement has stopped.
        if (listener != null && !stopped) {
            listener.onVideoInfo(7, videoInfo);
        }
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public boolean updateBufferSize(int bitrate) {
        // The bitrate is accepted only in the range 1..20480. It is rejected after stop or after
        // the initial threshold was reached, because that threshold has already fired. The
        // calculator reads the new thresholds on its next run.
        if (bitrate <= 0 || bitrate > 1024*20) {
            Log.e(TAG, "updateBufferSizeThreshold failed, input unformatted, input bitrate : " + bitrate);
            return false;
        }
        //如果已经找到则不进行刷新
        if (stopped || initReached) {
            Log.e(TAG, "updateBufferSizeThreshold failed, initial buffer zone is already filled with size:" + initBufferSize);
            return false;
        }
        //1 更新initBufferSize
        {
            // bitrate*seconds/8 in KB: 2000 gives 1000, 500 and 750 for 4, 2 and 3 seconds.
            initBufferSize = bitrate * 4 / 8;
            calculator.setInitThreshold(initBufferSize);


            initBufferSize2Seconds = bitrate * 2 / 8;
            calculator.setOttThreshold(initBufferSize2Seconds);


            initBufferSize3Seconds = bitrate * 3 / 8;
            calculator.setMiguThreshold(initBufferSize3Seconds);
            if (!userDefinedEnabled) {
                if (videoInfo != null) {
                    videoInfo.setInitialBufferSizeUserDefined(4);
                }
            }
        }
        Log.i(TAG, "updateBufferSizeThreshold 刷新缓冲量： " + initBufferSize + "KB, bitrate: " + bitrate);

        return true;
    }

    @Override
    public void stop() {
        stopped = true;
        if (calculator != null) {
            calculator.stop();
        }
    }

    @Override
    public void onReachBufferThresholdUserDefined(TrafficSample info) {
        // Results are written and notified only while the measurement is running and user-defined
        // thresholds are enabled. The reached flag is set regardless.
        Log.i(TAG, "onReachBufferThresholdUserDefined Traffic Info:" + info + ",  ini buffer size: " + userDefinedBufferSize);
        userDefinedReached = true;
        if (!stopped && userDefinedEnabled && videoInfo != null) {
            videoInfo.setHDVerifyResult(calculator.getLog());
            videoInfo.setInitEndDLSpeedUserDefined((int) calcInitEndSpeed(calculator.getTrafficSamples(), userDefinedBufferSize));

            //信息中包含了时间与缓冲量
            videoInfo.setCreate_to_play_timeUserDefined((int) info.timeMillis);
            videoInfo.setFirstBufRxBytesFromCreateUserDefined((int) info.rxBytes);
            videoInfo.setBufferEndTimeUserDefined(videoInfo.getStartCreateTime() + info.timeMillis);
        }
        if (listener != null && !stopped && userDefinedEnabled) {
            listener.onVideoInfo(8, videoInfo);
        }
    }

    @Override
    public boolean updateBufferSizeUserDefined(int bitrate) {
        // Rejected when user-defined thresholds are disabled, when the bitrate is outside
        // 1..20480, or once the measurement has stopped or the user-defined threshold was reached.
        if (!userDefinedEnabled) {
            Log.e(TAG, "updateBufferSizeThresholdUserDefined failed, do not set");
            return false;
        }
        if (bitrate <= 0 || bitrate > 1024*20) {
            Log.e(TAG, "updateBufferSizeThresholdUserDefined failed, input unformatted, input bitrate : " + bitrate + "kbps");
            return false;
        }
        //如果已经找到则不进行刷新
        if (stopped || userDefinedReached) {
            Log.e(TAG, "updateBufferSizeThresholdUserDefined failed, initial buffer zone is already filled with size:" + userDefinedBufferSize);
            return false;
        }
        //1 更新initBufferSize
        {
            // For example, 2000 with 6000 ms gives 2000*6000/8/1000 = 1500 KB.
            userDefinedBufferSize = bitrate* getBufferDurationMs() / 8 / 1000;
            calculator.setUserThreshold(userDefinedBufferSize);
            if (videoInfo != null) {
                videoInfo.setInitialBufferSizeUserDefined(getBufferDurationMs() / 1000);
            }
        }
        Log.i(TAG, "updateBufferSizeThresholdUserDefined 刷新缓冲量： " + userDefinedBufferSize + "KB, bitrate : " + bitrate + "kbps");
        return true;
    }

    @Override
    public void onOttBufferReached(int create_to_play_time) {
        // A threshold of 0 makes findEndIndex return the last sample, so this is the speed over
        // the newest 100 ms or more.
        Log.i(TAG, "onReachOTTBufferThreshold create_to_play_time: " + create_to_play_time);
        if (videoInfo != null) {
            videoInfo.setInitEndDLSpeedOTT((int)calcInitEndSpeed(calculator.getTrafficSamples(), 0));
        }
    }

    @Override
    public void onReachBufferThreshold2Seconds(TrafficSample info) {
        // The 2-second result records speed, time and bytes but no buffer end time.
        Log.i(TAG, "onReachBufferThreshold2Seconds Traffic Info: " + info + ", ini buffer size:" + initBufferSize2Seconds);

        if (videoInfo != null) {
            videoInfo.setInitEndDLSpeed2Seconds((int) calcInitEndSpeed(calculator.getTrafficSamples(), initBufferSize2Seconds));

            videoInfo.setCreate_to_play_time2Seconds((int) info.timeMillis);
            videoInfo.setFirstBufRxBytesFromCreate2Seconds((int) info.rxBytes);
        }
    }

    @Override
    public long getStartCreateTime() {
        // The calculator uses this as the start of measurement. videoInfo must be set.
        return videoInfo.getStartCreateTime();
    }

    @Override
    public void onReachBufferThreshold3Seconds(TrafficSample info) {
        // This writes the OTT fields, which onOttBufferReached also writes; whichever runs last
        // wins.
        Log.i(TAG, "onReachBufferThreshold3Seconds Traffic Info: " + info + ", ini buffer size:" + initBufferSize3Seconds);
        if (videoInfo != null) {
            videoInfo.setInitEndDLSpeedOTT((int) calcInitEndSpeed(calculator.getTrafficSamples(), initBufferSize3Seconds));
            videoInfo.setCreate_to_play_timeOTT((int) info.timeMillis);
            videoInfo.setFirstBufRxBytesFromCreateOTT((int) info.rxBytes);
            videoInfo.setBufferEndTimeOTT(videoInfo.getStartCreateTime() + info.timeMillis);
        }
    }
}
