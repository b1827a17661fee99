/*
 * Runs the start screen of the video test: it builds or reuses the test-prepare layout, sets the
 * title from configuration flags and wires the dial to BeginTestClickListener. A tap flows to
 * showScenarioDialog or straight to advanceState, which takes the scenario from the
 * VideoTestManager queue and asks the VideoTestEngine for a state change. handleRequest then picks
 * the next state. The dialog takes either free text through ScenarioConfirmListener or two-level
 * list choices through applySelection, and loadCaseList or loadCustomScenarios fill the queue
 * before advancing. The wake and keyguard locks are static, so every instance shares them until
 * releaseWakeLock clears them.
 */
package com.ralverix.uistatesImpl;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.ralverix.externInterfaces.startimp.FirstClassListAdapter;
import com.ralverix.externInterfaces.startimp.ScenarioListView;
import com.ralverix.externInterfaces.startimp.ScenarioPreferences;
import com.ralverix.externInterfaces.startimp.SubListAdapter;
import com.ralverix.uistatesImpl.urlparse.CountryCodePrefs;
import com.taldevio.Config;
import com.taldevio.new_ui.MainActivity;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.new_ui.profiles.CasePaths;
import com.taldevio.new_ui.profiles.CaseFileReader;
import com.taldevio.ui.request.UiRequest;
import com.taldevio.new_ui.profiles.CaseListParser;
import com.google.android.youtube.player.YouTubeIntents;
import com.norvedor.network.NetworkUtils;
import com.norvedor.d.videoconf.UrlListParser;
import com.norvedor.ui.dashtest.UrlUtils;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import mlab.android.speedvideo.operator.R;

import org.loader.view.DropEditText;

import view.DialView;
import view.ResultPanelView;
import view.imageswitchviewtest.ImageSwitchPanel;

public class StartStateController implements VideoTestState {
	static final String										TAG					= StartStateController.class.getName();

	VideoTestEngine												stateManager;
	/**
	 * Created by attachTestView only when it inflates a new layout with enableProbeX off; the
	 * parity of its image id carries the image switch mode.
	 */
	public ImageSwitchPanel 	imageSwitchView = null;
	private boolean												autoStart			= false;
	AlertDialog														scenarioDialog;
	DropEditText													scenarioEditText;
	/**
	 * Static, so one wake lock and one keyguard lock are shared across instances; acquireWakeLock
	 * creates them on first use and releaseWakeLock nulls them.
	 */
	static PowerManager.WakeLock									wakeLock;
	static KeyguardManager.KeyguardLock									keyguardLock;
	KeyguardManager												keyguardManager;
	SharedPreferences	preferences		= null;
	/**
	 * Field initialisers run before any constructor body, so this handler exists when initView
	 * sends message 1 to it.
	 */
	private Handler	handler			= new StartTestHandler(this);
	private LinearLayout											rootLayout;
	/**
	 * Returned by getStateValue. It starts as the constructor's profile and is replaced only by a
	 * non-null video popped in advanceState.
	 */
	private Serializable											savedState;
	private ProfileVideoInfo									scenario;
	Context	context;
	private ResultPanelView decorWrapper;

	FirstClassListAdapter											firstListAdapter;
	private Button													confirmButton;
	/**
	 * Second-level scenario names, one row per first-level option, filled by
	 * parseSecondClassOptions.
	 */
	String[][]														scenarioOptions;
	String	selectedScenario	= null;
	DialView	dialView;
    SubListAdapter subListAdapter;

    /**
     * Uses quality 1080 and, unlike the other constructors, does not create the result panel
     * wrapper.
     */
    public StartStateController(VideoTestEngine stateManager) {
		context = stateManager.getFragment().getActivity();
		ProfileVideoInfo video = new ProfileVideoInfo();
		video.setQuality("1080");
		
		initView(stateManager, video, false);
    }
	public StartStateController(VideoTestEngine stateManager, boolean autoStart) {
		context = stateManager.getFragment().getActivity();
		decorWrapper = new ResultPanelView(stateManager.getFragment().getActivity().getWindow().peekDecorView());
		
		ProfileVideoInfo video = new ProfileVideoInfo();
		video.setQuality("1080");
		initView(stateManager,video,autoStart);
    }
    
