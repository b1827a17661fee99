/*
 * Shows the latest speed test result and lets the user share it as an image. onCreate sets a fixed
 * layout and a Config-driven title, reads the record from the static
 * SpeedResultDetail.latestVideo, and binds it. Binding hides the retry and dismiss buttons and
 * formats speeds, time and coordinates. shareResult draws the chart on a worker thread, waits for
 * it, then opens the OnekeyShare sheet on imagePath.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.analytics.agent.AnalyticsAgent;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.norvedor.entity.POVideo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import mlab.android.speedvideo.operator.R;

public class ShareSpeedDetail extends Activity {
	ImageButton shareButton,backButton;
	private Button toStartButton, tryButton, dismissButton;
	private TextView testTimeView, expTextView, pingView, maxDownloadView,
			maxUploadView, carrierView, networkTypeView, provinceView,
			cityView, locationView;
	String imagePath = "/sdcard/revealer/taldevio/Screen_speed_chart_share.png";

	/**
	 * Each later matching check overwrites the title, so enableProbe wins over every other flag.
	 * When sim is missing or one of the two listed values, the cell id is used, and "A省B市" is
	 * trimmed to "A".
	 */
	private void setupTitle(){
		TextView title = (TextView)findViewById(R.id.title);
		if (Config.enableAutoSync && !Config.useSecure){
			title.setText("SpeedVideo Pro");
		}
		else if (Config.useSecure){
			title.setText("SpeedVideo CUCC");
		}
		
		if (Config.enableQuic){
			String cellId = VideoTestManager.getInstance().getCellId();
			String sim =  VideoTestManager.getInstance().getSim();
			
			if (sim == null || sim.equals("中国") || sim.toLowerCase().equals("china")) sim = cellId;
			
			if (sim != null && !sim.equals("")){
				title.setText("SpeedVideo " + sim.split("市")[0].split("省")[0]);
			}
			else{
				title.setText("SpeedVideo Operator");
			}
			
		}
		if (Config.enableProbeX) { try { title.setText("SpeedVideo for Probe");} catch(Exception ex){}}
		if (Config.enableProbe) { try { title.setText("SpeedVideo for KQIMeter");} catch(Exception ex){}}
	}
	
	/**
	 * Every id must exist in the a_speed layout. The try and dismiss buttons are hidden, so only
	 * the start button stays active here.
	 */
	private void bindVideoDetail(POVideo video) {

		this.testTimeView = (TextView) findViewById(R.id.testTime);
		this.expTextView = (TextView) findViewById(R.id.expTxt);
		this.pingView = (TextView) findViewById(R.id.pingText);
		this.maxDownloadView = (TextView) findViewById(R.id.maxDL);
		this.maxUploadView = (TextView) findViewById(R.id.maxUL);
		this.carrierView = (TextView) findViewById(R.id.carrier);
		this.networkTypeView = (TextView) findViewById(R.id.networkType);
		this.provinceView = (TextView) findViewById(R.id.province);
		this.cityView = (TextView) findViewById(R.id.city);
		this.locationView = (TextView) findViewById(R.id.location);

		this.toStartButton = (Button) findViewById(R.id.back_to_start);
		this.tryButton = (Button) findViewById(R.id.a_try);
		this.dismissButton = (Button) findViewById(R.id.a_back);

		toStartButton.setOnClickListener(new ShareSpeedDetailOpenResultListener(this));

		tryButton.setVisibility(View.GONE);
		dismissButton.setVisibility(View.GONE);

		testTimeView.setText("Test Time: "
				+ formatTime(video.getStartcreatetime_millions()));

		pingView.setText(video.getUploadE2ERTT() + "");

		// The pattern keeps two decimals and no forced leading digit. For example, 1536 / 1024
		// shows "1.50", and 512 / 1024 shows ".50".
		DecimalFormat df = new DecimalFormat("#.00");
		maxDownloadView.setText(df.format(video.getDownloadDLPeakSpeed()
				/ 1024.0));
		maxUploadView.setText(df.format(video.getUploadULPeakSpeed()
				/ 1024.0));
		// The operator name, network type, province and city are shown as stored, without the null
		// checks used on the share detail screen.
		carrierView.setText("运营商：" + video.getNetworkOperatorName());

		networkTypeView.setText("数据网络类型：" + video.getNetworkType());
		provinceView.setText(video.getProvince());
		cityView.setText(video.getCity());

		// new BigDecimal(double) keeps the exact binary value before HALF_UP rounding to three
		// places. For example, 39.90876 shows as 39.909.
		BigDecimal latitudeb = new BigDecimal(video.getlatitude());
		double latitude = latitudeb.setScale(3, BigDecimal.ROUND_HALF_UP)
				.doubleValue();

		BigDecimal longtitudeb = new BigDecimal(video.getlongtitude());
		double longtitude = longtitudeb.setScale(3, BigDecimal.ROUND_HALF_UP)
				.doubleValue();

		locationView.setText(latitude + "/" + longtitude);

	}

	/**
	 * Starts the chart thread and waits for it to finish before the share sheet opens. Both use
	 * the same image file at imagePath.
	 */
	final void shareResult() {

		ShareSpeedDetailChartThread chartThread = new ShareSpeedDetailChartThread(this);
		chartThread.start();
		try {
			chartThread.join();
		} catch (InterruptedException e) {
			// The interrupt flag is restored, and the share sheet still opens after the wait is
			// cut short.
			Thread.currentThread().interrupt();
		}

		OnekeyShare oks = new OnekeyShare();

		oks.disableSSOWhenAuthorize();

		oks.setImagePath(imagePath);
		oks.setText("");

		oks.setCallback(new ShareResultCallback(this));
		oks.show(this);

	}

	/**
	 * Formats milliseconds as year/month/day hour:minute in the device's default time zone. Zero
	 * is formatted like any other value, as the epoch start.
	 */
	public String formatTime(long ms) {

		long startTime = ms;

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm");
		String timeStamp = simpleDateFormat.format(new Date(startTime));
		return timeStamp;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_speed);
		
		setupTitle();
		

		// latestVideo starts as an empty POVideo, so this branch runs unless the field has been
		// set to null. The share and back buttons become visible only here.
		POVideo video = SpeedResultDetail.latestVideo;

		if (video != null) {
			bindVideoDetail(video);
			shareButton = (ImageButton)findViewById(R.id.image_share);
			shareButton.setVisibility(View.VISIBLE);
			shareButton.setOnClickListener(new ShareSpeedDetailRetryListener(this));
			
			backButton = (ImageButton)findViewById(R.id.image_back);

			backButton.setVisibility(View.VISIBLE);
			
			backButton.setOnClickListener(new ShareSpeedDetailBackListener(this));
		}
	}
	
	@Override
	public void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }
	@Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }

}
