/*
 * Upload test screen state. The constructor inflates the upload layout and fills the ISP label,
 * ping and download peak from earlier states in the engine's list. It then starts a
 * SpeedTestController that reports back through the listener methods. Speed updates refresh the
 * text and chart. On finish the state adds itself to the engine, keeps the result, and through
 * UploadTestHandler and ShowStateRunnable requests the next state one second later.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.taldevio.ui.request.UiRequest;
import com.taldevio.utils.TrafficChart;
import com.github.mikephil.charting.charts.LineChart;
import com.norvedor.entity.VideoInfo;
import com.norvedor.network.DnsAndPingInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mlab.android.speedvideo.operator.R;

public class UploadTestUiState implements VideoTestState, UploadTestListener {
    /**
     * Package-visible because UploadTestHandler posts its delayed runnable through this same
     * handler.
     */
    Handler handler;
    private static final String TAG = UploadTestUiState.class.getName();
    VideoTestEngine engine;
    private Serializable result;
    private LinearLayout layout;
    /**
     * Filled by recordSpeedSample; nothing in this class reads it back.
     */
    private List<Float> speedSamples = new ArrayList();
    private TextView ispNameView;
    private TextView pingView;
    private TextView uploadView;
    private TextView downloadView;
    private LineChart chart;
    private TrafficChart chartHelper = new TrafficChart();
    /**
     * Counts every onUploadSpeed call so that only every tenth sample is charted.
     */
    private int sampleCount = 0;
    private SpeedTestController presenter;

    /**
     * createView must run before the controller starts, so the views exist when the first
     * callbacks arrive.
     */
    public UploadTestUiState(VideoTestEngine engine) {
        this.handler = new UploadTestHandler(this);
        this.engine = engine;
        this.layout = (LinearLayout) this.createView(engine);
        this.presenter = new SpeedTestController(engine, this);
        this.presenter.startTest();
    }

    /**
     * The rotation sweeps from -180 to 180 degrees around a pivot at half the width and about
     * three quarters of the height of the view, taking 3000 ms per sweep and repeating without
     * end. One gradient shader, sized to the ping text height, is shared by all three value views.
     */
    private void initViews(LinearLayout v) {
        ImageView imageView = (ImageView) v.findViewById(R.id.upload_point_move);
        RotateAnimation mAnimation = new RotateAnimation(-180.0F, 180.0F, 1, 0.5F, 1, 0.7496241F);
        mAnimation.setDuration(3000L);
        mAnimation.setRepeatCount(-1);
        mAnimation.setInterpolator(new LinearInterpolator());
        imageView.setAnimation(mAnimation);
        mAnimation.setFillAfter(true);
        mAnimation.setFillBefore(true);
        mAnimation.start();
        this.pingView = (TextView) v.findViewById(R.id.pingValue);
        this.downloadView = (TextView) v.findViewById(R.id.dlValue);
        this.uploadView = (TextView) v.findViewById(R.id.ulValue);
        LinearGradient shader = new LinearGradient(0.0F, 0.0F, 0.0F, this.pingView.getPaint().getTextSize(), -6709520, -11780378, Shader.TileMode.CLAMP);
        this.pingView.getPaint().setShader(shader);
        this.uploadView.getPaint().setShader(shader);
        this.downloadView.getPaint().setShader(shader);
    }

    /**
     * The value of the last PingState in the engine's list wins; without one, the ping text is
     * left as inflated.
     */
    private void showTestInfo() {
        DnsAndPingInfo pingRtt = null;

        VideoTestState state;
        for (Iterator iterator = this.engine.getStateIterator(); iterator.hasNext(); pingRtt = (DnsAndPingInfo) (state instanceof PingState ? state.getStateValue() : pingRtt)) {
            state = (VideoTestState) iterator.next();
        }

        if (pingRtt != null) {
            this.pingView.setText(pingRtt.pingAvgRtt);
        }

    }

    private String getVideoServerAddress() {
        String videoEncoding = null;
        ProfileVideoInfo profileVideoInfo = null;

        VideoTestState state;
        // The last UrlParseState wins; its value is cast to SpeedTestUrlParseResult, so any other value type
        // there fails the cast.
        for (Iterator iterator = this.engine.getStateIterator(); iterator.hasNext(); profileVideoInfo = (ProfileVideoInfo) (state instanceof UrlParseState ? ((SpeedTestUrlParseResult) state.getStateValue()).getProfile() : profileVideoInfo)) {
            state = (VideoTestState) iterator.next();
        }

        if (profileVideoInfo != null) {
            videoEncoding = profileVideoInfo.getServerIspName();
        } else {
            Log.e(TAG, "UploadTest Presenter - _getVideoServerAddress : profileVideoInfo is null");
        }

        return videoEncoding;
    }

    /**
     * Returns the value of the last DownloadTestPresenter in the list, or null if there is none.
     */
    private VideoInfo getVideoInfo() {
        VideoInfo videoInfo = null;

        VideoTestState state;
        for (Iterator iterator = this.engine.getStateIterator(); iterator.hasNext(); videoInfo = (VideoInfo) (state instanceof DownloadTestPresenter ? state.getStateValue() : videoInfo)) {
            state = (VideoTestState) iterator.next();
        }

        return videoInfo;
    }

    /**
     * Order matters: initViews must run before showTestInfo and the download text, because they
     * use the views it looks up.
     */
    public View createView(VideoTestEngine engine) {
        LinearLayout layoutFrag = (LinearLayout) engine.getFragment().getView().findViewById(R.id.layoutFragment);
        LayoutInflater mInflater = (LayoutInflater) layoutFrag.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mInflater.inflate(R.layout.a_file_upload, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutFrag.removeAllViews();
        layoutFrag.addView(layout, lp);

        this.ispNameView = (TextView) layoutFrag.findViewById(R.id.videoIspName);
        this.ispNameView.setText(this.getVideoServerAddress());
        this.initViews(layoutFrag);
        this.showTestInfo();
        this.chart = this.chartHelper.initChart(layoutFrag);
        DecimalFormat df = new DecimalFormat("#.00");
        VideoInfo videoInfo = this.getVideoInfo();
        // A download state must exist, or videoInfo is null and this throws. The peak is divided
        // by 1024 and shown with two decimals, e.g. 5120 gives "5.00".
        this.downloadView.setText(df.format(videoInfo.getDownloadDLPeakSpeed() / 1024.0D));
        return layoutFrag;
    }

    @Override
    public void onEnter() {
    }


    /**
     * The first sample, then every tenth (counts 0, 10, 20 and so on), is appended to the chart;
     * the text view shows every sample unformatted.
     */
    @Override

    public void onUploadSpeed(double speed) {
        String parsedString = String.valueOf(speed);
        if (this.uploadView != null) {
            this.uploadView.setText(parsedString);
        }

        if (this.sampleCount % 10 == 0 && this.chart != null) {
            this.chartHelper.appendValue(speed);
            this.chart.invalidate();
        }

        ++this.sampleCount;
    }

    @Override
    public void onTestStatus(int value) {
    }

    /**
     * The state is added to the engine's list so later states can read the result through
     * getStateValue.
     */
    @Override
    public void onTestFinished(int statusCode, VideoInfo videoInfo) {
        this.engine.addState(this);
        this.result = videoInfo;
        this.handler.sendEmptyMessage(0);
    }

    /**
     * A null request or any code other than 5 leads to the result view; code 5 leads to the
     * network check.
     */
    @Override
    public void handleRequest(VideoTestEngine engine, UiRequest request) {
        if (request != null && 5 == request.requestCode) {
            engine.setCurrentVideoTestState(new NetworkCheckState(engine));
        } else {
            engine.setCurrentVideoTestState(new SpeedTestResultViewState(engine));
        }

    }

    @Override
    public Serializable getStateValue() {
        return this.result;
    }

    /**
     * Each sample is narrowed from double to float before it is stored.
     */
    @Override
    public void recordSpeedSample(double speed) {
        this.speedSamples.add((float) (0.0D + speed));
    }

    @Override
    public Serializable getStateExtra() {
        return null;
    }
}
