/*
 * Shows the details of one speed test and is where the shared latest result is kept. onCreate
 * takes the record from the "detail" intent extra, or from the static latestVideo when there is
 * none. It binds the speed fields and the location, then registers the activity with AppManager.
 * onDestroy removes it again, and the share button is hidden when Config.useSecure is set.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.ralverix.externInterfaces.netprobe.CellFilter;
import com.taldevio.Config;
import com.norvedor.entity.POVideo;
import com.taldevio.AppManager;

import java.math.BigDecimal;

import mlab.android.speedvideo.operator.R;

/**
 * 详看最新的测试结果
 */
public class SpeedResultDetail extends Activity{

	private static final String LOG_TAG = SpeedResultDetail.class.getName();
	/**
	 * This is shared state: ShareSpeedDetail reads this field to build its screen. It starts as an
	 * empty record, so it is not null until it is reassigned.
	 */
	public static POVideo latestVideo = new POVideo();
	POVideo detailVideo;
	LinearLayout backLayout = null;
	ImageButton shareButton = null;
	
	/**
	 * The speeds and RTT are printed raw, with no unit conversion or rounding, unlike the share
	 * screen, which divides by 1024.
	 */
	private void bindVideoDetail(POVideo video) {
		TextView testTimeText = (TextView) findViewById(R.id.testTime);
		testTimeText.setText(video.gettestTime() + "");

		TextView peakDLSpeed = (TextView) findViewById(R.id.peakDLSpeed);
		peakDLSpeed.setText(video.getDownloadDLPeakSpeed() + "");

		TextView peakULSpeed = (TextView) findViewById(R.id.peakULSpeed);
		peakULSpeed.setText(video.getUploadULPeakSpeed() + "");

		TextView UserperceivedDLSpeed = (TextView) findViewById(R.id.UserperceivedDLSpeed);
		UserperceivedDLSpeed.setText(video.getDownloadDLAverageSpeed() + "");

		TextView UserperceivedULSpeed = (TextView) findViewById(R.id.UserperceivedULSpeed);
		UserperceivedULSpeed.setText(video.getUploadULAverageSpeed() + "");

		TextView networkType = (TextView) findViewById(R.id.networkType);
		networkType.setText(video.getNetworkType() + "");

		TextView PingAvgRTT1280 = (TextView) findViewById(R.id.PingAvgRTT1280);
		PingAvgRTT1280.setText(video.getUploadE2ERTT() + "");

		TextView scenario = (TextView) findViewById(R.id.scenario);

		// The indoor info is appended only when it is non-null, non-empty and not the text "null".
		if (video.getIndoorScenarioInfo() != null && !video.getIndoorScenarioInfo().equals("") && !video.getIndoorScenarioInfo().equals("null")){
			scenario.setText(video.getScenario() + " " + video.getIndoorScenarioInfo());
		}
		else{
			scenario.setText(video.getScenario());
		}

		TextView networkOperatorNameAndDBM = (TextView) findViewById(R.id.networkOperatorNameAndDBM);
		networkOperatorNameAndDBM.setText( video.getCarrierAndDBm() + "");

		// The scenario row is removed from the layout unless enableAutoSync is set.
		if (Config.enableAutoSync == false){
			findViewById(R.id.scenarioLayout).setVisibility(View.GONE);
		}
	}

	private void bindLocation(POVideo video) {

		TextView latitude_longitude = (TextView) findViewById(R.id.latitude_longitude);
		TextView location = (TextView) findViewById(R.id.location);
		
		// A CellFilter target shows its label and leaves the coordinate view untouched. Any other
		// record shows latitude and longitude rounded HALF_UP to three decimals, followed by its
		// stored location text.
		if (new CellFilter().isTargetVideo(video)){
			location.setText("MWC2016(Barcelona) "+ new CellFilter().getCellLabel(video));
		}
		else{
			BigDecimal latitudeb = new BigDecimal(video.getlatitude());
			double latitude = latitudeb.setScale(3, BigDecimal.ROUND_HALF_UP)
					.doubleValue();

			BigDecimal longtitudeb = new BigDecimal(video.getlongtitude());
			double longtitude = longtitudeb
					.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();

			latitude_longitude.setText(latitude + "/" + longtitude);
			location.setText(video.getLocation() + "");
		}
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.speed_result_detail);

		detailVideo = (POVideo) this.getIntent().getSerializableExtra("detail");

		// Falls back to latestVideo only when the intent has no "detail" extra.
		detailVideo = detailVideo == null ? latestVideo : detailVideo;
        
        if (detailVideo != null) {
			bindVideoDetail(detailVideo);
			bindLocation(detailVideo);
			
			// The activity is registered only when a record was bound, and onDestroy asks
			// AppManager to finish it.
			AppManager.getInstance().addActivity(this);
		}
        
        backLayout = (LinearLayout)findViewById(R.id.image_back);
        backLayout.setOnClickListener(new SpeedResultDetailBackListener(this));
        
        shareButton = (ImageButton)findViewById(R.id.image_share);
        shareButton.setOnClickListener(new SpeedResultDetailShareListener(this));
        // Under useSecure the share button is hidden, but it still has its click listener.
        if (Config.useSecure == true) shareButton.setVisibility(View.GONE);
        
        	Log.i(LOG_TAG, "show finish");
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AppManager.getInstance().finishActivity(this);

	}
	
	@Override
	public void onPause() {
        super.onPause();
        // The pause and resume hooks report this activity to AnalyticsAgent in pairs.
        AnalyticsAgent.onPause(this);
    }
	@Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }
	

}
