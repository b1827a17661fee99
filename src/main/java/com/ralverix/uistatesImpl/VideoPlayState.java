/*
 * Drives the live video-play screen: it replaces the fragment's layout with the play view, starts
 * the test through a VideoPlayPresenter, and receives player callbacks for speed, vMOS progress,
 * status, video info and end of playback. The callbacks only update fields such as currentSpeed,
 * latestVmos, statusText and vmosHistory. They then send numbered messages to VideoPlayUiHandler,
 * which reads those fields and changes the views on the thread that built this state. When
 * playback ends, this state is added to the engine, and handleRequest picks the next state from
 * the request code and the remaining test count.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.ui.request.UiRequest;
import com.taldevio.utils.TrafficChart;
import com.github.mikephil.charting.charts.LineChart;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoDataForShow;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.network.DnsAndPingInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import mlab.android.speedvideo.operator.R;

import view.BarChartView;
import view.DialView;
import view.ResultPanelView;

public class VideoPlayState implements VideoTestState, PlayerEventListener {

    private static final String TAG = VideoPlayState.class.getName();
    /**
     * Number of progress samples averaged into each vMOS bar. It is static, so the value from the
     * most recently constructed state applies to every instance.
     */
    private static int refreshInterval = 4;

    LineChart lineChart;
    final Context context;
    LinearLayout rootLayout;
    Double currentSpeed;
    Double finalSpeed;
    public ResultPanelView dialHelper = null;
    Double peakSpeed = 0.0;
    /**
     * Stays true until status 3 arrives; while true, BufferCountdownTimer adds bars of 1.0.
     */
    boolean isBuffering = true;
    VideoTestEngine stateManager;
    DialView dialView;
    /**
     * Handler case 1 compares this with the buffer text to decide whether to start a
     * BufferCountdownTimer.
     */
    String statusText = "视频播放器初始化中";
    TextView resolutionText;
    TextView bitrateText;
    TextView ispText;
    double latestVmos = 0.0;
    VideoPlayPresenter testController;
    public BarChartView vmosBarChart = null;
    /**
     * Holds averaged vMOS bars and the 1.0 bars added while buffering; handler cases 3 and 7 draw
     * it.
     */
    List<Float> vmosHistory = new ArrayList<>();
    boolean bufferStarted = false;
    boolean testRunning = true;
    private int sampleCount = 0;
    int peekSendCount = 0;
    int chartTickCount = 0;
    private double vmosSum = 0.0;
    VideoInfo videoInfo = new VideoInfo();
    TrafficChart chartManager = new TrafficChart();
    /**
     * Created during field initialisation, before the constructor body, so the constructor can
     * already send to it.
     */
    Handler uiHandler = new VideoPlayUiHandler(this);
    /**
     * Set when status 5 arrives; until then getStateValue returns null.
     */
    private Serializable videoResult;

    /**
     * Uses the ping info of the last PingState among the engine's states to set the dial; nothing
     * is sent when there is none. pingAvgRtt must be an integer string for parseInt.
     */
    private void syncDialWithResult() {
        DnsAndPingInfo pingInfo = null;
        Iterator<VideoTestState> it = this.stateManager.getStateIterator();

        while (it.hasNext()) {
            VideoTestState state = it.next();

            if (state instanceof PingState) {
                pingInfo = (DnsAndPingInfo) state.getStateValue();
            }
        }

        if (pingInfo != null) {
            this.dialHelper.sendArgMessage(Integer.parseInt(pingInfo.pingAvgRtt));
        }
    }

    /**
     * Rounds 4 × duration / 30 to the nearest integer: 60 gives (int)(8.0 + 0.5) = 8, and 45 gives
     * 6. A result of 10 gives 1, which is raised to the minimum of 4.
     */
    private void computeRefreshInterval() {
        int duration = TestSettingPrefsActivity.getVideoTestDuration();

        // The live duration is used only when the override is on and probe-X mode is off.
        if (TestSettingPrefsActivity.isOverrideEnabled() && !Config.enableProbeX) {
            duration = TestSettingPrefsActivity.getVideoTestDurationLive();
        }

        // scale the bar refresh with the test duration, four samples per 30 s at least
        refreshInterval = (int) (4.0 * duration / 30.0 + 0.5);
        if (refreshInterval < 4) {
            refreshInterval = 4;
        }

        Log.i(TAG, "根据测试时长： " + duration + " 计算vMOS的柱状图刷新频率为： " + refreshInterval);
    }

    public VideoPlayState(final VideoTestEngine stateManager) {
        this.stateManager = stateManager;
        context = stateManager.getFragment().getActivity();
        rootLayout = (LinearLayout) this.attachLayout(stateManager);

        // A later matching block overwrites the title set by an earlier one. Exceptions are
        // swallowed, so a missing title view does not stop construction.
        if (Config.enableAutoSync && !Config.useSecure) {
            try {
                ((TextView) this.rootLayout.findViewById(R.id.title)).setText("SpeedVideo Pro");
            } catch (Exception e) {
            }
        } else if (Config.useSecure) {
            try {
                ((TextView) this.rootLayout.findViewById(R.id.title)).setText("SpeedVideo CUCC");
            } catch (Exception e) {
            }
        }

        if (Config.enableQuic) {
            try {
                TextView titleview = (TextView) this.rootLayout.findViewById(R.id.title);
                String city = VideoTestManager.getInstance().getCellId();
                String network = VideoTestManager.getInstance().getSim();

                // Falls back to the cell id when the sim value is null or equals one of the two
                // country names checked.
                if (network == null || network.equals("中国") || network.toLowerCase().equals("china")) {
                    network = city;
                }

                if (network == null || network.equals("")) {
                    titleview.setText("SpeedVideo Operator");
                } else {
                    // Keeps the text before the first of each of the two separator characters, in
                    // that order.
                    String cityname = network.split("市")[0].split("省")[0];

                    titleview.setText("SpeedVideo " + cityname);
                }
            } catch (Exception e) {
            }
        }

        if (Config.enableProbeX) {
            try {
                ((TextView) this.rootLayout.findViewById(R.id.title)).setText("SpeedVideo for Probe");
            } catch (Exception e) {
            }
        }

        if (Config.enableProbe) {
            try {
                ((TextView) this.rootLayout.findViewById(R.id.title)).setText("SpeedVideo for KQIMeter");
            } catch (Exception e) {
            }
        }

        if (Config.enableProbeX) {
            if (VideoTestManager.getInstance().getNetworkType().equals("PROBE")) {
                VideoTestManager.getInstance().dispatchAction(3);
            }
        }

        this.dialView = ((DialView) this.rootLayout.findViewById(R.id.dialView));
        this.dialHelper = new ResultPanelView(((View) stateManager.getFragment().getActivity().getWindow().peekDecorView()));
        if (Config.enableCache) {
            if (this.dialView != null) {
                this.dialView.animateViewHeight(stateManager.getFragment().getActivity().getWindow().peekDecorView(), 2);
            }
        }

        this.vmosBarChart = (BarChartView) this.rootLayout.findViewById(R.id.vmosBarChart);
        this.resolutionText = (TextView) this.rootLayout.findViewById(R.id.video_resolution);
        this.bitrateText = (TextView) this.rootLayout.findViewById(R.id.video_brate);
        this.ispText = (TextView) this.rootLayout.findViewById(R.id.videoIspName);
        // This message is only queued. Case 0 runs after this constructor returns on this thread,
        // by which time testController, used there, is assigned.
        this.uiHandler.sendEmptyMessage(0);
        this.testController = new VideoPlayPresenter(stateManager, this);
        this.testController.startVideoTest();
        this.vmosBarChart.resetChart();
        computeRefreshInterval();
        syncDialWithResult();
        LinearLayout stopView = rootLayout.findViewById(R.id.clickToStop);
        LinearLayout liveTip = rootLayout.findViewById(R.id.live);

        // The stop control works only with the override setting on; otherwise it and the live tip
        // are hidden.
        if (TestSettingPrefsActivity.isOverrideEnabled()) {
            stopView.setOnClickListener(new StopClickListener(this));
        } else {
            stopView.setVisibility(View.GONE);
            liveTip.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the inflated live layout the only child of the fragment's container and sets up
     * lineChart there. It returns the container, not the inflated view, so later lookups search
     * the whole container.
     */
    public View attachLayout(VideoTestEngine stateManager) {
        LinearLayout view = (LinearLayout) stateManager.getFragment().getView().findViewById(R.id.layoutFragment);
        Iterator<VideoTestState> it = stateManager.getStateIterator();

        while (it.hasNext()) {
            VideoTestState state = it.next();
        }

        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View current = inflater.inflate(R.layout.a_videoplay_live, null);
        LinearLayout.LayoutParams fill_parent_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        view.removeAllViews();
        view.addView(current, fill_parent_layout);
        lineChart = chartManager.initChart(view);
        return view;
    }

    @Override
    public void onEnter() {
    }

    /**
     * Divides by 1024 and rounds to two decimals: 2560 gives "2.50", then 2.5. The comma
     * replacement keeps parseDouble working where the locale formats with a decimal comma.
     * peakSpeed keeps the unconverted maximum.
     */
    @Override
    public void onSpeedUpdate(double realTimeSpeed) {
        DecimalFormat df = new DecimalFormat(".00");

        currentSpeed = Double.parseDouble(String.valueOf(df.format(realTimeSpeed / 1024.0)).replace(',', '.'));
        if (peakSpeed < realTimeSpeed) {
            peakSpeed = realTimeSpeed;
        }

        uiHandler.sendEmptyMessage(5);
    }

    /**
     * Averages each group of refreshInterval samples into one bar. With an interval of 4 and
     * samples 3, 4, 4 and 5, the sum 16 becomes a bar of 4.0, then the counters reset and message
     * 7 redraws the chart. videoInfo keeps only the sample that completes the group.
     */
    @Override
    public void onProgressUpdate(double vmos, double bitRate, int height) {
        sampleCount++;
        latestVmos = vmos;
        vmosSum += vmos;
        if (sampleCount == refreshInterval) {
            videoInfo.setVMOS(vmos);
            videoInfo.setBitrate(bitRate);
            videoInfo.setHeight(height);
            vmosSum /= (double) refreshInterval;
            vmosHistory.add((float) vmosSum);
            sampleCount = 0;
            vmosSum = 0.0;
            uiHandler.sendEmptyMessage(7);
        }

        uiHandler.sendEmptyMessage(2);
        uiHandler.post(new BitrateUpdater(this, bitRate, height));
    }


    @Override
    public void onVideoStatus(int playerState, VideoInfo info) {
        Log.i(TAG, "VideoStateChange update:" + playerState);
        if (playerState == 1) {
            statusText = stateManager.getFragment().getActivity().getResources().getString(R.string.initialize);
        } else if (playerState == 2) {
            statusText = stateManager.getFragment().getActivity().getResources().getString(R.string.buffer);
        } else if (playerState == 3) {
            isBuffering = false;
            statusText = stateManager.getFragment().getActivity().getResources().getString(R.string.play);
        } else if (playerState == 4) {
            statusText = stateManager.getFragment().getActivity().getResources().getString(R.string.stuck);
        } else if (playerState == 5) {
            if (((VideoInfo) new VideoDataForShow<VideoInfo>(info).transfer()).getVMOS() < 1.0D) {
                statusText = stateManager.getFragment().getActivity().getResources().getString(R.string.video_finish_no_response);
            } else {
                statusText = stateManager.getFragment().getActivity().getResources().getString(R.string.video_finish);
            }

            videoResult = info;
        }

        if (playerState == 7) {
            uiHandler.sendEmptyMessage(8);
        } else {
            uiHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void handleRequest(final VideoTestEngine stateManager, final UiRequest request) {
        if (request != null && request.requestCode == 5) {
            stateManager.setCurrentVideoTestState(new NetworkCheckState(stateManager));
        } else if (request != null && request.requestCode == 3) {
            stateManager.setCurrentVideoTestState(new StartStateController(stateManager));
        } else if (VideoTestManager.getInstance().getRemainingTests() == 1) {
            Log.i(TAG, "对于直播，直接跳转到结果vMOS界面");
            DbHelper<POVideo> db = new DbHelper<>();
            List<POVideo> resultList = db.queryForLimit(POVideo.class, (long) 0, (long) 1, "TestFlag", 0);
            // An empty result gives null, and then no state change happens at all.
            POVideo queryResult = resultList.isEmpty() ? null : resultList.get(0);

            Log.i(TAG, "数据已经查询到，准备启动Result界面");
            if (queryResult != null) {

                VideoInfo videoinfo = new VideoTransfer().rejobOnce(queryResult);

                // The capture name is the website name, when videoinfo is non-null, followed by a
                // yyyyMMdd_HHmmss timestamp.
                if (Config.enableFallback || (TestSettingPrefsActivity.isCaptureDataPacketMode() && Config.enableProbeX)) {
                    Date date = new Date();
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");

                    if (videoinfo != null) {
                        String url = videoinfo.getWebsiteName();

                        VideoTestManager.getInstance().stopCapture(url + df.format(date));
                    } else {
                        VideoTestManager.getInstance().stopCapture("" + df.format(date));
                    }
                }

                stateManager.setCurrentVideoTestState(new RatingState(stateManager));
            }
        } else {
            stateManager.setCurrentVideoTestState(new ResultViewState(stateManager));
        }
    }

    @Override
    public void onVideoInfoReady(final VideoInfo info) {
        int height = info.getHeight();

        if (height > info.getWidth() && info.getWidth() > 0) {
            height = info.getWidth();
        } else {
            height = info.getHeight();
        }

        Log.i(TAG, "callOnBasicVideoInfo , bitrate:" + info.getBitrate() + " resolution:" + height);
        uiHandler.post(new ResolutionUpdater(this, height, info));
    }

    @Override
    public Serializable getStateValue() {
        return this.videoResult;
    }

    /**
     * Acts only while this class is the current state. Message 3 shows the final dial and bars,
     * addState makes this result reachable by later states, and message 4 after 500 ms requests
     * the next state.
     */
    @Override
    public void onPlaybackFinished() {
        if (stateManager.getCurrentState() instanceof VideoPlayState) {
            Log.i(TAG, "callOnTestEnd");
            uiHandler.sendEmptyMessage(3);
            stateManager.addState(this);
            uiHandler.sendEmptyMessageDelayed(4, 500L);
        } else {
            Log.e(TAG, "callOnTestEnd error, current ui state is not videoplayerstate, it is " + stateManager.getCurrentState().getClass().getSimpleName());
        }
    }

    @Override
    public Serializable getStateExtra() {
        return null;
    }

    /**
     * Same conversion as onSpeedUpdate; handler case 3 sends finalSpeed to the dial at the end.
     */
    @Override
    public void onBufferRatioUpdate(double kbps) {
        DecimalFormat df = new DecimalFormat(".00");

        finalSpeed = Double.parseDouble(String.valueOf(df.format(kbps / 1024.0)).replace(',', '.'));
    }

    public List<Float> getVmosHistory() {
        return vmosHistory;
    }
}
