/*
 * Runs a timed download speed test and fills one VideoInfo record for the listener. start() does
 * several things in order: it records operator, device, location and start-time fields, launches
 * one HttpSpeedTestThread per count from VideoTestManager.getMtu(), starts a 100 ms and a 200 ms
 * timer task and the TrafficMonitor, then schedules StopRecordingTask after ten seconds.
 * stopRecording() sets the static finished flag, cancels both timers and stops the monitor. It
 * then copies the monitor result and the selected address into the record and passes it to
 * listener.onTestFinished. The download URL is instance state that recordOperatorInformation may
 * replace, so it must be settled before the threads start.
 */
package com.ralverix.uistatesImpl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.dialog.ActivitySelectDialog;
import com.taldevio.utils.ServerSelector;
import com.taldevio.utils.TimeZoneUtils;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.lorsavan.location.provider.ConnectionManager;
import com.norvedor.entity.IPInfo;
import com.norvedor.entity.LBSInformation;
import com.norvedor.entity.VideoInfo;
import com.norvedor.filelog.Logger;
import com.norvedor.location.LocationHelper;
import com.taldevio.new_ui.VersionChecker;
import com.norvedor.network.CoordinateConverter;
import com.norvedor.network.DeviceIdProvider;
import com.norvedor.ui.dashtest.UrlUtils;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

// SpeedTestRunner: drives the speed test (download threads + sampling timers + chart updates)
public class SpeedTestRunner {

    private static final String TAG = SpeedTestRunner.class.getName();
    private Context context;
    /**
     * Static, so one flag is shared by every runner in the process; startRecording clears it
     * before the threads start and stopRecording sets it before any teardown.
     */
    public static boolean finished = false;
    private Timer sampleTimer;
    private TimerTask sampleTask;
    private Timer lbsTimer;
    private TimerTask lbsTask;
    int retryCount = 0;
    /**
     * One record per runner: every recording step writes into this object and stopRecording hands
     * the same object to the listener, so starting the runner again writes over it.
     */
    VideoInfo videoInfo = new VideoInfo();
    /**
     * Set in the constructor from android.os.Process.myUid(), the Linux user id of this app's
     * process; -1 only until then.
     */
    int uid = -1;
    Handler timeoutHandler = new StateHandler(this);
    /**
     * Replacement URL that recordOperatorInformation puts into downloadUrl for the first and third
     * lists of operator codes.
     */
    private String downloadUrl1 = "http://appdl.hicloud.com/dl/appdl/application/apk/11/1190ae0a1dd54886a647d26752c35b19/com.popcap.pvz2cthdhwct.1707121017.apk";
    /**
     * Read from ServerSelector when the runner is built; recordOperatorInformation may overwrite
     * it before startDownloadThreads reads it.
     */
    String downloadUrl = ServerSelector.getInstance().getVideoUrl();

    /**
     * These counters and peakSpeed start at zero and are package-private, so classes in this
     * package that are handed this runner can reach them.
     */
    int sampleCount = 0;
    int errorCount = 0;
    int tickCount = 0;
    int peakSpeed = 0;
    IPInfo ueInfo;
    @SuppressLint("HandlerLeak")
    Handler pingHandler = new IdleHandler(this);
    /**
     * Built with the same listener as this runner; started last in start() and stopped in
     * stopRecording before its data is read.
     */
    private TrafficMonitor speedTester;
    private VideoTestEngine stateMachine;

    DownloadListener listener;


    public SpeedTestRunner(VideoTestEngine stateMachine, DownloadListener listener) {

        super();

        this.stateMachine = stateMachine;

        // The activity behind the state machine's fragment is the Context for every later call,
        // including the monitor built below.
        context = stateMachine.getFragment().getActivity();
        this.listener = listener;

        speedTester = new TrafficMonitor(context, listener);

        this.uid = getUid();
    }

    private void startDownloadThreads(String urlStr, String downPath) {
        Log.i(TAG, "download_threads.length:" + VideoTestManager.getInstance().getMtu());
        Log.i(TAG, "download_url:" + urlStr);
        // The thread count is re-read from getMtu() on each loop check; a value of 0 or less
        // starts no threads. Each thread gets its index i, the URL and the download folder.
        for (int i = 0; i < VideoTestManager.getInstance().getMtu(); i++) {
            HttpSpeedTestThread t = new HttpSpeedTestThread(this, urlStr, i, downPath);
            t.start();
        }
    }

