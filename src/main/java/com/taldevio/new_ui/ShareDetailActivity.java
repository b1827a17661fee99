/*
 * Shows one video test record on a share screen and lets the user post it as an image. onCreate
 * picks the layout and title from Config flags, takes the record from
 * ResultDetailvMOS.defaultVideo or, failing that, the newest stored row, and hands it to
 * bindVideoDetail. bindVideoDetail fills the views from two sources: the raw record and a display
 * copy built by VideoDataForShow. The same raw record goes to shareHelper. shareResult draws the
 * chart image on a worker thread, waits for it, then opens the OnekeyShare sheet on that image
 * path.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.analytics.agent.AnalyticsAgent;
import com.ralverix.externInterfaces.netprobe.CellFilter;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoDataForShow;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.d.videoconf.MathUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mlab.android.speedvideo.operator.R;

/**
 * 详看最新的测试结果
 */
public class ShareDetailActivity extends Activity {
	TextView qualityView;
	TextView loadingView;
	TextView stallingView;
	TextView rttView;
	TextView serverLocationView;
	TextView bitRateView;
	TextView testTypeView;
	TextView vmosView;
	TextView initPeekSpeedView;
	TextView downloadSpeedView;
	TextView networkTypeView;
	TextView locationView;
	TextView scenarioView;
	TextView phoneModelView;
	TextView timeStampView;
	ImageView emojiView;
	private DbHelper<POVideo> dbHelper;
	/**
	 * Nothing in this class reassigns this path, so the share sheet always reads the image from
	 * here.
	 */
	String imagePath = "/sdcard/revealer/taldevio/Screen_speed_chart_share.png";
	ImageButton backButton = null;
	Button shareButton;
	/**
	 * Built with this activity when the activity is constructed; bindVideoDetail later gives it
	 * the bound record through setVideo.
	 */
	private ShareDetailToggleListener shareHelper = new ShareDetailToggleListener(
			this);

	/**
	 * Returns the first element of the list from queryForAll(POVideo.class, 1), or null when that
	 * list is null or empty. Each call replaces the dbHelper field with a new helper.
	 */
	private POVideo queryLatestVideo() {
		dbHelper = new DbHelper<POVideo>();
		List<POVideo> videos = dbHelper.queryForAll(POVideo.class, 1);
		if (videos != null && videos.size() > 0) {
			return videos.get(0);
		}
		return null;
	}

	/**
	 * Joins country, city and street, each followed by a space. When fullAddress is false, the
	 * result is cut to the length of a fixed sample string.
	 */
	final String formatAddress(POVideo video, boolean fullAddress) {
		StringBuffer address = new StringBuffer();
		// Country is dropped only when it is exactly "null". City and street use contains, so any
		// value with "null" anywhere inside it is also dropped.
		if (video.getCountry() != null && !video.getCountry().equals("null")) {
			address.append(video.getCountry());
			address.append(" ");
		}
		if (video.getCity() != null && !video.getCity().contains("null")) {
			address.append(video.getCity());
			address.append(" ");
		}
		if (video.getStreet() != null && !video.getStreet().contains("null")) {
			address.append(video.getStreet());
		}

		String result = "";
		if (!fullAddress) {
			// only the length of this sample address is used as the cut-off
			String defaultAddress = "示例 样本城 样本片区样本大街";
			int shortLength = defaultAddress.length();
			// The sample string is 15 characters long. A 20-character address becomes its first 15
			// characters plus "...", and a 15-character address is kept whole.
			if (address.length() > shortLength) {
				result = address.substring(0, shortLength) + "...";
			} else {
				result = address.toString();
			}
		} else {
			result = address.toString();
		}
		return result;
	}