	/**
	 * Lets the caller choose the profile quality instead of 1080.
	 */
	public StartStateController(VideoTestEngine stateManager, boolean autoStart, String quality) {
		context = stateManager.getFragment().getActivity();
		decorWrapper = new ResultPanelView(stateManager.getFragment().getActivity().getWindow()
				.peekDecorView());
		ProfileVideoInfo video = new ProfileVideoInfo();
		video.setQuality(quality);
		initView(stateManager,video,autoStart);
	}

	/**
	 * Marks the chosen row, stores both positions for next time and builds selectedScenario. For
	 * example, first-level options {"Indoor","Outdoor"}, position 1 and second-level row "Walk"
	 * give "Outdoor:Walk". A new TestButtonClickListener is attached on each selection.
	 */
	void applySelection(int position, int secondPosition) {
        subListAdapter.setSelectedPosition(secondPosition);
        subListAdapter.notifyDataSetInvalidated();

        ScenarioPreferences.getInstance().saveClassPositions(this.context, position, secondPosition);
        String[] firstClassOptions = this.context.getResources().getStringArray(R.array.first_class_options_scenario);
        this.selectedScenario = firstClassOptions[position] + ":" + this.scenarioOptions[position][secondPosition];
        confirmButton.setOnClickListener(new TestButtonClickListener(this));
	}
	
	/**
	 * Title flags are checked in order and each later match overwrites the text, so enableProbe
	 * wins over enableProbeX, which wins over the earlier ones. A missing title view throws inside
	 * its try and leaves the title as it was.
	 */
	private void initView(VideoTestEngine stateManager, ProfileVideoInfo profileVideo, boolean autoStart){
		this.autoStart = autoStart;
		rootLayout = (LinearLayout) this.attachTestView(stateManager);
		if(Config.enableAutoSync && Config.useSecure == false){
			try {
				TextView titleTextView = (TextView)rootLayout.findViewById(R.id.title);
				titleTextView.setText("SpeedVideo Pro");
			} catch (Exception e) {
			}
		}else if(Config.useSecure){
			try {
				TextView titleTextView = (TextView)rootLayout.findViewById(R.id.title);
				titleTextView.setText("SpeedVideo CUCC");
			} catch (Exception e) {
			}
		}
		if(Config.enableQuic){
			try {
				TextView titleTextView = (TextView)rootLayout.findViewById(R.id.title);
				String cellId = VideoTestManager.getInstance().getCellId();
				String name = VideoTestManager.getInstance().getSim();
            // A null SIM name or a plain country name falls back to the cell id.
            if(name == null || name.equals("中国") || name.toLowerCase().equals("china")){
               name = cellId;
            }
				if(name == null || name.equals("")){
					titleTextView.setText("SpeedVideo Operator");
				}else{
					// Keeps the text before the city character, then the text before the province
					// character. For example, "X省Y市" gives "SpeedVideo X".
					String[] names = name.split("市");
					titleTextView.setText("SpeedVideo " + names[0].split("省")[0]);
				}
				
			} catch (Exception e) {
			}
		}
		if(Config.enableProbeX){
			try {
				TextView titleTextView = (TextView)rootLayout.findViewById(R.id.title);
				titleTextView.setText("SpeedVideo for Probe");
			} catch (Exception e) {
			}
		}
		if(Config.enableProbe){
			try {
				TextView titleTextView = (TextView)rootLayout.findViewById(R.id.title);
				titleTextView.setText("SpeedVideo for KQIMeter");
			} catch (Exception e) {
			}
		}
		
		scenario = profileVideo;
		this.stateManager = stateManager;
		savedState = profileVideo;
		// Manual starts show the click-to-start prompt through StartTestHandler; auto starts wait
		// for onEnter to tap the dial.
		if(!autoStart) {
			handler.sendEmptyMessage(1);
		}
		dialView.setOnClickListener(new BeginTestClickListener(this,autoStart,stateManager));
		// Any end offset other than "1" is reset, so "2" becomes "0".
		if(!VideoTestManager.getInstance().getEndOffset().equals("1")){
			VideoTestManager.getInstance().setEndOffset("0");
		}
		
	}
	
