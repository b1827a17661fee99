/*
 * UI state for the download phase of a video speed test. The constructor builds the screen,
 * filling the server name and ping value from earlier states in the engine's history, then starts
 * a SpeedTestRunner that reports back through the DownloadListener methods. Speed updates refresh
 * the download text, and every tenth one feeds the chart. When the test finishes, the state adds
 * itself to the engine, keeps the result and, through ResultHandler, asks for a state change one
 * second later. handleRequest then turns that request into the upload state or the network check.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.ui.request.UiRequest;
import com.taldevio.utils.TrafficChart;
import com.github.mikephil.charting.charts.LineChart;
import com.norvedor.entity.VideoInfo;
import com.norvedor.network.DnsAndPingInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mlab.android.speedvideo.operator.R;

public class DownloadTestPresenter implements VideoTestState, DownloadListener {
	
	private static final String TAG = DownloadTestPresenter.class.getName();
    private LineChart speedChart;
    private Serializable videoInfo;
    private TextView videoIspNameView;

    private TextView pingView;
    private TextView dlView;
    private TextView ulView;
	private LinearLayout layout;
    private SpeedTestRunner speedTestRunner;
    
    VideoTestEngine controller;
    
    /**
     * Holds the chart's data; initChart in createView builds the chart that speedChart points to.
     */
    private TrafficChart statsHolder = new TrafficChart();
    /**
     * Counts every speed update, including those that are not charted, so the modulo test in
     * onSpeedUpdate can thin the chart points.
     */
    private int sampleCount = 0;
    
    /**
     * Set by getVideoServerAddress and null when no matching earlier state supplied a profile;
     * onTestFinished copies its original URL onto the result.
     */
    ProfileVideoInfo profileVideoInfo = null;
    
    /**
     * Created together with the presenter, so its messages and delayed tasks run on the looper of
     * the thread that built this state.
     */
    Handler handler = new ResultHandler(this);
    
    /**
     * Order matters: createView reads the profile and ping from the controller, so the controller
     * is assigned first, and the runner starts last so its callbacks find the views and chart
     * already set up.
     */
    public DownloadTestPresenter (VideoTestEngine controller) {
    	this.controller = controller;
        layout = (LinearLayout) createView(controller);
        speedTestRunner = new SpeedTestRunner(controller, this);
        speedTestRunner.start();
    }

    /**
     * Replaces the contents of the fragment's layoutFragment container with the download layout
     * and returns the container rather than the inflated child, so later view lookups search the
     * whole container.
     */
    public View createView(VideoTestEngine controller) {
        LinearLayout parent = (LinearLayout) controller.getFragment().getView()
                .findViewById(R.id.layoutFragment);
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View child = inflater.inflate(R.layout.a_file_download, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        parent.removeAllViews();
        parent.addView(child, params);
        videoIspNameView = (TextView) parent.findViewById(R.id.videoIspName);
        // When no profile is found this sets null text; getVideoServerAddress logs the miss.
        videoIspNameView.setText(getVideoServerAddress());

        setupSpeedViews(parent);
        
        showPingResult();
        
        speedChart = statsHolder.initChart(parent);
        return parent;
    }

	@Override
	public void onEnter() {
	}

	@Override
	public void onSpeedUpdate(double speedMbps) {
		String mbits = String.valueOf(speedMbps);

		if (dlView != null) {
			dlView.setText(mbits);
		}
		
		// only every tenth sample goes into the chart
		if (sampleCount % 10 == 0 && speedChart != null) {
			statsHolder.appendValue(speedMbps);
			speedChart.invalidate();
		}
		// Incremented after the check, so the first update (count 0) is charted, then counts 10,
		// 20 and so on; updates 1 to 9 only change the text.
		sampleCount ++;
	}
	
	@Override
	public void onTestFinished(int errorCode, VideoInfo videoInfo) {
		// Adding this state to the engine's history lets later states read the result through
		// getStateValue.
		controller.addState(this);
		if (profileVideoInfo != null)
			videoInfo.setOriginalUrl(profileVideoInfo.getOriginalUrl());
		this.videoInfo = videoInfo;
		// Message 0 makes ResultHandler post a ShowResultTask with a one-second delay, so the
		// state change runs on the handler's thread rather than inside this callback.
		this.handler.sendEmptyMessage(0);
    }

	@Override
	public void handleRequest(VideoTestEngine controller, UiRequest request) {
		// Request code 5 leads to NetworkCheckState; any other code, or a null request, moves on
		// to UploadTestUiState.
		if (request != null && 5 == request.requestCode)
			controller.setCurrentVideoTestState(new NetworkCheckState(controller));
		else {
			controller.setCurrentVideoTestState(new UploadTestUiState(controller));
		}
	}

	@Override
	public Serializable getStateExtra() {
		return null;
	}

	@Override
	public Serializable getStateValue() {
		// The finished test's VideoInfo, or null until onTestFinished has run.
		return this.videoInfo;
	}

    /**
     * Starts an endlessly repeating three-second turn from -180 to 180 degrees of the pointer
     * image around a pivot horizontally centred and about three quarters down, then caches the
     * ping, download and upload views and paints their text with a vertical gradient as tall as
     * the ping text.
     */
    private void setupSpeedViews(LinearLayout parent) {
        final ImageView upload_point_move_Img = (ImageView) parent
                .findViewById(R.id.upload_point_move);
        RotateAnimation mRotateAnimation = new RotateAnimation(-180, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7496241f);
        mRotateAnimation.setDuration(3000);
        mRotateAnimation.setRepeatCount(-1);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        mRotateAnimation.setInterpolator(linearInterpolator);
        upload_point_move_Img.setAnimation(mRotateAnimation);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setFillBefore(true);
        mRotateAnimation.start();

        pingView = (TextView) parent.findViewById(R.id.pingValue);
        dlView = (TextView) parent.findViewById(R.id.dlValue);
        ulView = (TextView) parent.findViewById(R.id.ulValue);
        
        LinearGradient linearGradient = new LinearGradient(0, 0.0F, 0, pingView.getPaint().getTextSize(),
        		0xff999ef0, 0xff4c3ee6,
                Shader.TileMode.CLAMP);
        pingView.getPaint().setShader(linearGradient);
        ulView.getPaint().setShader(linearGradient);
        dlView.getPaint().setShader(linearGradient);
    }
    
    private void showPingResult() {
    	// Scans the whole state history, so the last PingState wins; without one the ping view
    	// keeps its layout text.
    	DnsAndPingInfo pingResult = null;
    	Iterator<VideoTestState> iterator = controller.getStateIterator();
    	while (iterator.hasNext()) {
    		VideoTestState state = iterator.next();
    		if (state instanceof PingState) {
    			pingResult = (DnsAndPingInfo) state.getStateValue();
    		}
    	}
        
        if (pingResult != null) {
            pingView.setText(pingResult.pingAvgRtt);
        }
    }
    
    /**
     * Which earlier state supplies the profile depends on the manager's result code. When the code
     * is 1, UrlParseState is used, otherwise PrepareUiState. If several match, the last one
     * wins.
     */
    private String getVideoServerAddress() {
    	Iterator<VideoTestState> iterator = controller.getStateIterator();
    	while (iterator.hasNext()) {
    		VideoTestState state = iterator.next();
    		if (state instanceof PrepareUiState && VideoTestManager.getInstance().getResultCode() != 1) {
				profileVideoInfo = ((UrlParseResult) state.getStateValue()).getProfile();
    		} else if (state instanceof UrlParseState && VideoTestManager.getInstance().getResultCode() == 1){
                profileVideoInfo = ((SpeedTestUrlParseResult) state.getStateValue()).getProfile();
            }
    	}
				
		// Returns the ISP name of the chosen profile, or null, which createView then shows as the
		// server name.
		if (profileVideoInfo != null) {
			return profileVideoInfo.getServerIspName();
		} else {
			Log.e(TAG, "DownloadTest Presenter - _getVideoServerAddress : profileVideoInfo is null");
		}
		return null;
    }

	@Override
	public void onProgress(int progress) {
	}

	/**
	 * Adds each ping sample to speedSamples and sets the upload text to a placeholder.
	 */
	@Override
	public void onPingSample(double rtt) {
		double hack = 0;
		hack += rtt;
		speedSamples.add((float) hack);
		ulView.setText("--");
	}
	
	/**
	 * Ping samples from onPingSample, stored as floats.
	 */
	private List<Float> speedSamples = new ArrayList<>();
	
}
