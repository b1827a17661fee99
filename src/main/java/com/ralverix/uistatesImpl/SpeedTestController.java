/*
 * Runs a ten-second upload speed test and reports the result. startTest takes the VideoInfo from
 * the engine's DownloadTestPresenter state and starts the upload threads, a 100 ms throughput
 * sampler, a 200 ms progress sampler and the traffic monitor. It then posts finishTest to
 * uiHandler 10 s later. finishTest sets testFinished, which also makes each timer task stop the
 * timers itself. It then fills the VideoInfo with ping, tag, speed, debug and traceroute data,
 * sends it on an executor and reports it to the listener. The tasks and runnables share the
 * package fields elapsedTicks, sampleCount, peakSpeed, uid and uiHandler.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.netprobe.TracerouteRunner;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.new_ui.PhoneNumberRegisterActivity;
import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.VideoInfo;
import com.norvedor.network.DnsAndPingInfo;
import com.norvedor.network.TaskExecutor;

import net.alnonex.TracerouteResult;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class SpeedTestController {
    /**
     * The flag is static, so every controller shares it, and the timer tasks read it on their own
     * threads; startTest clears it and finishTest sets it.
     */
    public static boolean testFinished = false;
    static final String TAG = SpeedTestController.class.getName();
    /**
     * Computed once when the class loads; startTest uploads random100.txt from this directory.
     */
    public static final String storageDir = Environment.getExternalStorageDirectory() + "/revealer/taldevio/";
    UploadTestListener callback;
    private Context context;
    int displayMode = 2;
    int peakSpeed = 0;
    private TrafficMonitor recorder;
    VideoInfo videoInfo;
    private VideoTestEngine engine;
    int uid = -1;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * The default Handler constructor binds it to the Looper of the thread that constructs the
     * controller, so posts from the timer and upload threads all run there.
     */
    Handler uiHandler = new UiHandler(this);
    private Timer timer2;
    private TimerTask timerTask2;
    int elapsedTicks = 0;
    /**
     * ThroughputSampleTask increments this once per 100 ms, and ThroughputUpdateRunnable reads it
     * to decide which samples to record.
     */
    int sampleCount = 0;


    private VideoInfo addPingInfo(VideoInfo info) {
        DnsAndPingInfo dnsAndPingInfo = findPingResult();
        if (dnsAndPingInfo != null) {
            // pingAvgRtt must hold an integer string; otherwise Integer.parseInt throws
            // NumberFormatException and finishTest stops before anything is sent.
            info.setUploadE2ERTT(Integer.parseInt(dnsAndPingInfo.pingAvgRtt));
        } else {
            FileLogger.getInstance().info(TAG, "addPingInfo: Ping info is null");
        }
        return info;
    }

    private void startUploadThreads(String str) {
        if (str != null) {
            Log.i(TAG, "upload_threads.length" + VideoTestManager.getInstance().getThreadCount());
            // One UploadRunnable runs per configured thread, and all of them upload the same file,
            // so the traffic sampled for this uid is their combined total.
            for (int i = 0; i < VideoTestManager.getInstance().getThreadCount(); i++) {
                new Thread(new UploadRunnable(this, str)).start();
            }
        }
    }

    private void sendVideoInfo(VideoInfo info) {
        VideoUploadThread videoUploadThread = new VideoUploadThread(this, "sendThread", info);
        TaskExecutor.getInstance().execute(videoUploadThread);
    }

    final void finishTest() {
        // The flag is set first so that the timer tasks stop themselves even if one fires during
        // the rest of this method.
        testFinished = true;
        stopTimers();
        this.recorder.stop();
        TestResult monitorData = this.recorder.getMonitorData();
        addPingInfo(this.videoInfo);
        this.videoInfo.setCTag(PhoneNumberRegisterActivity.loadRawCountryCode(this.context));
        this.videoInfo.setPTag(PhoneNumberRegisterActivity.loadRawPhoneNumber(this.context));
        this.videoInfo.setUploadULPeakSpeed(monitorData.getGpsLongitude());
        this.videoInfo.setUploadULAverageSpeed(monitorData.getLonBaidu());
        VideoTestManager.getInstance().getLogBuffer().append(monitorData.getNetworkType());
        this.videoInfo.setUploadSpeedDebugInfo(VideoTestManager.getInstance().getLogBuffer().toString());
        TracerouteResult tracerouteResult = this.findSpeedResult();
        this.videoInfo = TracerouteRunner.applyTracerouteInfo(this.videoInfo, tracerouteResult);
        sendVideoInfo(this.videoInfo);
        this.callback.onTestFinished(1, this.videoInfo);
    }

    private TracerouteResult findSpeedResult() {
        TracerouteResult tracerouteResult = null;
        // Scans every state and keeps the last PingState's trace result. With no PingState it
        // returns an empty TracerouteResult, so the caller never gets null.
        Iterator<VideoTestState> statesIterator = engine.getStateIterator();
        while (statesIterator.hasNext()) {
            VideoTestState videoTestState = statesIterator.next();
            tracerouteResult = videoTestState instanceof PingState ? (TracerouteResult) ((PingState) videoTestState).getTraceResult()
                                                     : tracerouteResult;
        }
        return tracerouteResult == null ? new TracerouteResult() : tracerouteResult;
    }

    private void startSampling() {
        this.timer = new Timer();
        this.timerTask = new SpeedSampleTask(this);
        this.timer.schedule(this.timerTask, 0, 200);
    }

    private void startThroughputSampling() {
        LinkedList<Long> linkedList = new LinkedList<Long>();
        this.timer2 = new Timer();
        this.timerTask2 = new ThroughputSampleTask(this, linkedList);
        this.timer2.schedule(this.timerTask2, 0, 100);
    }

    /**
     * Called both from finishTest and from the timer tasks. The null checks cover timers that were
     * never started, and a repeated cancel has no further effect.
     */
    final void stopTimers() {
        if (this.timerTask != null) {
            this.timerTask.cancel();
        }
        if (this.timer != null) {
            this.timer.purge();
            this.timer.cancel();
        }
        if (this.timerTask2 != null) {
            this.timerTask2.cancel();
        }
        if (this.timer2 != null) {
            this.timer2.purge();
            this.timer2.cancel();
        }
    }

    private DnsAndPingInfo findPingResult() {
        DnsAndPingInfo dnsAndPingInfo = null;
        // Same scan as findSpeedResult, but it keeps the last PingState's state value, or returns
        // a new DnsAndPingInfo when there is none.
        Iterator<VideoTestState> statesIterator = engine.getStateIterator();
        while (statesIterator.hasNext()) {
            VideoTestState videoTestState = statesIterator.next();
            dnsAndPingInfo = videoTestState instanceof PingState ? (DnsAndPingInfo) videoTestState.getStateValue()
                                                                 : dnsAndPingInfo;
        }
        return dnsAndPingInfo == null ? new DnsAndPingInfo() : dnsAndPingInfo;
    }

    public SpeedTestController(VideoTestEngine videoTestEngine, UploadTestListener uploadTest) {
        this.engine = videoTestEngine;
        this.callback = uploadTest;
        // The engine's fragment must be attached to an activity here; the controller keeps the
        // application context, not the activity.
        this.context = videoTestEngine.getFragment().getActivity().getApplicationContext();
        this.recorder = new TrafficMonitor(context, uploadTest);
        this.uid = getUid();
    }

    private int getUid() {
        return android.os.Process.myUid();
    }

    public void startTest() {
        String str = storageDir + "random100.txt";
        testFinished = false;
        // The last DownloadTestPresenter state supplies videoInfo. UploadRunnable reads its server
        // IP and finishTest fills it in; without such a state the field keeps its earlier value.
        Iterator<VideoTestState> statesIterator = this.engine.getStateIterator();
        while (statesIterator.hasNext()) {
            VideoTestState videoTestState = statesIterator.next();
            if (videoTestState instanceof DownloadTestPresenter) {
                this.videoInfo = (VideoInfo) videoTestState.getStateValue();
            }
        }
        startUploadThreads(str);
        startThroughputSampling();
        startSampling();
        this.recorder.start();
        this.uiHandler.postDelayed(new FinishTestRunnable(this), 10000);
    }


}