	/**
	 * Restores both saved positions and builds the second-level adapter for the restored
	 * first-level row. It ends in applySelection, so selectedScenario and the confirm button are
	 * ready before any tap.
	 */
	private void setupLists(ScenarioListView listView, ScenarioListView subListView,
			String[][] scenarioOptions2) {
		int position = ScenarioPreferences.getInstance().getFirstClassPosition(this.context);
        firstListAdapter.setSelectedPosition(position);
        listView.setSelection(position);
        firstListAdapter.notifyDataSetInvalidated();

        subListAdapter = new SubListAdapter(this.context, scenarioOptions2, position);
        subListView.setAdapter(subListAdapter);

        subListView.setOnItemClickListener(new PositionClickListener(this, position));

        int secondPosition = ScenarioPreferences.getInstance().getSecondClassPosition(this.context);
        subListAdapter.setSelectedPosition(secondPosition);
        subListView.setSelection(secondPosition);
        subListAdapter.notifyDataSetInvalidated();

        this.applySelection(position, secondPosition);
	}

	/**
	 * Returns true only after posting the install prompt, which BeginTestClickListener takes as a
	 * reason to stop the click. An empty country code, "CN" or the text "null" never prompts.
	 */
	final boolean checkYouTubeClient() {
		String countryCode = CountryCodePrefs.getCountryCode(context);
		Log.i(TAG, "检测YouTube官方客户端版本信息， countryCode:" + countryCode
				+ ", isAdaptiveYouTubeMode: " + TestSettingPrefsActivity.isAutoResolution() + ", isYouTubeInstalled:"
				+ YouTubeIntents.isYouTubeInstalled(context) + ", YouTubeVersionCode:"
				+ YouTubeIntents.getInstalledYouTubeVersionCode(context));
		if (countryCode != null && !countryCode.equals("") && !countryCode.equals("CN")
				&& !countryCode.toLowerCase().equals("null") && TestSettingPrefsActivity.isAutoResolution()
				&& (!YouTubeIntents.isYouTubeInstalled(context)
						|| YouTubeIntents.getInstalledYouTubeVersionCode(context) < 110555634)
				&& Config.enableAutoSync) {
			// YouTube client missing or too old outside China: prompt on the main thread
			new Handler(Looper.getMainLooper()).post(new InitYouTubeRunnable(this));
			return true;
		}
		return false;
	}

	/**
	 * A minimum size of 0 counts as unknown and shows nothing; a value such as 480 shows the
	 * notice, placed with a vertical margin of half the screen.
	 */
	final void showResolutionNotice() {
		int resolution = UrlUtils.getScreenMinSize(context);
		if (resolution != 0 && resolution < 720) {
			Toast toast = Toast.makeText(context, context.getString(R.string.user_notice_ue_resolution), Toast.LENGTH_LONG);
			toast.setMargin(0.0F, 0.5F);
			toast.show();
		}
	}

	/**
	 * Both branches register this state with the engine before requesting a change. With no
	 * network the request carries code 5, which handleRequest routes to NetworkCheckState.
	 */
	final void advanceState() {
		if (imageSwitchView != null) {
			imageSwitchView.sendHide(dialView);
		}
		if (!NetworkUtils.isNetworkConnected(context)) {
			stateManager.addState(this);
			stateManager.requestStateChange(new UiRequest(5), this);
		} else {
			preferences = PreferenceManager.getDefaultSharedPreferences(stateManager.getFragment().getActivity());
			if (TestSettingPrefsActivity.isLocalVideoServer() || Config.enableQuic) {
				// With a local server or QUIC, the next queued video becomes the scenario; a null
				// result keeps the previous saved value.
				scenario = VideoTestManager.getInstance().popNextVideo();
				if (scenario != null) {
					savedState = scenario;
				}
			}
			stateManager.addState(this);
			stateManager.requestStateChange(new UiRequest(), this);
		}
	}