    /**
     * Timers are cancelled and the monitor stopped before getMonitorData is called, so the result
     * is read after sampling has ended.
     */
    final void stopRecording() {
        finished = true;
        cancelTimers();
        speedTester.stop();
        // The shared log buffer is emptied, then holds only the result's network type.
        VideoTestManager.getInstance().getLogBuffer().setLength(0);
        TestResult result = speedTester.getMonitorData();
        VideoTestManager.getInstance().getLogBuffer().append(result.getNetworkType());


        videoInfo.setTestFlag(VideoTestManager.getInstance().getResultCode());

        videoInfo.setDownloadDLPeakSpeed(result.getGpsLatitude());
        videoInfo.setDownloadDLAverageSpeed(result.getLatBaidu());


        // Each address part is copied only when it is non-null, non-empty and not the text "null"
        // in any letter case; a city of "NULL" is skipped, so the record keeps whatever value it
        // had.
        if (ActivitySelectDialog.addressInfo != null) {
            if (ActivitySelectDialog.addressInfo.streetAddress != null && !ActivitySelectDialog.addressInfo.streetAddress.toLowerCase().equals("null") && !ActivitySelectDialog.addressInfo.streetAddress.equals("")) {
                videoInfo.setStreet(ActivitySelectDialog.addressInfo.streetAddress);
            }

            if (ActivitySelectDialog.addressInfo.city != null && !ActivitySelectDialog.addressInfo.city.toLowerCase().equals("null") && !ActivitySelectDialog.addressInfo.city.equals("")) {
                videoInfo.setCity(ActivitySelectDialog.addressInfo.city);
            }

            if (ActivitySelectDialog.addressInfo.province != null && !ActivitySelectDialog.addressInfo.province.toLowerCase().equals("null") && !ActivitySelectDialog.addressInfo.province.equals("")) {
                videoInfo.setProvince(ActivitySelectDialog.addressInfo.province);
            }

            if (ActivitySelectDialog.addressInfo.country != null && !ActivitySelectDialog.addressInfo.country.toLowerCase().equals("null") && !ActivitySelectDialog.addressInfo.country.equals("")) {
                videoInfo.setCountry(ActivitySelectDialog.addressInfo.country);
            }
        }


        // Always reports code 1 to the listener, whatever result code was stored in the test flag
        // above.
        listener.onTestFinished(1, videoInfo);


    }

    /**
     * Samples start at once (delay 0) and repeat every 200 ms, so a ten-second run gives about
     * 10000 / 200 = 50 samples.
     */
    private void startSampleTimer() {
        sampleTimer = new Timer();
        sampleTask = new ProgressSampleTask(this);

        sampleTimer.schedule(sampleTask, 0, 200);
    }

    /**
     * A fresh records list is made on each call and handed only to TrafficSpeedTask, which runs at
     * once and every 100 ms, about 100 times in ten seconds.
     */
    private void startLbsTimer() {
        LinkedList<Long> records = new LinkedList<Long>();
        lbsTimer = new Timer();
        lbsTask = new TrafficSpeedTask(this, records);

        lbsTimer.schedule(lbsTask, 0, 100);
    }

    /**
     * Each task is cancelled, then its timer is purged and cancelled; the null checks let this run
     * even if the timers were never created. Cancelling does not interrupt a task already running.
     */
    final void cancelTimers() {
        if (sampleTask != null) sampleTask.cancel();
        if (sampleTimer != null) {
            sampleTimer.purge();
            sampleTimer.cancel();
        }
        if (lbsTask != null) lbsTask.cancel();
        if (lbsTimer != null) {
            lbsTimer.purge();
            lbsTimer.cancel();
        }
    }

    /**
     * The download folder under external storage is created with mkdir when missing, then passed
     * to every download thread.
     */
    private void startRecording() {
        String downPath = android.os.Environment.getExternalStorageDirectory() + "/speeddownload/";
        File filePath = new File(downPath);
        if (!filePath.exists()) {
            filePath.mkdir();
        }
        Log.i(TAG, "download file  path:" + downPath);
        finished = false;
        // Must come before startDownloadThreads, because it can replace downloadUrl for some
        // operator codes.
        recordOperatorInformation();

        startDownloadThreads(downloadUrl, downPath);

        videoInfo.setAPPVersionName("speedvideo_" + VersionChecker.getVersionName(context, context.getPackageName()));
        videoInfo.setUEResolution(UrlUtils.getScreenMinSize(context));
        videoInfo.setScenario(VideoTestManager.getInstance().getCurrentUrl());
        videoInfo.setUploadServerIP(ServerSelector.getInstance().getSelectedServer());

        IPInfo ipInfo = fetchIpInfo();
        ueInfo = ipInfo;

        // fetchIpInfo starts from a new IPInfo, so this is null only when a recorded parse result
        // held a null IPInfo; the lookup thread starts only in the non-null case.
        if (ipInfo != null) {
            videoInfo.setUEExternalIP(ipInfo.getUEExternalIP());
            videoInfo.setNetworkISPName(ipInfo.getNetworkISPName());
            Thread getSelectedTask = new Thread(new IpInfoFetcher(this));
            getSelectedTask.start();
        }

        recordLbsInformation(LBSInformation.getInstance());
        // The start time is taken after the threads and IP lookup have started, and it is stored
        // twice: as epoch milliseconds, and as local-time text in yyyy-MM-dd HH:mm:ss.SSS form.
        long starttime = System.currentTimeMillis();
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date date = new Date(starttime);
        videoInfo.setTmpStartCreateTime(sd.format(date));
        videoInfo.setStartCreateTime(starttime);
    }

