package com.ralverix.externInterfaces.netprobe;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.taldevio.Config;
import com.taldevio.MainApplication;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.adapter.adb_socket.TestEventListener;
import com.lorsavan.adapter.kqimeter.StatusData;
import com.norvedor.entity.VideoInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

import mlab.android.speedvideo.operator.R;

/**
 * Holds the state shared by the steps of the video tests.
 */
public class VideoTestManager {
    /**
     * The Tag name for this class
     */
    private static final String TAG = VideoTestManager.class.getName();

    /**
     * The offset of the video to be downloaded from the test url
     */
    private String startOffset = "0";

    /**
     * The End offset of the video to be downloaded from the test url
     */
    private String endOffset = "0";

    /**
     * The Connection Timeout in seconds
     */
    private String timeoutSeconds = "30";

    /**
     * The Download Buffer size
     */
    private String bufferSize = "2000";

    /**
     * The Download Chunk size
     */
    private String chunkSize = "8192";

    /**
     * To store the Download retry count
     */
    private String retryCount = "4";

    /**
     * The max wait in milliseconds with src host
     */
    private String maxWaitMs = "2000";

    /**
     * The max number of time to retry on the src host
     */
    private String maxRetries = "4";

    /**
     * The info object of the currently playing video
     */
    private VideoInfo currentInfo = null;

    /**
     * The KQI meter status passed to the listener
     */
    private StatusData kqiMeter = null;

    /**
     * The Video title
     */
    private String title = "";

    /**
     * The Test startTime in milliseconds
     */
    private long startTime = 0;

    /**
     * The Source Url of the current video being downloaded
     */
    private String currentUrl;

    /**
     * The log buffer
     */
    private StringBuffer logBuffer = new StringBuffer();

    /**
     * The Elapsed time in milliseconds
     */
    private long elapsedTime = 0;

    /**
     * The Total Data Usage
     */
    private String dataUsage = "0";

    /**
     * To Store the Video SignalStrength
     */
    private String signalStrength = "0";

    /**
     * The host
     */
    private String host;

    /**
     * The event listener object
     */
    private TestEventListener listener;

    private ProfileVideoInfo currentVideo;

    /**
     * Returns the shared instance, which is built eagerly when the class loads.
     */
    public static VideoTestManager getInstance(){
        return INSTANCE;
    }

    private static VideoTestManager INSTANCE = new VideoTestManager();

    /**
     * Forwards the given event to the listener.
     * @param action the event
     */
    public void dispatchAction(int action) {
        // Action codes: 0 is total download, 1 is realtime stats, 2 is start, 3 is stop, 4 is KQI
        // ready, 5 is video info and 6 is first buffer. Codes 2 and 3 call the listener
        // unconditionally, so setListener must come first. The other codes are skipped while their
        // data is null. Unknown codes are ignored.
        switch (action) {
            case 0:
                if (currentInfo != null) {
                    this.listener.onTotalDownload(currentInfo);
                }
                break;

            case 1:
                if (currentInfo != null) {
                    this.listener.onRealtimeStats(currentInfo);
                }
                break;

            case 2:
                this.listener.onStart();
                break;

            case 3:
                this.listener.onStop();
                break;

            case 4:
                if (kqiMeter != null) {
                    this.listener.onKqiReady(kqiMeter);
                }
                break;

            case 5:
                if (currentInfo != null) {
                    this.listener.onVideoInfo(currentInfo);
                }
                break;

            case 6:
                if (currentInfo != null) {
                    this.listener.onFirstBuffer(currentInfo);
                }
                break;
        }
    }