	/**
	 * UTM builds skip the dialog and use a fixed scenario. Presentation mode, or a QUIC build
	 * whose operator contains Shandong, also gets a fixed scenario, a filled queue and an
	 * immediate advance. All other cases show a dialog.
	 */
	final void showScenarioDialog() {
		boolean useListDialog = true;
		if (Config.isUtm) {
			io.vov.vitamio.utils.Log.i(TAG, "initScenarioDialog 初始化场景信息为： " + "Malaysia UTM DT");
			VideoTestManager.getInstance().setCurrentUrl("Malaysia UTM DT");
			VideoTestManager.getInstance().setNetworkType("");
			advanceState();
		} else if (!TestSettingPrefsActivity.isPresentationMode() && (!Config.enableQuic
				|| VideoTestManager.getInstance().getNetworkOperator() == null
				|| !VideoTestManager.getInstance().getNetworkOperator().contains("山东"))) {
			if (!Config.enableQuic || VideoTestManager.getInstance().getNetworkOperator() == null
					|| !VideoTestManager.getInstance().getNetworkOperator().contains("天津")) {
				// The list dialog is kept only for a QUIC build whose operator contains Tianjin.
				useListDialog = false;
			}
			// The free-text view is used only when neither useSecure nor the list applies. The
			// list view confirms through its own button, so only the free-text view gets the
			// neutral button.
			View dialogView = !Config.useSecure && !useListDialog ? createScenarioInputView() : createScenarioListView();
			AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle(context.getResources().getString(R.string.scenario_select));
			builder.setView(dialogView);
			if (!Config.useSecure && !useListDialog) {
				builder.setNeutralButton(context.getResources().getString(R.string.confirm), new ScenarioConfirmListener(this));
			}
			scenarioDialog = builder.create();
			// While the activity is paused the dialog is created but not shown.
			if (!MainActivity.isPaused) {
				scenarioDialog.show();
			}
		} else {
			if (Config.enableQuic && VideoTestManager.getInstance().getNetworkOperator() != null
					&& VideoTestManager.getInstance().getNetworkOperator().contains("山东")) {
				VideoTestManager.getInstance().setCurrentUrl("Operator SD");
			} else {
				VideoTestManager.getInstance().setCurrentUrl("Live Demo");
			}
			VideoTestManager.getInstance().setNetworkType("");
			if (TestSettingPrefsActivity.isLocalVideoServer()) {
				loadCaseList();
			}
			if (Config.enableQuic) {
				loadCustomScenarios();
			}
			advanceState();
		}
	}