    /**
     * Scans all recorded states; if several UrlParseState entries exist, the last one wins. Each
     * must hold a SpeedTestUrlParseResult as its state value, or the cast fails.
     */
    private IPInfo fetchIpInfo() {
        IPInfo ipInfo = new IPInfo();
        for (Iterator<VideoTestState> it = stateMachine.getStateIterator(); it.hasNext(); ) {
            VideoTestState state = it.next();
            if (state instanceof UrlParseState) {
                UrlParseState urlParseState = (UrlParseState) state;
                ipInfo = ((SpeedTestUrlParseResult) urlParseState.getStateValue()).getIpInfo();
                ((SpeedTestUrlParseResult) urlParseState.getStateValue()).getProfile().getServerIspName();
                ProfileVideoInfo profile = ((SpeedTestUrlParseResult) urlParseState.getStateValue()).getProfile();
                if (profile != null && profile.getNote() != null) {
                    videoInfo.setOpenServerStatus(profile.getNote());
                }
            }
        }
        return ipInfo;
    }

    private int getUid() {
        return android.os.Process.myUid();
    }

    /**
     * Order: record the start fields and launch the downloads, then the two timers, then the
     * monitor. StopRecordingTask runs once after 1000 * 10 = 10000 ms.
     */
    public void start() {
        startRecording();
        startLbsTimer();
        startSampleTimer();
        speedTester.start();
        timeoutHandler.postDelayed(new StopRecordingTask(this), 1000 * 10);
    }

    /**
     * Fills this runner's record from the given snapshot; startRecording passes
     * LBSInformation.getInstance().
     */
    public void recordLbsInformation(LBSInformation lbsInformation) {
        copyLbsInformation(videoInfo, lbsInformation, context);
    }

