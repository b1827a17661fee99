package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.ui.request.UiRequest;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.norvedor.entity.IPInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;
import java.util.Iterator;

import mlab.android.speedvideo.operator.R;

import view.DialView;

// UrlParseState: shows the URL parsing UI; waits for result (resolved server/source url)

public class UrlParseState implements VideoTestState, UrlParseListener{

	private VideoTestEngine stateMachine;
	private static final String TAG = UrlParseState.class.getName();
	private Serializable profile;
	private Serializable resultData;
    private Handler handler = new StateMessageHandler(this);
	Context context;
	LinearLayout layout;
	DialView dialView;

	/**
	 * The title checks run in sequence, so a later enabled flag overrides an earlier one:
	 * enableProbe beats enableProbeX, which beats enableQuic. A missing title view is ignored.
	 */
	public UrlParseState(VideoTestEngine stateMachine) {
		this.context = stateMachine.getFragment().getActivity();
		layout = (LinearLayout) createLayout(stateMachine);
		if (Config.enableAutoSync&&(!Config.useSecure)) {// auto sync = pro
			try {
				((TextView) layout.findViewById(R.id.title)).setText("SpeedVideo Pro");
			}catch (Exception ex){}
		}else if(Config.useSecure){
			try {
				((TextView) layout.findViewById(R.id.title)).setText("SpeedVideo CUCC");
			}catch (Exception ex){}
		}
		if (Config.enableQuic) {
			try {
				TextView title = ((TextView) layout.findViewById(R.id.title));
				String cellId = VideoTestManager.getInstance().getCellId();
				String sim = VideoTestManager.getInstance().getSim();
				// A null sim, or one naming the country in either spelling, is replaced by cellId.
				// The text is cut before the first 市, then before the first 省; for example "A省B市"
				// gives "A".
				if (sim == null || sim.equals("中国") || sim.toLowerCase().equals("china")) {
					sim = cellId;
				}
				if (sim != null && !sim.equals("")) {
					String lastString = sim.split("市")[0];
					lastString = lastString.split("省")[0];
					title.setText("SpeedVideo " + lastString);
				} else {
					title.setText("SpeedVideo Operator");
				}
			}catch (Exception ex){}
		}
		if (Config.enableProbeX) {
			try {
				((TextView) layout.findViewById(R.id.title)).setText("SpeedVideo for Probe");
			} catch (Exception ex) {
			}
		}
		if (Config.enableProbe) {
			try {
				((TextView) layout.findViewById(R.id.title)).setText("SpeedVideo for KQIMeter");
			} catch (Exception ex) {
			}
		}
		dialView = ((DialView) layout.findViewById(R.id.dialView));
		dialView.setOnClickListener(null);
		// Message 0 makes StateMessageHandler show the file preparing text.
		handler.sendEmptyMessage(0);
		// stateMachine must be set before start(), since the presenter may call back into the
		// onUrlParse methods, which use it.
		this.stateMachine = stateMachine;
		SpeedTestUrlParsePresenter presenter = new SpeedTestUrlParsePresenter(stateMachine, this);
		presenter.start();

		if (Config.enableCache) {
			dialView.animateViewHeight(stateMachine.getFragment().getActivity().getWindow().peekDecorView(), 1);
		}
	}

	/**
	 * present user interface
	 * @param stateMachine
	 * @return
     */
	public View createLayout(VideoTestEngine stateMachine) {
		// Only the last state in the engine is checked. Unless it is a VideoPlayState, including when
		// there is none, the fragment is replaced by a_testprepare; otherwise vmos_pic is shown
		// and a_restart hidden. Returns parent either way.
		LinearLayout parent = (LinearLayout)stateMachine.getFragment().getView().findViewById(R.id.layoutFragment);
		VideoTestState state = null;
		for (Iterator<VideoTestState> it = stateMachine.getStateIterator(); it.hasNext();) {
			state = it.next();
		}
		if(!(state instanceof VideoPlayState)){
			LayoutInflater layoutInflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View layout = layoutInflater.inflate(R.layout.a_testprepare, null);
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			parent.removeAllViews();
			parent.addView(layout, params);
		}else{
			ImageView vmos_pic = (ImageView)parent.findViewById(R.id.vmos_pic);
			vmos_pic.setVisibility(View.VISIBLE);
			Button a_restart = (Button)parent.findViewById(R.id.a_restart);
			a_restart.setVisibility(View.GONE);
		}
		
		return parent;
	}
	
	@Override
	public void onEnter() {

	}

	@Override
	public void handleRequest(VideoTestEngine stateMachine, UiRequest request) {
        Log.i(TAG, "UrlParseState handle, request Code = " + request.requestCode);
		// Code 6 goes to SpeedTestPrepareState, 5 to NetworkCheckState, and 2 to video or ping; any
		// other code is ignored.
		if(request.requestCode == 6){
			stateMachine.setCurrentVideoTestState(new SpeedTestPrepareState(stateMachine));
		}else if(request.requestCode == 5){
			stateMachine.setCurrentVideoTestState(new NetworkCheckState(stateMachine));
		}else if(request.requestCode == 2){
			//if ping after video mode is on goto VideoPlayState else goto PingState
			if(TestSettingPrefsActivity.isPingAfterVideoMode()){
				stateMachine.setCurrentVideoTestState(new VideoPlayState(stateMachine));
			}else{
				stateMachine.setCurrentVideoTestState(new PingState(stateMachine));
			}
		}
	}
	@Override
	public void onUrlParseSuccess(ProfileVideoInfo profile,String hlsurl,IPInfo ipInfo) {
		Log.i(TAG, "UrlParseSuccess Profile:" + profile);
		dialView.resetPreparation();
		
		// This state is added to the engine before the change request, so later states can find it
		// and read this SpeedTestUrlParseResult through getStateValue.
		this.profile = new SpeedTestUrlParseResult();
		((SpeedTestUrlParseResult) this.profile).setProfile(profile);
		((SpeedTestUrlParseResult) this.profile).setUrl(hlsurl);
		((SpeedTestUrlParseResult) this.profile).setIpInfo(ipInfo);
		
		stateMachine.addState(this);
		stateMachine.requestStateChange(new UiRequest(2), this);
	}

	@Override
	public void setResult(Serializable urlParseColletor) {
		this.resultData= urlParseColletor;
	}

	@Override
	public Serializable getStateValue() {
		// Null until parsing succeeds.
		return profile;
	}

	@Override
	public Serializable getStateExtra() {
		return resultData;
	}

	@Override
	public void onUrlParseFailed() {
		// Failure requests code 6 (prepare); onRetry requests code 5 (network check).
		stateMachine.addState(this);
		dialView.resetPreparation();
		stateMachine.requestStateChange(new UiRequest(6), this);
	}
	@Override
	public void onRetry() {
		dialView.resetPreparation();
		stateMachine.addState(this);
		stateMachine.requestStateChange(new UiRequest(5), this);
	}

}