	/**
	 * Stores the edit text in scenarioEditText, which ScenarioConfirmListener reads on confirm.
	 */
	private View createScenarioInputView() {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_scenarioselect, null);
		scenarioEditText = (DropEditText) dialogView.findViewById(R.id.scenarioEditTextId);
		ScenarioPreferences.getInstance().init(context);
		scenarioEditText.setAdapter(new ScenarioHistoryAdapter(this));
		return dialogView;
	}

	/**
	 * The options must be parsed before setupLists, which passes them to the sub-list adapter and
	 * indexes them in applySelection.
	 */
	private View createScenarioListView() {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_scenarioselect_cucc, null);
		ScenarioListView listView = (ScenarioListView) dialogView.findViewById(R.id.listView);
		ScenarioListView subListView = (ScenarioListView) dialogView.findViewById(R.id.subListView);
		confirmButton = (Button) dialogView.findViewById(R.id.confirmButton);
		firstListAdapter = new FirstClassListAdapter(context,
				context.getResources().getStringArray(R.array.first_class_options_scenario));
		listView.setAdapter(firstListAdapter);
		scenarioOptions = parseSecondClassOptions();
		setupLists(listView, subListView, scenarioOptions);
		listView.setOnItemClickListener(new ListItemClickListener(this, subListView));
		return dialogView;
	}

	/**
	 * Row i holds the choices for first-level option i; for example, "a,b,c" becomes three
	 * choices.
	 */
	private String[][] parseSecondClassOptions() {
		String[] options = context.getResources().getStringArray(R.array.second_class_options_scenario);
		String[][] result = new String[options.length][];
		for (int index = 0; index < options.length; index++) {
			result[index] = options[index].split(",");
		}
		return result;
	}

	/**
	 * Reads the case file named by the CASE_NAME preference, defaulting to the sample file in the
	 * video URL directory. The parsed videos are queued once per configured count, so two URLs
	 * with count 3 queue six entries. A count below 2 queues one copy, and a non-numeric count
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	final void loadCaseList() {
		preferences = PreferenceManager.getDefaultSharedPreferences(stateManager.getFragment().getActivity());
		ArrayList<String> caseList = CaseFileReader.removeEmptyStrings(CaseListParser.readCaseList(preferences.getString("CASE_NAME",
				CasePaths.videoUrlDir + "youku_sample.txt")));
		ArrayList<ProfileVideoInfo> videos = new ArrayList<>();
		// When parseLines returns null the queue is left as it was, but init still runs.
		if (UrlListParser.parseLines(caseList) != null) {
			videos.addAll(UrlListParser.parseLines(caseList));
			int count = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
					.getString(context.getString(R.string.video_test_count_pref_key), "1"));
			for (int index = 1; index < count; index++) {
				videos.addAll(UrlListParser.parseLines(caseList));
			}
			VideoTestManager.getInstance().setVideoQueue(videos);
		}
		VideoTestManager.getInstance().init(context);
	}

	/**
	 * Runs only for a country value other than null, "v" or "s". It splits the output file string
	 * on commas and queues the URLs count times, so "u1,u2" with signal strength "2" queues four
	 * entries. A null or empty string yields no URLs.
	 */
	final void loadCustomScenarios() {
		String mode = VideoTestManager.getInstance().getCountry();
		if (mode != null && !mode.equals("v") && !mode.equals("s")) {
			String urls = VideoTestManager.getInstance().getOutputFile();
			ArrayList<String> urlList = new ArrayList<>();
			String[] parts;
			if (urls != null && !urls.equals("")) {
				parts = urls.split(",");
			} else {
				parts = null;
			}
			if (parts != null && parts.length > 0) {
				for (int index = 0; index < parts.length; index++) {
					urlList.add(parts[index]);
				}
			}
			ArrayList<ProfileVideoInfo> videos = new ArrayList<>();
			if (UrlListParser.parseLines(urlList) != null) {
				videos.addAll(UrlListParser.parseLines(urlList));
				int count = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
						.getString(context.getString(R.string.video_test_count_pref_key), "1"));
				String testCount = VideoTestManager.getInstance().getSignalStrength();
				// a positive configured count overrides the preference
				if (testCount != null && UrlListParser.isNumeric(testCount) && Integer.parseInt(testCount) > 0) {
					count = Integer.parseInt(testCount);
				}
				for (int index = 1; index < count; index++) {
					videos.addAll(UrlListParser.parseLines(urlList));
				}
				VideoTestManager.getInstance().setVideoQueue(videos);
			}
			VideoTestManager.getInstance().init(context);
		}
	}
	
	/**
	 * If the engine's last state is a test-prepare UI state, the existing layout is reused and
	 * only visibilities change. Otherwise the test-prepare layout replaces every child of the
	 * fragment root, and dialView and imageSwitchView come from it.
	 */
	public View attachTestView(VideoTestEngine stateManager) {
		LinearLayout rootLayout = (LinearLayout) stateManager.getFragment().getView()
				.findViewById(R.id.layoutFragment);
		Iterator<VideoTestState> stateItor = stateManager.getStateIterator();
		VideoTestState lastState = null;
		while (stateItor.hasNext()) {
			lastState = stateItor.next();
		}
		
		if(lastState instanceof TestPrepareState && lastState instanceof TestPrepareUiState) {
			final ImageView pic = (ImageView) rootLayout
					.findViewById(R.id.vmos_pic);
			// The image switch row is hidden only when the result code is 1.
			if(VideoTestManager
					.getInstance().getResultCode() != 1){
				
				rootLayout.findViewById(R.id.imageSwitchLayout).setVisibility(View.VISIBLE);
				
      		}else{
      			rootLayout.findViewById(R.id.imageSwitchLayout).setVisibility(View.GONE);
      		}
			pic.setVisibility(View.VISIBLE);
			final Button restart = (Button) rootLayout
					.findViewById(R.id.a_restart);
				restart.setVisibility(View.GONE);

		}else{
			LayoutInflater inflater = (LayoutInflater) rootLayout
			.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
	        View view = inflater.inflate(R.layout.a_testprepare, null);

			ImageView pic = (ImageView) view
				.findViewById(R.id.vmos_pic);
			if (Config.enableTlsCheck)
	        {
	      	  pic.setImageResource(R.drawable.vmos_mwc);
	            ViewGroup.LayoutParams layoutParams = pic.getLayoutParams();
	            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
	            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
	            pic.setLayoutParams(layoutParams);
	        } else {
	        	 pic.setImageResource(R.drawable.vmos);
	        }
	        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
	        rootLayout.removeAllViews(); 
			rootLayout.addView(view, lp);		
			dialView = (DialView) rootLayout.findViewById(R.id.dialView);
			if(!Config.enableProbeX){
				imageSwitchView = new ImageSwitchPanel(stateManager.getFragment().getActivity().getWindow().peekDecorView());
				imageSwitchView.sendShow(dialView);
				// An even image id with the mode saved moves to the next image, so the odd id
				// matches the stored mode that BeginTestClickListener reads back.
				if((imageSwitchView.getCurrentImageId() % 2 == 0) && TestSettingPrefsActivity.isImageSwitchMode()){
					imageSwitchView.sendNextImage(dialView);
				}
			}
			if(!Config.enableProbeX){
				if(VideoTestManager
		    	.getInstance().getResultCode() != 1){
					view.findViewById(R.id.imageSwitchLayout).setVisibility(View.VISIBLE);
					
					
	      		}else{
	      			view.findViewById(R.id.imageSwitchLayout).setVisibility(View.GONE);
	      		}
			}else{
				view.findViewById(R.id.imageSwitchLayout).setVisibility(View.GONE);
			}
		}
		return rootLayout;

	}
	
	/**
	 * Auto-start runs with tests left tap the dial after one second, reaching
	 * BeginTestClickListener with autoStart set. UTM or auto-sync builds first toast the run
	 * number against the total, e.g. "Start Test:3; Total Test Count:5" after two runs.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	@Override
	public void onEnter() {
		if (autoStart && VideoTestManager.getInstance().hasRemainingTests()) {
			io.vov.vitamio.utils.Log.i(StartStateController.TAG, "StartState OnStateConstructFinish 剩余测试次数："
					+ VideoTestManager.getInstance().getRemainingTests());
			
			if(Config.isUtm || Config.enableAutoSync){
				Toast.makeText(
						context,
						"Start Test:" + (VideoTestManager
								.getInstance().getCompletedTests() + 1)
								+ "; Total Test Count:"
								+ VideoTestManager.getInstance()
										.getTotalTests(), Toast.LENGTH_LONG)
						.show();
			}
			handler.postDelayed(new StartClickRunnable(this), 1000);
		}

	}

	/**
	 * Request code 5 from advanceState goes to NetworkCheckState; any other request, including
	 * null, goes by result code. Capture starts with enableFallback, or with capture mode under
	 * enableProbeX.
	 */
	@Override
	public void handleRequest(final VideoTestEngine stateManager, UiRequest uiRequest) {
		
		// One wake lock and one keyguard lock serve every request; the test screen releases them
		// when it is destroyed.
		acquireWakeLock();
		if(Config.enableFallback || (TestSettingPrefsActivity.isCaptureDataPacketMode() && Config.enableProbeX)){
			VideoTestManager.getInstance().startCapture();
		}
		if(uiRequest != null && uiRequest.requestCode == 5){
            // Manual starts reset the dial prompt before leaving this state.
            if(!autoStart) dialView.resetClickToStart();
            stateManager.setCurrentVideoTestState(new NetworkCheckState(stateManager));
		}else{
			if(!autoStart) dialView.resetClickToStart();
			// A result code of 1 starts the speed test: its URL parse state, then ping, download, upload.
			if(VideoTestManager.getInstance().getResultCode() == 1){
				stateManager.setCurrentVideoTestState(new UrlParseState(stateManager));
			}else{
				stateManager.setCurrentVideoTestState(new PrepareUiState(stateManager));
			}
		}

	}

	@Override
	public Serializable getStateValue() {
		return savedState;
	}

	@Override
	public Serializable getStateExtra() {
		return null;
	}
	
	/**
	 * Creates each static lock once and acquires the wake lock only when it is not held, so
	 * repeated requests do not stack acquisitions. The keyguard is disabled only while it
	 * restricts input.
	 */
	@SuppressLint("Wakelock")
	public void acquireWakeLock(){
	// WakeLock
	PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	if (wakeLock == null) {
	wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "SimpleTimer");
	}
	if (!wakeLock.isHeld()) {
	wakeLock.acquire();
	}
	// KeyguardLock
	keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
	if (keyguardLock == null) {
	keyguardLock = keyguardManager.newKeyguardLock("SimpleTimer");
	}
	if (keyguardManager.inKeyguardRestrictedInputMode()) {
	keyguardLock.disableKeyguard();
	}

	} 

	/**
	 * Nulling both locks lets the next acquireWakeLock create fresh ones; with no locks created,
	 * this only resets the fields.
	 */
	public static void releaseWakeLock(){
	if (wakeLock != null && wakeLock.isHeld()) {
	wakeLock.release();
	}
	if (keyguardLock != null) {
	keyguardLock.reenableKeyguard();
	}
	wakeLock = null;
	keyguardLock = null;
	}

}