    /** The copy that recordLbsInformation makes, also used by VideoParamRecorder for a video test's record. */
    public static void copyLbsInformation(VideoInfo videoInfo, LBSInformation lbsInformation, Context context) {

        Log.i(TAG, "VideoParamRecorder set lbs information to VideoInfo : " + lbsInformation);
        videoInfo.setWifi_dbm(lbsInformation.getWifi_dbm());
        videoInfo.setDbm(lbsInformation.getDbm());
        videoInfo.setApn(lbsInformation.getApn());

        videoInfo.setLatBaidu(lbsInformation.getLatBaidu());
        videoInfo.setLonBaidu(lbsInformation.getLonBaidu());
        videoInfo.setLatMapquest(lbsInformation.getLatMapquest());
        videoInfo.setLonMapquest(lbsInformation.getLonMapquest());
        videoInfo.setLatGaode(lbsInformation.getLatGaode());
        videoInfo.setLonGaode(lbsInformation.getLonGaode());

        videoInfo.setMcc(lbsInformation.getMcc());
        videoInfo.setMnc(lbsInformation.getMnc());
        videoInfo.setMac(lbsInformation.getMac());
        videoInfo.setUeIp(lbsInformation.getUeIp());
        videoInfo.setWifissid(lbsInformation.getWifissid());
        videoInfo.setLink_speed(lbsInformation.getLink_speed());
        videoInfo.setModel(lbsInformation.getModel());
        videoInfo.setSdk(lbsInformation.getSdk());
        videoInfo.setRelease_num(lbsInformation.getRelease_num());
        videoInfo.setRssi(lbsInformation.getRssi());

        // The offset comes from TimeZoneUtils, not from the snapshot.
        videoInfo.setTimezoneOffset(TimeZoneUtils.getOffset());
        // Numeric cell values become text by string concatenation.
        videoInfo.setSINR("" + lbsInformation.getSINR());
        videoInfo.setRSRQ("" + lbsInformation.getRSRQ());
        videoInfo.setLac("" + lbsInformation.getLac());
        videoInfo.setCellid("" + lbsInformation.getCellid());
        videoInfo.setLocalCellID(lbsInformation.getLocalCellID());
        videoInfo.setENodeBID(lbsInformation.getENodeBID());

        // A fix counts only if it exists and is at most 10 * 1000 = 10000 ms old. A fix 12000 ms
        // old fails, since 12000 > 10000, so the GPS fields are zeroed and may instead be derived
        // from the coordinate pair copied above.
        Location lastLocation = LocationHelper.getInstance(context).getLastLocation();
        long timeSinceLastFix = LocationHelper.getInstance(context).getTimeSinceLastFix();
        if (lastLocation != null) {
            Logger.getInstance().writeLog(TAG, "得到经纬度：" + lastLocation.getLatitude() + " , " + lastLocation.getLongitude() + " 距离时间：" + timeSinceLastFix);
        }
        if (lastLocation == null || timeSinceLastFix > 10 * 1000) {
            videoInfo.setGpsLongitude("0.0");
            videoInfo.setGpsLatitude("0.0");

            //check valid to fetch baidu lat/long
            if (CoordinateConverter.isValidCoordinate(videoInfo.getLatBaidu(), videoInfo.getLonBaidu())) {
                // When the copied pair passes isValidCoordinate, it is parsed and converted with
                // toWgs84 into the GPS fields, replacing the "0.0" values.
                Location location = CoordinateConverter.parseLocation(videoInfo.getLatBaidu(), videoInfo.getLonBaidu());
                Location wgsLocation = CoordinateConverter.toWgs84(location);
                videoInfo.setGpsLatitude("" + wgsLocation.getLatitude());
                videoInfo.setGpsLongitude("" + wgsLocation.getLongitude());
            }

        } else {

            // The fresh fix fills the GPS fields; the copied pair is overwritten through toGcj02
            // only when it fails isValidCoordinate.
            videoInfo.setGpsLatitude("" + lastLocation.getLatitude());
            videoInfo.setGpsLongitude("" + lastLocation.getLongitude());
            //if no baidu lat/long, set it with china location.
            if (!CoordinateConverter.isValidCoordinate(videoInfo.getLatBaidu(), videoInfo.getLonBaidu())) {
                Location baiduLocation = CoordinateConverter.toGcj02(lastLocation);
                videoInfo.setLatBaidu(baiduLocation.getLatitude() + "");
                videoInfo.setLonBaidu(baiduLocation.getLongitude() + "");
            }
        }
        Log.i(TAG, "videoInfo.getGpsLatitude()" + videoInfo.getGpsLatitude());
    }


    /**
     * The PLMN code is stored as read. Three lists of codes map to fixed operator names, and codes
     * in the first and third lists also switch downloadUrl to downloadUrl1. A null or unlisted
     * code takes its name from CellInfoHelper.
     */
    public void recordOperatorInformation() {

        String operatorCode = CellInfoHelper.getInstance().getOperatorCode(context);
        videoInfo.setPLMN(operatorCode);
        //get network Operator
        if (operatorCode != null && (operatorCode.equals("46000") || operatorCode.equals("46002") || operatorCode.equals("46007"))) { // 中国移动
            videoInfo.setNetworkOperatorName("China Mobile");
            downloadUrl = downloadUrl1;
        } else if (operatorCode != null && (operatorCode.equals("46001") || operatorCode.equals("46006"))) { // 中国联通
            videoInfo.setNetworkOperatorName("China Unicom");
        } else if (operatorCode != null && (operatorCode.equals("46003") || operatorCode.equals("46005") || operatorCode.equals("46011"))) { // 中国电信
            videoInfo.setNetworkOperatorName("China Telecom");
            downloadUrl = downloadUrl1;
        } else {
            videoInfo.setNetworkOperatorName(CellInfoHelper.getInstance().getOperatorName(context));
        }

        // The IMSI is always stored as an empty string; the IMEI comes from DeviceIdProvider.
        videoInfo.setIMSI("");
        videoInfo.setImei(DeviceIdProvider.getImei(context));
        //get network type: wifi or the mobile network type
        if (CellInfoHelper.getInstance().isWifiConnected(context)){
            videoInfo.setNetworktype("WiFi");
        }else{
            videoInfo.setNetworktype(ConnectionManager.getInstance().getCurrentNetwork()==null?null:ConnectionManager.getInstance().getCurrentNetwork().getTypeName());
        }

    }


}