    /**
     * To pop the next video from the video queue if videoQueue size > 0
     * @return the Profile Video Information
     */
    public ProfileVideoInfo popNextVideo() {
        // Returns null when the queue is null or empty, and currentVideo is then left unchanged.
        ProfileVideoInfo videoInfo = null;
        if (videoQueue != null && videoQueue.size() > 0) {
            if (Config.enableProbeX && getInstance().getNetworkType().equals("PROBE")) {
                // Probe mode picks at random without removing, so the queue never shrinks and the
                // same video can repeat. The number of runs is then governed by remainingTests.
                int index = new Random().nextInt(videoQueue.size());
                videoInfo = videoQueue.get(index);
                Log.i(TAG, "VideoTestsManager - _popNextTestVideo PA视频第： " + index + "条内容");
            } else if(TestSettingPrefsActivity.isLocalVideoServer()){
                // In local server mode, an entry whose URL contains "youtube" stays at the head
                // and is returned again on every call.
                videoInfo = videoQueue.get(0);
                if(videoInfo != null && videoInfo.getOriginalUrl() != null && !videoInfo.getOriginalUrl().contains("youtube")) {
                    videoQueue.remove(0);
                }
            } else{
                videoInfo = videoQueue.remove(0);
                Log.i(TAG, "VideoTestsManager - _popNextTestVideo 剩余视频： " + videoQueue.size() + "条内容");

            }
            currentVideo = videoInfo;
        }
        return videoInfo;
    }

    /**
     * To Store <code>ProfileVideoInfo</code> objects to be processed in the test mode
     */
    private ArrayList<ProfileVideoInfo> videoQueue;

    /**
     * To Store total number of test to perform
     */
    private int totalTests = 1; // by default would be at least one

    /**
     * To Store remaining number of test to perform
     */
    private int remainingTests = 1; // by default would be at least one

    /**
     * to know if the test has been stopped
     */
    private boolean stopRequested = false;

    /**
     * To know if the test playback has enabled
     */
    private boolean playbackEnabled = false;

    /**
     * The Duration in which each video will run
     */
    private String testInterval;

    /**
     * The default <code>SharedPreferences</code> object
     */
    private SharedPreferences prefs = null;

    /**
     * To Store the file path where result will be stored
     */
    private String outputFile;

    /**
     * The Network Type
     */
    private String networkType = "";

    /**
     * The Carrier details
     */
    private String carrier = "";

    /**
     * The Telephone Network Operator
     */
    private String operatorName = "";

    /**
     * To store the primary and the secondary Dns server
     */
    private String[] dnsServers = new String[]{"", ""};

    /**
     * To store the hosts list
     */
    private String[] hostList = new String[]{"", ""};

    /**
     * The flag to check for wifi only network
     */
    private boolean wifiOnly = false;

    /**
     * The flag to check for mobile network only
     */
    private boolean mobileOnly = false;

    /**
     * The result code
     */
    private int resultCode = 0;

    /**The int to track thread pool **/
    private int threadCount = 2;

    /**The int to Maximum transmission unit*/
    private int mtu = 4;

    /**
     * The network operator id
     */
    private String networkOperator = "";

    /**
     * The Cell id
     */
    private String cellId = "";

    /**
     * The Sim card details
     */
    private String sim = "";

    /**
     * The network Country location value
     */
    private String country = "";

