/*
 * Builds and drives the result screen that follows an upload test. The constructor inflates the
 * layout, fills it from the latest VideoInfo, picks a title from Config flags and wires the
 * listener classes of this package. In auto-sync mode it schedules message 2 on
 * ResultMessageHandler, which either re-clicks the try button or stops repeating. The helper
 * classes read package-private fields (tryButton, backToStartButton, appContext, stateContext,
 * messageHandler), so render must set the buttons before listeners are attached. handleRequest
 * later picks the next state: NetworkCheckState when offline, otherwise a StartStateController set
 * up from the remaining test count.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.new_ui.profiles.CasePaths;
import com.taldevio.new_ui.profiles.CaseFileReader;
import com.taldevio.ui.request.UiRequest;
import com.taldevio.utils.PackageInstallDialog;
import com.taldevio.new_ui.profiles.CaseListParser;
import com.norvedor.d.videoconf.UrlListParser;
import com.norvedor.entity.VideoInfo;
import com.norvedor.location.LocationHelper;
import com.norvedor.network.NetworkUtils;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mlab.android.speedvideo.operator.R;

public class SpeedTestResultViewState implements VideoTestState {

	private static final String TAG = SpeedTestResultViewState.class.getName();
	private TextView testTimeView;
	private TextView pingView;
	private TextView maxDownloadView;
	private TextView maxUploadView;
	private TextView carrierView;
	private TextView networkTypeView;
	private TextView provinceView;
	private TextView cityView;
	private TextView locationView;

	private ImageButton shareButton;
	private float scale = 0.0f;
	private boolean sharing = false;
	String sharePath = "/sdcard/revealer/taldevio/Screen_speed_chart_share.png";
	VideoTestEngine stateContext;
	private LatestVideoPresenter presenter;
	Context appContext;
	private LinearLayout rootLayout;
	/**
	 * Created on construction, so the constructor's thread must have a Looper for the delayed
	 * messages to be handled.
	 */
	Handler messageHandler = new ResultMessageHandler(this);
	/**
	 * Static, so the value computed by one instance is shared by later ones; the constructor
	 * resets it to 500 whenever auto-sync is on.
	 */
	private static int intervalMs = 2000;
	Button tryButton;
	private Button backButton;
	Button backToStartButton;

	public SpeedTestResultViewState(VideoTestEngine stateContext) {
		super();
		this.stateContext = stateContext;
		// The presenter must exist before render, because render calls
		// presenter.getLatestVideoInfo to fill the text views.
		presenter = new LatestVideoPresenter(stateContext);
		appContext = stateContext.getFragment().getActivity();
		rootLayout = (LinearLayout) render(stateContext);
		// Each title block below overwrites the one before, so when several flags are set the last
		// matching block decides; failures such as a missing title view are swallowed.
		if (Config.enableAutoSync && !Config.useSecure) {
			try {
				TextView title = (TextView) rootLayout.findViewById(R.id.title);
				title.setText("SpeedVideo Pro");
			}
			catch (Exception e) {
			}
		}
		else if (Config.useSecure) {
			try {
				TextView title = (TextView) rootLayout.findViewById(R.id.title);
				title.setText("SpeedVideo CUCC");
			}
			catch (Exception e) {
			}
		}

		if (Config.enableQuic) {
			try {
				TextView title = (TextView) rootLayout.findViewById(R.id.title);
				String cellid = VideoTestManager.getInstance().getCellId();
				String sim = VideoTestManager.getInstance().getSim();
				// When sim is null, "中国", or "china" in any letter case, the cell id is shown in
				// its place.
				if (sim == null || sim.equals("中国") || sim.toLowerCase().equals("china")) {
					sim = cellid;
				}
				if (sim == null || sim.equals("")) {
					title.setText("SpeedVideo Operator");
				}
				else {
					// For a value like "A省B市", splitting at 市 gives "A省B", and then splitting at 省
					// gives "A", so the title becomes "SpeedVideo A".
					String beforeCity = sim.split("市")[0];
					String beforeProvince = beforeCity.split("省")[0];
					title.setText("SpeedVideo " + beforeProvince);
				}
			}
			catch (Exception e) {
			}
		}

		if (Config.enableProbeX) {
			try {
				TextView title = (TextView) rootLayout.findViewById(R.id.title);
				title.setText("SpeedVideo for Probe");
			}
			catch (Exception e) {
			}
		}
		if (Config.enableProbe) {
			try {
				TextView title = (TextView) rootLayout.findViewById(R.id.title);
				title.setText("SpeedVideo for KQIMeter");
			}
			catch (Exception e) {
			}
		}
		// Registered only after render, so getPreviousState inside render still sees the state
		// that came before this one.
		stateContext.addState(this);
		tryButton.setOnClickListener(new TryClickListener(this, stateContext));
		backToStartButton.setOnClickListener(new BackToStartClickListener(this, stateContext)); 
		backButton.setOnClickListener(new SpeedResultLaunchUnicomClickListener(this));
		LocationHelper.getInstance(appContext).stopUpdates();

		if (Config.enableAutoSync) {
			// The repeat message is sent after 500 ms unless an interval below replaces it.
			intervalMs = 500;
			if (Config.enableProbeX) {
				String interval = PreferenceManager.getDefaultSharedPreferences(appContext)
						.getString(appContext.getString(R.string.video_test_interval_pref_key), "2");
				// Preference values of 2 or less keep 500 ms; for example "5" passes both tests
				// and gives 5000 ms.
				if (isNumeric(interval) && Double.parseDouble(interval) > 2) {
					intervalMs = (int) (Double.parseDouble(interval) * 1000);
				}
			}
		    if ((Config.enableProbeX || Config.enableProbe) && (VideoTestManager.getInstance().getNetworkType().equals("IBS") || VideoTestManager.getInstance().getNetworkType().equals("PROBE"))) {
		      String interval = VideoTestManager.getInstance().getBufferSize();
			  // The buffer-size string is read directly as milliseconds and only accepted strictly
			  // between 2000 and 30000; "8000" gives 8000, while "1500" leaves the earlier value.
			  if (isNumeric(interval) && Double.parseDouble(interval) > 2000 && Double.parseDouble(interval) < 30000) {
					intervalMs = (int) Double.parseDouble(interval);
			  } 
		    }
			messageHandler.sendEmptyMessageDelayed(2, intervalMs);
		}
		// Without auto-sync the remaining-test count drops once here; with auto-sync, the
		// handler's message 2 does it instead.
		if (!Config.enableAutoSync) {
			VideoTestManager.getInstance().decrementRemainingTests();
		}
		if (Config.useSecure) {
			shareButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Accepts digits with an optional fractional part: "2" and "2.5" match, but "-1", ".5" and ""
	 * do not.
	 */
	private boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("^\\d+(\\.\\d+)?$");
		Matcher isNum = pattern.matcher(str);
		if (isNum.matches()) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Returns the last state the iterator yields, or null when it yields none.
	 */
	private VideoTestState getPreviousState(VideoTestEngine stateContext) {

		Iterator<VideoTestState> i = stateContext.getStateIterator();
		VideoTestState last = null;
		while (i.hasNext()) {
			last = i.next();
		}

		return last;
	}

	/**
	 * The chart image is saved on a separate thread, which is waited for before the share dialog
	 * opens.
	 */
	final void share() {
		ShareChartThread chartThread = new ShareChartThread(this);
		chartThread.start();
		try {
			chartThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setText("");
		oks.setImagePath(sharePath);//确保SDcard下面存在此张图片  
		 
		// 启动分享GUI
		oks.setCallback(new ShareResultCallback(this));
		oks.show(appContext);
	}

	/**
	 * Reads the case file path saved under CASE_NAME, or the sample file in CasePaths.videoUrlDir
	 * by default, drops empty lines and replaces the manager's video queue with the parsed
	 * entries.
	 */
	final void loadTestCases() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(stateContext.getFragment().getActivity());
		String caseName = preferences.getString("CASE_NAME", CasePaths.videoUrlDir + "youku_sample.txt");
		ArrayList<String> rawCase = CaseListParser.readCaseList(caseName);

		ArrayList<String> case_ = CaseFileReader.removeEmptyStrings(rawCase);
		ArrayList<ProfileVideoInfo> videoQueue = UrlListParser.parseLines(case_);
		VideoTestManager.getInstance().setVideoQueue(videoQueue);
	}

	/**
	 * Returns true only when the package is installed; otherwise it posts the install prompt to
	 * the main thread and returns false at once.
	 */
	final boolean ensureUnicomInstalled() {
		String packageName_Unicom = "com.sinovatech.unicom.ui";
		boolean installed = false;
		if (!PackageInstallDialog.isPackageInstalled(appContext, packageName_Unicom)) {
			new Handler(Looper.getMainLooper()).post(new CheckUnicomInstalledTask(this));
			installed = false;
		}
		else {
			installed = true;
		}
		return installed;
	}

	/**
	 * Uses the GPS latitude, falling back to the Baidu value when GPS parsing fails or yields 0; a
	 * null VideoInfo or two failed parses give 0.
	 */
	public double parseLatitude(VideoInfo videoinfo) {
		double latitude = 0;
		try {
			latitude = Double.parseDouble(videoinfo.getGpsLatitude());
		}
		catch (Exception e) {
		}
		if (latitude == 0) {
			try {
				latitude = Double.parseDouble(videoinfo.getLatBaidu());
			}
			catch (Exception e) {
			}
		}

		return latitude;
	}

	public View render(VideoTestEngine stateContext) {
		LinearLayout rootLayout = (LinearLayout) stateContext.getFragment().getView().findViewById(R.id.layoutFragment);
		VideoTestState preState = getPreviousState(stateContext);

		// Only a preceding UploadTestUiState causes the layout to be inflated and the buttons to
		// be looked up; otherwise a mismatch is logged.
		if (!(preState instanceof UploadTestUiState)) {
			Log.i(TAG, "state transfer error, current state is " + SpeedTestResultViewState.class.getSimpleName()
					+ ", but last state is " + preState.getClass().getSimpleName());
		}
		else {
			// 1. 初始化UI布局
			LayoutInflater inflater = (LayoutInflater) rootLayout.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			View localView1 = inflater.inflate(R.layout.a_speed, null);
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// Any earlier screen in the fragment container is cleared before the result layout is
			// added.
			rootLayout.removeAllViews();
			rootLayout.addView(localView1, localLayoutParams);

			tryButton = (Button) rootLayout.findViewById(R.id.a_try);
			tryButton.setVisibility(View.VISIBLE);
			backToStartButton = (Button) rootLayout.findViewById(R.id.back_to_start);
			backToStartButton.setVisibility(View.VISIBLE);

			backButton = (Button) rootLayout.findViewById(R.id.a_back);
			if (VideoTestManager.getInstance().isWifiOnly()) {
				backButton.setVisibility(View.VISIBLE);
			}else {
				backButton.setVisibility(View.INVISIBLE);
			}
		}

		// Every text view below reads from this VideoInfo.
		VideoInfo videoinfo = presenter.getLatestVideoInfo();

		// 日付等を用意
		testTimeView = (TextView) rootLayout.findViewById(R.id.testTime);
		pingView = (TextView) rootLayout.findViewById(R.id.pingText);
		maxDownloadView = (TextView) rootLayout.findViewById(R.id.maxDL);
		maxUploadView = (TextView) rootLayout.findViewById(R.id.maxUL);
		carrierView = (TextView) rootLayout.findViewById(R.id.carrier);
		networkTypeView = (TextView) rootLayout.findViewById(R.id.networkType);
		provinceView = (TextView) rootLayout.findViewById(R.id.province);
		cityView = (TextView) rootLayout.findViewById(R.id.city);
		locationView = (TextView) rootLayout.findViewById(R.id.location);
		testTimeView.setText("Test Time: " + formatTime(videoinfo.getStartCreateTime()));
		pingView.setText("" + videoinfo.getUploadE2ERTT());
		DecimalFormat df = new DecimalFormat("#.00");
		// Peak speeds are divided by 1024 and shown with two decimals; "#.00" drops a leading
		// zero, so 2048 shows "2.00" and 512 shows ".50".
		maxDownloadView.setText(df.format(videoinfo.getDownloadDLPeakSpeed()/1024.0));
		maxUploadView.setText(df.format(videoinfo.getUploadULPeakSpeed()/1024.0));
		carrierView.setText("运营商：" + videoinfo.getNetworkOperatorName());
		String networktype = videoinfo.getNetworktype();
		// Network types containing "NETWORK" lose their first 13 characters before display.
		if (networktype != null && networktype.contains("NETWORK")) {
			networktype = networktype.substring(13);
			networkTypeView.setText("数据网络类型：" + networktype);
		} else {
			networkTypeView.setText("数据网络类型：" + networktype);
		}
		provinceView.setText(videoinfo.getProvince());
		cityView.setText(videoinfo.getCity());
		// Coordinates are rounded half-up to three places, so 31.23456 shows as 31.235.
		BigDecimal valueL0 = new BigDecimal(parseLatitude(videoinfo)).setScale(3, RoundingMode.HALF_UP);
		BigDecimal valueL9 = new BigDecimal(parseLongitude(videoinfo)).setScale(3, RoundingMode.HALF_UP);
		locationView.setText(valueL0.doubleValue() + "/" + valueL9.doubleValue());

		// The share button is looked up in the activity, not in the fragment layout.
		shareButton = (ImageButton) stateContext.getFragment().getActivity().findViewById(R.id.image_share);

		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(new SpeedResultShareClickListener(this));
		return rootLayout;
	}

	public String formatTime(final long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		return format.format(new Date(time));
	}

	@Override
	public void onEnter() {
	}

	/**
	 * Offline always leads to NetworkCheckState. Online with auto-sync, remaining tests give
	 * StartStateController(true); with no tests left, max retries are set to "5" and
	 * StartStateController(false) is used. Without auto-sync, remaining tests pass request.data as
	 * the quality string; otherwise the manager is re-initialised before
	 * StartStateController(false).
	 */
	@Override
	public void handleRequest(VideoTestEngine stateContext, UiRequest request) {
		Log.i(TAG, "RatingViewState handle, request Code = " + request.requestCode);

		if (!NetworkUtils.isNetworkConnected(appContext)) {
			stateContext.setCurrentVideoTestState(new NetworkCheckState(stateContext));
		}
		else {

			if (Config.enableAutoSync) {
				if (VideoTestManager.getInstance().hasRemainingTests()) {
					stateContext.setCurrentVideoTestState(new StartStateController(stateContext, true));
				}
				else {
					VideoTestManager.getInstance().setMaxRetries("5");
					stateContext.setCurrentVideoTestState(new StartStateController(stateContext, false));
				}

			}
			else {
				if (VideoTestManager.getInstance().hasRemainingTests()) {

					// request.data is cast to String, and null falls back to "1080".
					String vM = (String) request.data;
					if (vM != null) {
						stateContext.setCurrentVideoTestState(new StartStateController(stateContext, true, vM));
					}
					else {
						stateContext.setCurrentVideoTestState(new StartStateController(stateContext, true, "1080"));
					}

				}
				else {
					VideoTestManager.getInstance().init(appContext);
					stateContext.setCurrentVideoTestState(new StartStateController(stateContext, false));
				}
			}

		}
	}

	/**
	 * Same fallback order as parseLatitude: GPS first, then the Baidu value, then 0.
	 */
	public double parseLongitude(VideoInfo videoinfo) {
		double longitude = 0;
		try {
			longitude = Double.parseDouble(videoinfo.getGpsLongitude());
		}
		catch (Exception e) {
		}
		if (longitude == 0) {
			try {
				longitude = Double.parseDouble(videoinfo.getLonBaidu());
			}
			catch (Exception e) {
			}
		}
		return longitude;
	}

	/**
	 * States that read this state's value get null.
	 */
	@Override
	public Serializable getStateValue() {
		return null;
	}

	@Override
	public Serializable getStateExtra() {
		return null;
	}

}