	/**
	 * Every view must exist in the layout chosen in onCreate. The scenario view is looked up only
	 * when enableAutoSync is set, which is the same flag that selects the pro layout.
	 */
	private void bindVideoDetail(POVideo video) {
		
		vmosView = (TextView) findViewById(R.id.vmosValue);
		qualityView = (TextView) findViewById(R.id.sQuality);
		loadingView = (TextView) findViewById(R.id.sLoading);
		stallingView = (TextView) findViewById(R.id.sStalling);
		rttView = (TextView) findViewById(R.id.rtt);
		serverLocationView = (TextView) findViewById(R.id.serverLocation);
		bitRateView = (TextView) findViewById(R.id.brate);
		testTypeView = (TextView) findViewById(R.id.testType);
		initPeekSpeedView = (TextView) findViewById(R.id.initPeekDLSpeed);
		downloadSpeedView = (TextView) findViewById(R.id.dLSpeedForTotalProcessFromCreateUserPercept);
		networkTypeView = (TextView) findViewById(R.id.networkType);
		locationView = (TextView) findViewById(R.id.testLocation);
		phoneModelView = (TextView) findViewById(R.id.phoneModel);
		timeStampView = (TextView) findViewById(R.id.timeStamp);
		emojiView = (ImageView) findViewById(R.id.emoji);

		// The converted copy feeds the scores, RTT, VMOS and coordinates. The raw record still
		// feeds the server ISP, bit rate, title, speeds, network type, model and time.
		POVideo videoShown = (POVideo) new VideoDataForShow<POVideo>(video)
				.transfer();

		qualityView.setText(videoShown.getSQuality() + "");
		loadingView.setText(videoShown.getSLoading() + "");
		stallingView.setText(videoShown.getSStalling() + "");
		rttView.setText(videoShown.getPingNumBytesVideoServerAvgRTT() + " ms");
		serverLocationView.setText(video.getVideoServerISPName() + "");
		// The int cast drops the fraction, so 1234.9 shows as "1234 kbps".
		bitRateView.setText((int) video.getBiteRate() + " kbps");
		testTypeView.setText(formatVideoTitle(video) + "");
		vmosView.setText(videoShown.getVMOS() + "");
		// The user-defined peak wins when it is above zero; zero or a negative value falls back to
		// the default peak.
		long initBufL = video.getInitBufPeekThrUserDefined() > 0 ? video
				.getInitBufPeekThrUserDefined() : video.getInitBufPeekThr();
		// The divisor is a double, so the fraction is kept before rounding. For example 1500 /
		// 1024 gives about 1.46.
		initPeekSpeedView.setText((MathUtils.round(initBufL / 1024.0, 2))
				+ " Mbps");
		/**
		 * 从开始创建到测试结束总共下载多少M,除以从开始创建到测试结束的总时间
		 */
		downloadSpeedView.setText(MathUtils.round((video
				.getDLSpeedForTotalProcessFromCreateUserPercept()) / 1024.0, 2)
				+ " Mbps");

		String networkType = video.getNetworkType();
		// "NETWORK_TYPE_LTE" becomes "LTE". A value without the prefix is shown as it is, and a
		// null value is printed as "null".
		if (networkType != null && networkType.contains("NETWORK_TYPE_")) {
			networkType = networkType.replace("NETWORK_TYPE_", "");
		}
		
		// The match ignores case, so "WIFI" or "wifi" both show "WiFi". Any other type is shown
		// after the operator name, which may be empty, giving " LTE".
		if (networkType != null && networkType.toLowerCase().equals("wifi")) {
			networkTypeView.setText("WiFi");
		} else {
			networkTypeView.setText(networkOperatorName(video) + " "
					+ networkType);
		}

		shareHelper.setVideo(video);
		
		// The location text is chosen in this order: the CellFilter label for a target video, then
		// shortAddress when it is not empty, then the coordinates.
		if (new CellFilter().isTargetVideo(video)){
			locationView.setText("MWC2016(Barcelona) "+ new CellFilter().getCellLabel(video));
		}
		else if (shortAddress(video).length() != 0){
			locationView.setText(shortAddress(video) + "");
		}
		else{
			// In the fallback, the location label is switched to the latitude/longitude string,
			// and both values are rounded to three decimals.
			TextView changLatiTxt = (TextView) findViewById(R.id.changelati);
			changLatiTxt.setText(getResources().getString(R.string.latitude_longitude));
			locationView.setText(MathUtils.round(videoShown.getlatitude(), 3)
					+ "/"
					+ MathUtils.round(videoShown.getlongtitude(), 3));
		}
		

		phoneModelView.setText(video.getModel() + "");
		timeStampView.setText(formatStartTime(video) + "");

		// The emoji follows the VMOS band: below 2 is bad, 2 to under 3 is poor, 3 to under 3.5 is
		// fair, 3.5 to under 4 is good, and 4 or more is excellent.
		if (videoShown.getVMOS() < 2) {
			emojiView.setImageResource(R.drawable.emoji_bad);
		} else if (videoShown.getVMOS() >= 2 && videoShown.getVMOS() < 3) {
			emojiView.setImageResource(R.drawable.emoji_poor);
		} else if (videoShown.getVMOS() >= 3 && videoShown.getVMOS() < 3.5) {
			emojiView.setImageResource(R.drawable.emoji_fair);
		} else if (videoShown.getVMOS() >= 3.5 && videoShown.getVMOS() < 4) {
			emojiView.setImageResource(R.drawable.emoji_good);
		} else if (videoShown.getVMOS() >= 4) {
			emojiView.setImageResource(R.drawable.emoji_excellent);
		}
		
		
		if (Config.enableAutoSync){
			scenarioView = (TextView) findViewById(R.id.scenario);
			
			// The indoor info is appended only when it is non-null, non-empty and not the text
			// "null". Otherwise the scenario is shown alone.
			if (video.getIndoorScenarioInfo() != null && !video.getIndoorScenarioInfo().equals("") && ! video.getIndoorScenarioInfo().equals("null")){
				scenarioView.setText(video.getScenario()+ " " + video.getIndoorScenarioInfo());
			}
			else{
				scenarioView.setText(video.getScenario());
			}
			
		}

	}