    /**
     * To set the Intent value
     * @param intent the Intent
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    Intent intent;


    /**
     * To set the Start time in miliseconds of the current executing test
     * @param startTime the test start time
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public long getStartTime(){return startTime;}

    /**
     * To Initiates the RemainingTests as sets totalTest count what the user has settled
     * @param context the test context
     */
    public void init(Context context) {
        // Throws NumberFormatException if the stored count text is not an integer. The default is
        // "1".
        int count = Integer
                .parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.video_test_count_pref_key), "1"));

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // In local server or QUIC mode, a non-empty queue sets the count, so setVideoQueue must be
        // called before init for this to apply.
        if (TestSettingPrefsActivity.isLocalVideoServer() || Config.enableQuic) {
            if (videoQueue != null && videoQueue.size() > 0)
                count = videoQueue.size();
        }
        testInterval = TestSettingPrefsActivity.getVideoTestDuration() + "";
        if (TestSettingPrefsActivity.isOverrideEnabled() && !Config.enableProbeX) {
            testInterval = TestSettingPrefsActivity.getVideoTestDurationLive() + "";
        }
        totalTests = count;
        remainingTests = count;

        // The capture and su helpers below read this context, so init must run before them.
        this.context = context;
        if (Config.enableFallback || (TestSettingPrefsActivity.isCaptureDataPacketMode() && Config.enableProbeX)) {
            File tcpdumpFile = new File("/data/data/" + MainApplication.packageName + "/tcpdump");
            // The binary is copied only when it is missing or empty, so later inits skip the copy.
            if (!tcpdumpFile.exists() || tcpdumpFile.length() == 0) {
                copyTcpdumpBinary();
                // runSuCommand runs this chmod first, then copies files/tcpdump into the package
                // data directory and makes it executable.
                runSuCommand("chmod go-w " + context.getPackageCodePath());
            }
        }

        Log.i(TAG, "VideoTestManager initTestManager, 总需要测试的次数为: " + count);
    }

    Process process;
    DataOutputStream pcapStream = null;

    /**
     * Temporary capture name inside the capture directory. renameCapture later gives it the test
     * title.
     */
    private String tempPath() {
        return getCaptureDirectory() + "/temp";
    }
    public static String pcapPath;

    Context context;
    public void startCapture() {
        try {
            process = Runtime.getRuntime().exec("su");
            pcapStream = new DataOutputStream(process.getOutputStream());
            // pcapPath is static, so renameCapture uses the path from the most recent startCapture
            // call, and that call must come first.
            pcapPath = tempPath() + ".pcap";
            // The trailing "&" runs tcpdump in the background of the su shell. The shell process
            // is kept so stopCapture can destroy it.
            pcapStream.writeBytes("/data/data/" + MainApplication.packageName + "/tcpdump -p -u -vv -n -s 0 -i any -w " + pcapPath + " & " + "\n");
            pcapStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void renameCapture(String testTitle) {
        if (pcapPath == null) return;
        File f = new File(pcapPath);
        f.renameTo(new File(getCaptureDirectory() + "/" + testTitle + ".pcap"));
    }

    /**
     * Ends the capture, then renames the temp file to "<testTitle>.pcap" in the capture directory.
     */
    public void stopCapture(String testTitle) {
        final ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager!=null){
            activityManager.killBackgroundProcesses("tcpdump"); //途中中断进程
        }
        if(process!=null){
            try {
                pcapStream.writeBytes("kill $!\n");
                pcapStream.writeBytes("exit\n");
                pcapStream.flush();
                process.waitFor();
            } catch (Exception e) {
                e.printStackTrace();
            }
            process.destroy();
        }
        renameCapture(testTitle);
    }

    public void copyTcpdumpBinary() {
        try {
            copyStream(context.getResources().getAssets().open("tcpdump"),
                    new File(context.getFilesDir().toString()
                            + "/tcpdump"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean runSuCommand(String cmd) {
        DataOutputStream os = null;
        Process process = null;

        try {

            // Needs an su binary. Any exception, including a missing su, makes this return false.
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(cmd+"\n");
            os.writeBytes("cd /data/data/"+ MainApplication.packageName+"\n");
            os.writeBytes("cat " + context.getFilesDir().toString() + "/tcpdump > tcpdump\n");
            os.writeBytes("chmod 755 tcpdump\n");
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();

        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (os != null) os.close();
                // If exec failed, process is null here, and the resulting exception is swallowed
                // by the empty catch.
                process.destroy();
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * Copies in 8192-byte blocks. Both streams are closed only on success, and errors are only
     * printed.
     */
    public void copyStream(InputStream input, File f) {

        try {

            OutputStream output = new FileOutputStream(f);
            byte[] buffer = new byte[8192];
            int length = 0;

            while ((length = input.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, length);
            }
            output.close();
            input.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the directory on each call if it is missing, and returns the path without a trailing
     * slash.
     */
    public String getCaptureDirectory() {
        File rootDir = new File(Environment.getExternalStorageDirectory() + "/SpeedVideo/AllPacket/");
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir.getPath();
    }

    public void setCurrentInfo(VideoInfo currentInfo) {
        this.currentInfo = currentInfo;
    }

    /**
     * To get the offset of the video to be downloaded from the test url
     * @return offset
     */
    public String getStartOffset() {
        return startOffset;
    }

    /**
     * To get the End offset of the video to be downloaded from the test url
     * @return offset
     */
    public String getEndOffset() {
        return endOffset;
    }

    /**
     * To get the Connection Timeout in seconds
     * @return timeout
     */
    public String getTimeoutSeconds() {
        return timeoutSeconds;
    }

    /**
     * To get the Download Buffer size
     * @return Buffer size
     */
    public String getBufferSize() {
        return bufferSize;
    }

    /**
     * To get the Download Chunk size
     * @return Chunk size
     */
    public String getChunkSize() {
        return chunkSize;
    }

    /**
     * To get the Download retry count
     * @return retry count
     */
    public String getRetryCount() {
        return retryCount;
    }

    /**
     * To get the max wait in milliseconds with src host
     * @return wait
     */
    public String getMaxWaitMs() {
        return maxWaitMs;
    }

    /**
     * To get the max number of time to retry on the src host
     * @return max retry
     */
    public String getMaxRetries() {
        return maxRetries;
    }

    /**
     * To set the reference StatusData object
     * @param info the KQI meter status
     */
    public void setKqiMeter(StatusData info) {
        kqiMeter = info;
    }

    /**
     * To get the Source Url of the current playing video
     * @return the Url
     */
    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * To set the Source Url of the currently playing video
     * @param currentUrl the Url
     */
    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    /**
     * To get the logBuffer
     * @return the logBuffer Buffer
     */
    public StringBuffer getLogBuffer() {
        return logBuffer;
    }

    /**
     * To get the elapsed time in milliseconds
     * @return the elapsed time
     */
    public long getElapsedTime() {
        return elapsedTime;
    }

    /**
     * To get the Data Usage during the current playing video
     * @return the Data Usage
     */
    public String getDataUsage() {
        return dataUsage;
    }

    /**
     * To set the Data Usage during the current playing video
     * @param dataUsage the Data Usage
     */
    public void setDataUsage(String dataUsage) {
        this.dataUsage = dataUsage;
    }

    /**
     * To get the Video SignalStrength
     * @return the signal strength
     */
    public String getSignalStrength() {
        return signalStrength;
    }

    /**
     * To set Video SignalStrength
     * @param signalStrength the video signal
     */
    public void setSignalStrength(String signalStrength) {
        this.signalStrength = signalStrength;
    }

    /**
     * To get the Dns servers
     * @return the Dns Servers
     */
    public String[] getDnsServers() {
        return dnsServers;
    }

    /**
     * To set the Dns servers
     * @param dnsServers the Dns servers
     */
    public void setDnsServers(String[] dnsServers) {
        this.dnsServers = dnsServers;
    }

    /**
     * To set the video queue
     * @param videoQueue the video queue
     */
    public void setVideoQueue(ArrayList<ProfileVideoInfo> videoQueue) {
        this.videoQueue = videoQueue;
    }

    /**
     * To set the total number of test to perform
     * @param totalTests the total number of test
     */
    public void setTotalTests(int totalTests) {
        this.totalTests = totalTests;
    }

    /**
     * To set number of test pending to perform
     * @param remainingTests the number of test
     */
    public void setRemainingTests(int remainingTests) {
        this.remainingTests = remainingTests;
    }

    /**
     * To check if test has been requested to stop
     * @return the stop requested
     */
    public boolean isStopRequested() {
        return stopRequested;
    }

    /**
     * To set that test has been cancelled
     * @param stopRequested the stop
     */
    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    /**
     * To get the total number of test
     * @return the total number
     */
    public int getTotalTests() {
        return totalTests;
    }

    /**
     * To get the remaining number test
     * @return the remaining test number
     */
    public int getRemainingTests() {
        return remainingTests;
    }

    /**
     * To get the performed test counts
     * @return the performed test number
     */
    public int getCompletedTests() {
        int completed = totalTests - remainingTests;
        // Never returns a negative value. If remainingTests goes below zero, the result can exceed
        // totalTests.
        return completed <= 0 ? 0 : completed;
    }

    /**
     * To check if at least one test remains
     * @return true or false
     */
    public boolean hasRemainingTests() {
        return remainingTests >= 1;
    }

    /**
     * To decreases the remaining test count
     */
    public void decrementRemainingTests() {
        // There is no lower bound. The count can go below zero when the caller does not check
        // hasRemainingTests() first.
        this.remainingTests--;
    }

    /**
     * To get the test interval
     * @return the test interval
     */
    public String getTestInterval() {
        return testInterval;
    }

    /**
     * To check if the test playback has enabled
     * @return true or false
     */
    public boolean isPlaybackEnabled() {
        return playbackEnabled;
    }

    /**
     * To get the output file path where result will stored
     * @return the file path
     */
    public String getOutputFile() {
        return outputFile;
    }

    /**
     * To set the output file path where result will be stored
     * @param outputFile the outputFile
     */
    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    /**
     * To set if playback is enabled in test mode or disabled
     * @param playbackEnabled playback enabled
     */
    public void setPlaybackEnabled(boolean playbackEnabled) {
        this.playbackEnabled = playbackEnabled;
    }

    /**
     * To get the networktype
     * @return the network type
     */
    public String getNetworkType() {
        return networkType;
    }

    /**
     * To set networktype
     * @param networkType the network type
     */
    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    /**
     * To get the carrier
     * @return the carrier
     */
    public String getCarrier() {
        return carrier;
    }

    /**
     * To set carrier
     * @param carrier the carrier
     */
    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    /**
     * To get the operator name
     * @return the operator name
     */
    public String getOperatorName() {
        return operatorName;
    }

    /**
     * To Set Operator Name
     * @param operatorName the operator name
     */
    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    /**
     * To get the hosts list
     * @return the hosts list
     */
    public String[] getHostList() {
        return hostList;
    }

    /**
     * To set the hosts list
     * @param hostList the hosts list
     */
    public void setHostList(String[] hostList) {
        this.hostList = hostList;
    }

    /**
     * To get if test should only run in wifi
     * @return true or false
     */
    public boolean isWifiOnly() {
        return wifiOnly;
    }

    /**
     * To set if test should only run in wifi
     * @param wifiOnly wifiOnly
     */
    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    /**
     * To check if test should run only on Mobile
     * @return the mobile check
     */
    public boolean isMobileOnly() {
        return mobileOnly;
    }

    /**
     * To set mobile only test to run the video files
     * @param mobileOnly the mobile only flag
     */
    public void setMobileOnly(boolean mobileOnly) {
        this.mobileOnly = mobileOnly;
    }

    /**
     * To get the result Code
     * @return the Status code
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * To set the result code
     * @param resultCode the status
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * To get the available Threadpool
     * @return the available threads
     */
    public int getThreadCount() {
        return threadCount;
    }

    /**
     * To get the Transmission unit
     * @return the mtu
     */
    public int getMtu() {
        return mtu;
    }

    /**
     * To set the Transmission Unit
     * @param mtu the mtu
     */
    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    /**
     * To set the available threads
     * @param threadCount the threads
     */
    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }


    /**
     * To get the network operator
     * @return the network operator
     */
    public String getNetworkOperator() {
        return networkOperator;
    }

    /**
     * To set the network operator
     * @param networkOperator the networkOperator
     */
    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    /**
     * To get the Cell Id
     * @return the cell id
     */
    public String getCellId() {
        return cellId;
    }

    /**
     * To set the Cell id
     * @param cellId the cell id
     */
    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    /**
     * To get the Sim
     * @return the sim
     */
    public String getSim() {
        return sim;
    }

    /**
     * To set the sim card
     * @param sim the sim
     */
    public void setSim(String sim) {
        this.sim = sim;
    }


    /**
     * To get the network country
     * @return the network country
     */
    public String getCountry() {
        return country;
    }

    /**
     * To set the network country
     * @param country the country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * To set the event listener object
     * @param listener the eventlistener
     */
    public void setListener(TestEventListener listener) {
        this.listener = listener;
    }


    public void setStartOffset(String startOffset) {
        this.startOffset = startOffset;
    }

    public void setEndOffset(String endOffset) {
        this.endOffset = endOffset;
    }

    public void setTimeoutSeconds(String timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public void setBufferSize(String bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setChunkSize(String chunkSize) {
        this.chunkSize = chunkSize;
    }

    public void setRetryCount(String retryCount) {
        this.retryCount = retryCount;
    }

    public void setMaxWaitMs(String maxWaitMs) {
        this.maxWaitMs = maxWaitMs;
    }

    public void setMaxRetries(String maxRetries) {
        this.maxRetries = maxRetries;
    }


    public void setHost(String host) {
        this.host = host;
    }

    public void setRoutes(String[] routes) {
        this.routes = routes;
    }

    public String[] getRoutes() {
        return this.routes;
    }

    private String[] routes;

}
