/*
 * Fills the vMOS result detail screen from one POVideo record passed in the launching intent.
 * onCreate wraps the record in a VideoDataForShow, takes the POVideo returned by its transfer()
 * and then calls four private fill methods in turn: scores and failure codes, test details,
 * playback statistics, then network and location. The wrapper must exist before showVideoDetails
 * runs, because that method reads its analysis detail for adaptive tests. Back, share and
 * failure-reason taps are handed to separate listener classes, and pause and resume are reported
 * to AnalyticsAgent.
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
import com.norvedor.entity.VideoDataForShow;
import com.taldevio.AppManager;

import java.math.BigDecimal;

import mlab.android.speedvideo.operator.R;

public class ResultDetailvMOS  extends Activity{

	private static final String logTag = ResultDetailvMOS.class.getName();
	LinearLayout backButton = null;
	ImageButton shareButton = null;
	/**
	 * Static, so it is shared by every instance; onCreate uses it when the intent carries no
	 * detail extra, so the screen fills from a freshly constructed record instead of stopping on
	 * null.
	 */
	public static POVideo defaultVideo = new POVideo();
	POVideo video ;
	/**
	 * Assigned in onCreate before any fill method runs; showVideoDetails depends on it being set.
	 */
	VideoDataForShow<POVideo> dataForShow = null;


	private void showScoresAndFailure(POVideo video) {
		((TextView)(this.findViewById(R.id.vMOS))).setText(""+video.getVMOS());
		((TextView)(this.findViewById(R.id.VideoQualityScore))).setText(""+video.getSQuality());
		((TextView)(this.findViewById(R.id.LoadingScore))).setText(""+video.getSLoading());
		((TextView)(this.findViewById(R.id.StallingScore))).setText(""+video.getSStalling());

		//failure
		LinearLayout failLayout = (LinearLayout) findViewById(R.id.ExpReason);
		// The failure row is hidden when the reason is null, empty or the literal text null;
		// otherwise a space-separated code string is built and shown.
		if ((video.getVideoBufferInitialFailureReasons()==null)||(video.getVideoBufferInitialFailureReasons().equals("null"))||(video.getVideoBufferInitialFailureReasons().equals(""))) {
			failLayout.setVisibility(android.view.View.GONE);
		}else {
			TextView failValue= (TextView)findViewById(R.id.FailValue);
			// Any reason not matched below keeps this default code.
			String failString = "10";
			if(video.getVideoBufferInitialFailureReasons().equals("URL_PARSE_FAIL")){
				// URL_PARSE_FAIL and Other each get a single code with no suffixes; only the
				// remaining reasons go on to the bitrate and speed checks.
				failString = "01";
			}else if(video.getVideoBufferInitialFailureReasons().equals("Other")){
				failString = "10";
			}else{
				if(video.getVideoBufferInitialFailureReasons().equals("PLAYER_PREP_FAIL")){
					failString = "06";
				}else if(video.getVideoBufferInitialFailureReasons().equals("PLAYER_PREP_FAIL_WITH_BUFFER")){
					failString = "07";
				}else if(video.getVideoBufferInitialFailureReasons().equals("PLAYER_BUFFER_FAIL")){
					failString = "08";
				}else if(video.getVideoBufferInitialFailureReasons().equals("PLAYER_PLAY_FAIL")){
					failString = "09";
				}
				// Suffix 02 is added when either bitrate or height is zero or negative.
				if((video.getBiteRate() <= 0)||(video.getHeight() <= 0)){
					failString= failString+" 02";
				}
				if(video.getPeekDlSpeed() <= 0){
					failString= failString +" 03";
				}
				// Together with the checks just above and below, this splits peak speed into
				// non-positive, above 0 up to 3*1024 (3072), and above 3072, so exactly one of 03,
				// 04 or 05 is appended. Example: PLAYER_BUFFER_FAIL with bitrate 0 and peak 2000
				// gives 08 02 04.
				if((video.getPeekDlSpeed() >0)&&(video.getPeekDlSpeed() <= 3*1024)){
					failString=failString +" 04";
				}
				if(video.getPeekDlSpeed() > 3*1024){
					failString= failString +" 05";
				}

			}

			failValue.setText(failString);
			// The tap listener is attached only when the row is visible.
			failLayout.setOnClickListener(new ResultDetailExpReasonClickListener(this));


		}

	}

	/**
	 * Joins website, test type and encoding with single spaces. Test type is upper-cased and
	 * matched by substring, so the first match wins: the adaptive DASH forms are tried before
	 * their plain forms, and bare DASH comes last. Example: live dash(adaptive) contains LIVE
	 * DASH(ADAPTIVE) and yields Live DASH Adaptive. A null or unmatched test type leaves an empty
	 * middle part, giving two adjacent spaces.
	 */
	private String getTestTypeLabel(POVideo video){
		String videoTypeLabel = "";
		String testTypeLabel = "";
		if(video.getTestType()!=null) {

			if(video.getTestType().toUpperCase().contains("HLS")){
				testTypeLabel="HLS";
			}else if(video.getTestType().toUpperCase().contains("HPD")){
				testTypeLabel="HPD";
			}else if(video.getTestType().toUpperCase().contains("LIVE DASH(ADAPTIVE)")){
				testTypeLabel="Live DASH Adaptive";
			}else if(video.getTestType().toUpperCase().contains("LIVE DASH")){
				testTypeLabel="Live DASH";
			}else if(video.getTestType().toUpperCase().contains("APP DASH(ADAPTIVE)")){
				testTypeLabel="OTT DASH Adaptive";
			}else if(video.getTestType().toUpperCase().contains("APP DASH")){
				testTypeLabel="OTT DASH";
			}else if(video.getTestType().toUpperCase().contains("DASH")){
				testTypeLabel="DASH";
			}
		}

		// Website names are matched case-sensitively by substring in the order below, so the
		// longer cloud names are checked before the shorter names they contain; a name matching
		// none is shown unchanged.
		String webName=video.getWebsiteName();
		// unknown websites are shown by their raw name
		videoTypeLabel = webName;

		if(webName!=null && webName.contains("youku")) {
			videoTypeLabel="Youku";
		}else if(webName!=null && webName.contains("youtube")) {
			videoTypeLabel="YouTube";
		}else if(webName!=null && webName.contains("tencentcloud")) {
			videoTypeLabel="Tencent Cloud";
		}else if(webName!=null && webName.contains("tencent")) {
			videoTypeLabel="Tencent";
		}else if(webName!=null && webName.contains("iqiyi")) {
			videoTypeLabel="Iqiyi";
		}else if(webName!=null && webName.contains("sohu")) {
			videoTypeLabel="Sohu";
		}else if(webName!=null && webName.contains("local")) {
			videoTypeLabel="Local";
		}else if(webName!=null && webName.contains("migu")) {
			videoTypeLabel="Migu";
		}else if(webName!=null && webName.contains("inke")) {
			videoTypeLabel="Inke";
		}else if(webName!=null && webName.contains("alicloud")) {
			videoTypeLabel="Ali Cloud";
		}

		String videoFormat=video.getVideoEncoding();
		// A null encoding is shown as nothing rather than the text null.
		if(videoFormat==null) videoFormat="";

		String showString=videoTypeLabel + " " + testTypeLabel + " " + videoFormat;
		return showString;
	}
	private void showVideoDetails(POVideo video) {
		((TextView)(this.findViewById(R.id.testTime))).setText(""+video.gettestTime());
		((TextView)(this.findViewById(R.id.networkType))).setText(""+video.getNetworkType());
		((TextView)(this.findViewById(R.id.initialBufferingDurationUserPercept))).setText(""+video.getInitialBufferingDurationUserPercept());
		((TextView)(this.findViewById(R.id.StallingRatio))).setText(""+video.getStallingRatio());
		
		((TextView)(this.findViewById(R.id.bitrate))).setText(""+video.getBiteRate());
		// show the shorter side of the video
		int height = video.getHeight();
		// Width replaces height only when it is positive and smaller, so height 1920 with width
		// 1080 shows 1080, while a zero width leaves height unchanged.
		if(height > video.getWidth() && video.getWidth() > 0){
			height = video.getWidth();
		}
		((TextView)(this.findViewById(R.id.height))).setText(""+height);
		//resolution change
		if(video.getTestType()!=null&&video.getTestType().toUpperCase().contains("ADAPTIVE")) {
			// For adaptive tests with a non-empty analysis detail, the hidden resolution-change
			// row is shown and the bitrate and height titles switch to their average wording.
			String tmpString = dataForShow.getVmosInfoForShow().getAnalysisDetail();
			if (tmpString != null && !tmpString.equals("")) {
				LinearLayout resolutionChanges = (LinearLayout) findViewById(R.id.resolution_change_parent_view);
				resolutionChanges.setVisibility(View.VISIBLE);
				((TextView) (this.findViewById(R.id.resolution_change))).setText("" + tmpString);
				((TextView) (this.findViewById(R.id.bitrate_title))).setText(R.string.bit_Rate_Avg);
				((TextView) (this.findViewById(R.id.height_title))).setText(R.string.height_Avg);
			}
		}

		((TextView)(this.findViewById(R.id.testType))).setText(getTestTypeLabel(video));

		TextView sc = (TextView)(this.findViewById(R.id.scenario));
		// Indoor scenario info is appended only when it is present, non-empty and not the literal
		// text null.
		if (video.getIndoorScenarioInfo() != null && video.getIndoorScenarioInfo().equals("") == false && video.getIndoorScenarioInfo().equals("null") == false) {
			sc.setText(video.getScenario() + " " + video.getIndoorScenarioInfo());
		} else {
			sc.setText(video.getScenario());
		}



		// With auto sync off in Config, the scenario row is hidden even though its text was
		// already set.
		if(Config.enableAutoSync == false) {
			View scenarioLayout = findViewById(R.id.scenarioLayout);
			scenarioLayout.setVisibility(View.GONE);
		}
		


	}

	private void showPlaybackStats(POVideo video) {
		TextView isPlayed=(TextView)(this.findViewById(R.id.isPlayed));
		String playedStr = "";
		playedStr = ""+video.isPlayed();
		// Upper-cases the first letter of the boolean text, so true becomes True.
		playedStr = playedStr.substring(0, 1).toUpperCase() + playedStr.substring(1);
		isPlayed.setText("" + playedStr);
		
		long initBuf = 0;
		// A positive user-defined initial-buffer peak value takes precedence; zero or negative
		// falls back to the measured one.
		if(video.getInitBufPeekThrUserDefined() > 0){
			initBuf = video.getInitBufPeekThrUserDefined();
		}else{
			initBuf = video.getInitBufPeekThr();
		}
		((TextView)(this.findViewById(R.id.initPeekDLSpeed))).setText(""+initBuf);

		((TextView)(this.findViewById(R.id.initialBufferingDownlinkUserperceivedRate))).setText(""+video.getInitialBufferingDownlinkRateUserperceived());
		((TextView)(this.findViewById(R.id.dlSpeedForPlayUserPercept))).setText(""+video.getDlSpeedForPlayUserPercept());
		
		
		((TextView)(this.findViewById(R.id.peakSpeed))).setText(""+video.getPeekDlSpeed());
		
		((TextView)(this.findViewById(R.id.dLSpeedForTotalProcessFromCreateUserPercept))).setText(""+video.getDLSpeedForTotalProcessFromCreateUserPercept());
		
		((TextView)(this.findViewById(R.id.maxSingleBufferTime))).setText(""+video.getMax_single_buffer_time());
		((TextView)(this.findViewById(R.id.countBufferTimes))).setText(""+video.getCount_buffer_times());
		((TextView)(this.findViewById(R.id.totalBufferTime))).setText(""+video.getTotal_buffer_time());
		((TextView)(this.findViewById(R.id.totalPlayTime))).setText(""+(video.getTotal_play_time()>=0?video.getTotal_play_time():0));

		((TextView)(this.findViewById(R.id.firstReachableHopAvgRtt))).setText(""+video.getFirstReachableHopAvgRttAfterVideo());
	
		((TextView)(this.findViewById(R.id.PingAvgRTT1280))).setText(""+video.getPingNumBytesVideoServerAvgRTT());

		((TextView)(this.findViewById(R.id.VideoServerISPName))).setText(""+(video.getVideoServerISPName()==null?"":video.getVideoServerISPName()));

		// As in showVideoDetails, disabled auto sync hides a row, here the first reachable hop
		// RTT.
		if(Config.enableAutoSync == false) {
			View firstReachableHopAvgRttLayout = findViewById(R.id.firstReachableHopAvgRttLayout);
			firstReachableHopAvgRttLayout.setVisibility(View.GONE);
		}

	}

	private void showNetworkAndLocation(POVideo video) {
		((TextView)(this.findViewById(R.id.networkOperatorNameAndDBM))).setText(""+video.getCarrierAndDBm());
		TextView durationAndSize = ((TextView)(this.findViewById(R.id.videoDurationAndSize)));
		// For test types containing LIVE, the duration and size field is set empty.
		if(video.getTestType()!=null && video.getTestType().toUpperCase().contains("LIVE")) {
			durationAndSize.setText("" + "");
		}else {
			durationAndSize.setText("" + video.getDurationAndSize());
		}

		TextView position = (TextView)(this.findViewById(R.id.latitude_longitude));
		TextView loc = ((TextView)(this.findViewById(R.id.location)));


		//for MWC2016 show
		if(new CellFilter().isTargetVideo(video)){
			// When CellFilter marks the record as a target, the location field gets a fixed label
			// plus the cell label, and the latitude/longitude field is left unset.
			loc.setText("MWC2016(Barcelona)"+" "+new CellFilter().getCellLabel(video));
		}else {


			// Coordinates are rounded half-up to three decimals through BigDecimal, for example
			// 41.38559 becomes 41.386.
			position.setText("" + new BigDecimal(video.getlatitude()).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue()
					+ "/" + new BigDecimal(video.getlongtitude()).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue());

			loc.setText("" + video.getLocation());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.result_detail_vmos);
        
        // The record comes from the serializable extra named detail; a missing extra falls back to
        // defaultVideo.
        video = (POVideo) this.getIntent().getSerializableExtra("detail");
        if (video == null) video = defaultVideo;
		dataForShow = new VideoDataForShow<POVideo>(video);
		// Fields are filled from the object returned by transfer(), not from the raw extra, while
		// the wrapper stays in dataForShow.
		video = (POVideo) dataForShow.transfer();
        // If transfer() returns null, no field is filled and the activity is not registered with
        // AppManager, yet the back and share buttons below are still wired.
        if(video!=null){
        	showScoresAndFailure(video);
        	showVideoDetails(video);
        	showPlaybackStats(video);
        	showNetworkAndLocation(video);
        	AppManager.getInstance().addActivity((Activity)this);
        }

        
        backButton = (LinearLayout)findViewById(R.id.image_back);
        backButton.setOnClickListener(new ResultDetailBackListener(this));

		shareButton = (ImageButton)findViewById(R.id.image_share);
		shareButton.setOnClickListener(new ResultDetailShareClickListener(this));
		// The share button is hidden whenever Config.useSecure is set.
		if(Config.useSecure) {
			shareButton.setVisibility(View.GONE);
		}
		Log.i(logTag, "show finish");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes this activity to AppManager.finishActivity, matching the addActivity call
		// onCreate makes when a record is shown.
		AppManager.getInstance().finishActivity((Activity)this);
	}

	/**
	 * Pause and resume are reported to AnalyticsAgent in pairs.
	 */
	public void onPause(){
		super.onPause();
		AnalyticsAgent.onPause(this);
		
	}
	
	public void onResume(){
		super.onResume();
		
		AnalyticsAgent.onResume(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
}