	private String formatStartTime(POVideo video) {

		// A start time of zero or below yields an empty string. Otherwise the time is formatted in
		// the device's default time zone.
		long startTime = video.getStartcreatetime_millions();

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		String timeStamp = "";
		if (startTime > 0) {
			timeStamp = simpleDateFormat.format(new Date(startTime));
		}
		return timeStamp;

	}
	
	/**
	 * The checks run in order and each later match overwrites the text. So enableProbe beats
	 * enableProbeX, which beats the QUIC title, which beats the Pro or CUCC title; with no flag
	 * set, the layout's own title stays.
	 */
	private void updateTitle(){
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
			
			// When sim is null or one of the two listed values, the cell id is used instead.
			if (sim == null || sim.equals("中国") || sim.toLowerCase().equals("china")) sim = cellId;
			
			if (sim != null && !sim.equals("")){
				// The value is cut before the first "市", then before the first "省". For example,
				// "A省B市" gives "A".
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
	 * Builds the same address as formatAddress, then cuts it just after the first "路". If that is
	 * absent, it cuts after "街", and if that is absent too, after "区".
	 */
	private String shortAddress(POVideo video) {
		StringBuffer address = new StringBuffer();
		if (video.getCountry() != null && !video.getCountry().equals("null")) {
			address.append(video.getCountry());
			address.append(" ");
		}
		if (video.getCity() != null && !video.getCity().contains("null")) {
			address.append(video.getCity());
			address.append(" ");
		}
		if (video.getStreet() != null && !video.getStreet().contains("null")) {
			address.append(video.getStreet());
		}

		String result = address.toString();
		// The index must be above zero, so a marker at position 0 is ignored. For "X Y区Z路", the
		// result ends at "路" because "路" is checked first.
		if (address.indexOf("路") > 0)
			result = address.substring(0, address.indexOf("路") + 1);
		else if (address.indexOf("街") > 0)
			result = address.substring(0, address.indexOf("街") + 1);
		else if (address.indexOf("区") > 0)
			result = address.substring(0, address.indexOf("区") + 1);
		return result;
	}

	final void shareResult() {

		// Starts the chart thread and waits for it to finish before the share sheet opens. Both
		// use the same image file at imagePath.
		ShareDetailChartThread chartThread = new ShareDetailChartThread(this);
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
	 * Returns an empty string when the operator name is null or the text "null", so the network
	 * line never shows "null" for it.
	 */
	private String networkOperatorName(POVideo video) {

		String networkOperatorName = "";

		if (video.getNetworkOperatorName() != null
				&& !video.getNetworkOperatorName().equals("null")) {
			networkOperatorName = video.getNetworkOperatorName();
		}

		return networkOperatorName;
	}

	/**
	 * Builds a title of the form site, size with "P", protocol, and encoding in brackets. For
	 * example, "YouTube 720P HLS (H264)".
	 */
	private String formatVideoTitle(POVideo video) {
		String test_type = video.getWebsiteName();
		
		// The width is taken only when it is positive and smaller than the height; otherwise the
		// height is used. A 1080-wide by 1920-high video gives 1080, and 1920 by 1080 also gives
		// 1080.
		int size = video.getHeight() > video.getWidth()
				&& video.getWidth() > 0 ? video.getWidth() : video.getHeight();

		String encoding = video.getVideoEncoding();
		StringBuffer title = new StringBuffer();

		if ("youku".equals(test_type)) {
			test_type = "Youku";
		} else if ("youtube".equals(test_type)) {
			test_type = "YouTube";
		} else if (test_type != null && test_type.contains("tencentcloud")) {
			test_type = "Tencent Cloud";
		} else if (test_type != null && test_type.contains("tencent")) {
			test_type = "Tencent";
		} else if (test_type != null && test_type.contains("iqiyi")) {
			test_type = "Iqiyi";
		} else if (test_type != null && test_type.contains("local")) {
			test_type = "local";
		} else if (test_type != null && test_type.contains("migu")) {
			test_type = "Migu";
		} else if (test_type != null && test_type.contains("inke")) {
			test_type = "Inke";
		} else if (test_type != null && test_type.contains("alicloud")) {
			test_type = "Ali Cloud";
		} 

		title.append(test_type);
		title.append(" ");
		title.append(size);
		title.append("P ");
		
		if (video.getTestType() != null) {
			// The lowercased test type is searched for hls, hpd and dash in that order. Only the
			// first match is appended, and none is appended when nothing matches.
			String test_type1 = video.getTestType().toLowerCase(); // 显示为大写
			
			if (test_type1.contains("hls")){
				title.append("HLS");
			}
			else if (test_type1.contains("hpd")){
				title.append("HPD");
			}
			else if (test_type1.contains("dash")){
				title.append("DASH");
			}
			
		}

		// The encoding is appended only when it is non-null and non-empty.
		if (encoding != null && !encoding.equals("")) {
			title.append(" (");
			title.append(encoding);
			title.append(")");
		}
		return title.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before updateTitle and bindVideoDetail, since both look up views
		// by id.
		if (Config.enableAutoSync){
			setContentView(R.layout.a_share_detail_pro);
		}
		else{
			setContentView(R.layout.a_share_detail);
		}
		updateTitle();
		
		
		POVideo video = (POVideo) this.getIntent().getSerializableExtra(
				"detail");

		// The record read from the intent is replaced here: defaultVideo when it is set, otherwise
		// the newest stored row.
		video = ResultDetailvMOS.defaultVideo == null ? queryLatestVideo()
				: ResultDetailvMOS.defaultVideo;
		// With no record, the views keep their layout defaults and neither the share nor the back
		// button gets a listener.
		if (video != null) {
			bindVideoDetail(video);
			shareButton = (Button)findViewById(R.id.button_share_detail);
			shareButton.setOnClickListener(new ShareDetailRetryListener(this));
			
			backButton = (ImageButton)findViewById(R.id.image_back);
			
			backButton.setOnClickListener(new ShareDetailBackListener(this));
					
		}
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
