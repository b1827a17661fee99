/*
 * Timer job that InitialBufferCalculator.start schedules every 10 ms on the Timer's own thread.
 * Each run checks up to four download thresholds against the calculator's shared sample list: the
 * 2-second one, the 3-second one (only for the site literal tested below), the initial one and the
 * user-defined one. Each threshold's reached flag makes it fire at most once. When a threshold is
 * crossed, the task reports a duration/byte pair to the listener and can push a KQI status to
 * VideoTestManager. The run then either stops the calculator or appends a fresh traffic sample.
 */
package com.norvedor.buffer.initial;

import android.net.TrafficStats;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.traffic.TrafficCounter;

import java.util.TimerTask;

class CycleSpeedTask extends TimerTask {

    final InitialBufferCalculator calculator;

    CycleSpeedTask(InitialBufferCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void run() {
        // stop() sets this flag before it cancels the timer, so a run that has already been
        // scheduled does nothing.
        if (calculator.stopped) {
            return;
        }

        // hasEnoughTraffic stays false until three samples exist, so the first three runs only
        // collect samples.
        if (!calculator.stopped && !calculator.ottReached && calculator.hasEnoughTraffic(calculator.ottThreshold)) {
            calculator.ottReached = true;
            // calcBufferEndTime trims samples older than the start time out of the shared list.
            // Any findEndIndex call made after it therefore indexes the trimmed list.
            calculator.listener.onReachBufferThreshold2Seconds(calculator.calcBufferEndTime(calculator.ottThreshold));
        }
        if (calculator.videoInfo.getWebsiteName().contains("migu")) {
            if (!calculator.stopped && !calculator.miguReached && calculator.hasEnoughTraffic(calculator.miguThreshold)) {
                calculator.miguReached = true;//找到了后进行输出
                calculator.listener.onReachBufferThreshold3Seconds(calculator.calcBufferEndTime(calculator.miguThreshold));
                // The status detail is the wall-clock time of the first sample that crossed the
                // threshold. It is read from the same list that calcBufferEndTime has just
                // trimmed.
                if (Config.enableProbeX && VideoTestManager.getInstance().getNetworkType().equals("PROBE") && TestSettingPrefsActivity.isVideoProxySimulateMode()) {
                    //这样也能输出这个指标
                    calculator.rateCalculator.setStatusCode(4);
                    int endIndex = InitialBufferCalculator.findEndIndex(calculator.miguThreshold, calculator.trafficSamples);
                    calculator.rateCalculator.setStatusDetail("" + calculator.trafficSamples.get(endIndex).timeMillis);
                    calculator.rateCalculator.setStatusText("5");
                    VideoTestManager.getInstance().setKqiMeter(calculator.rateCalculator);
                    VideoTestManager.getInstance().dispatchAction(4);
                }
            }
        }
        if (!calculator.stopped && !calculator.initReached && calculator.hasEnoughTraffic(calculator.initThreshold)) {
            calculator.initReached = true;//找到了后进行输出
            calculator.listener.onReachBufferThreshold(calculator.calcBufferEndTime(calculator.initThreshold));
            // The value stored here is the speed that calcBufferEndTimeMs returns, not a time.
            calculator.videoInfo.setInitBufPeekThr(calculator.calcBufferEndTimeMs(calculator.initThreshold));
            if (!calculator.userDefinedEnabled) {
                //未启用用户自定义缓冲量时与默认值对齐
                calculator.videoInfo.setInitBufPeekThrUserDefined(calculator.videoInfo.getInitBufPeekThr());
            }
            if (Config.enableProbeX && VideoTestManager.getInstance().getNetworkType().equals("PROBE")) {
                // The user-defined case and the site literal tested here are not dispatched from
                // this branch. Those cases are dispatched by the user-defined or 3-second
                // branches.
                if (!InitialBufferController.shouldUseUserDefinedBuffer(calculator.videoInfo) && !calculator.videoInfo.getWebsiteName().contains("migu")) {
                    calculator.rateCalculator.setStatusCode(4);
                    int endIndex = InitialBufferCalculator.findEndIndex(calculator.initThreshold, calculator.trafficSamples);
                    calculator.rateCalculator.setStatusDetail("" + calculator.trafficSamples.get(endIndex).timeMillis);
                    calculator.rateCalculator.setStatusText("5");
                    VideoTestManager.getInstance().setKqiMeter(calculator.rateCalculator);
                    VideoTestManager.getInstance().dispatchAction(4);
                }
            }

        }
        // The user threshold is also checked for the tested site outside simulate mode. This
        // matches InitialBufferController.start, which enables the user threshold in that case.
        if (!calculator.stopped && !calculator.userDefinedReached && (calculator.userDefinedEnabled || (calculator.videoInfo.getWebsiteName().contains("migu") && !TestSettingPrefsActivity.isVideoProxySimulateMode()))
                && calculator.hasEnoughTraffic(calculator.userThreshold)) {
            calculator.userDefinedReached = true;//找到了后进行输出
            calculator.listener.onReachBufferThresholdUserDefined(calculator.calcBufferEndTime(calculator.userThreshold));

            calculator.videoInfo.setInitBufPeekThrUserDefined(calculator.calcBufferEndTimeMs(calculator.userThreshold));
            if (Config.enableProbeX && VideoTestManager.getInstance().getNetworkType().equals("PROBE") ) {
                if (!TestSettingPrefsActivity.isVideoProxySimulateMode() || (!calculator.videoInfo.getWebsiteName().contains("migu") && TestSettingPrefsActivity.isVideoProxySimulateMode())) {
                    calculator.rateCalculator.setStatusCode(4);
                    int endIndex = InitialBufferCalculator.findEndIndex(calculator.userThreshold, calculator.trafficSamples);
                    calculator.rateCalculator.setStatusDetail("" + calculator.trafficSamples.get(endIndex).timeMillis);
                    calculator.rateCalculator.setStatusText("5");
                    VideoTestManager.getInstance().setKqiMeter(calculator.rateCalculator);
                    VideoTestManager.getInstance().dispatchAction(4);
                }
            }
        }

        // Only the initial threshold, and the user threshold when it is enabled, decide when to
        // stop; the 2- and 3-second thresholds do not. The run that stops adds no sample.
        if ((calculator.initReached && (!calculator.userDefinedEnabled || calculator.userDefinedReached)) && !calculator.stopped) {// 已经足够
            calculator.stop();
        } else {
            TrafficSample sample = new TrafficSample();
            sample.timeMillis = System.currentTimeMillis();
            // With Config.skipWarmup the sample counts bytes received by the whole device.
            // Otherwise it counts only the UID that TrafficCounter maps to the website.
            if (Config.skipWarmup) {
                sample.rxBytes = TrafficStats.getTotalRxBytes();
            } else {
                sample.rxBytes = TrafficStats.getUidRxBytes(TrafficCounter.getUidForWebsite(calculator.videoInfo.getWebsiteName()));
            }
            // This must come before add. appendCycleRecord compares the new sample with the list's
            // current last element, which would otherwise be the sample itself.
            calculator.appendCycleRecord(sample);
            calculator.trafficSamples.add(sample);
        }
    }
}
