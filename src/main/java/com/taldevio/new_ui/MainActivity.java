/*
 * Hosts a four-page MyViewPager that changes page only through four radio buttons, and runs
 * startup work in onCreate: it applies the stored language, may open privacy and
 * phone-registration screens, starts a StartupThread and logcat recording, checks for a new
 * version and may show a one-button dialog. Public static flags record destroyed and paused state.
 * In onKeyDown, a first back press arms exitPending and a second one exits the process.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.analytics.agent.AnalyticsAgent;
import com.ralverix.externInterfaces.chiba.ChibaFloatingService;
import com.ralverix.externInterfaces.netprobe.GuideStateManager;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.AppManager;
import com.taldevio.Config;
import com.taldevio.utils.LogcatRecorder;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.lorsavan.logging.FileLogger;

import java.util.Locale;

import mlab.android.speedvideo.operator.R;

import view.MyViewPager;

public class MainActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener {
	static final String className = MainActivity.class.getName();
	/**
	 * Cleared at the start of onCreate and set after super.onDestroy returns; being static, it
	 * reflects the latest instance.
	 */
	public static boolean destroyed = false;
	// True between onPause and onResume; StartStateController shows no dialog then.
	public static boolean isPaused = false;

	Context context;
	LinearLayout settingLayout = null;
	private MyViewPager viewPager = null;
	private RadioButton fileRadio = null;
	private RadioButton profileRadio = null;
	private RadioButton profile2Radio = null;
	private RadioButton profile3Radio = null;
	String profileKey = "";
	/**
	 * -1 means nothing to record: the radio_profile3 click saves profileKey and profileIndex
	 * through VersionChecker only when this is not -1.
	 */
	int profileIndex = -1;
	/**
	 * Set by the first back press; while it stays true, the next back press exits the app.
	 */
	boolean exitPending = false;
	private DialogInterface.OnClickListener dialogClickListener = null;
	private SharedPreferences prefs = null;
	private android.support.v4.app.FragmentPagerAdapter pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
	// saves the result intent of the authorization activity

	Intent resultData;

	private Handler exitHandler = new VersionUpdateHandler(this);

	/**
	 * instantiateItem returns the fragment already held for page 0; each chart view changes only
	 * when that fragment has a view and the child is found.
	 */
	private void setChartVisibility(int visibility) {
		android.support.v4.app.Fragment first = pagerAdapter != null ? (android.support.v4.app.Fragment) pagerAdapter.instantiateItem(viewPager, 0) : null;
		if (first != null && first.getView() != null
				&& first.getView().findViewById(R.id.dialView) != null)
			first.getView().findViewById(R.id.dialView).setVisibility(visibility);
		if (first != null && first.getView() != null
				&& first.getView().findViewById(R.id.vmosBarChart) != null)
			first.getView().findViewById(R.id.vmosBarChart).setVisibility(visibility);
	}

	/**
	 * Besides the guided check, it creates the listener for the positive button of dialog 0, so it
	 * must run before showDialog(0) builds that dialog.
	 */
	private boolean shouldShowUpdateDialog(Context context) {
		dialogClickListener = new ExitDialogClickListener(this);
		return GuideStateManager.getInstance().isGuided(context);
	}

	/**
	 * cn maps to simplified Chinese, en to Locale.ROOT, and any other value to the JVM default;
	 * updateConfiguration writes the locale into this activity's resources.
	 */
	private void setLocale(String language) {
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();
		if (language.equals("cn")) {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		} else if (language.equals("en")) {
			config.locale = Locale.ROOT;
		} else {
			config.locale = Locale.getDefault();
		}
		resources.updateConfiguration(config, dm);
	}

	/**
	 * Opens the phone number registration screen on the first registration.
	 */
	private void showPhoneRegisterIfNeeded() {
		if (com.taldevio.Config.enableAutoSync) {
			if (PhoneNumberRegisterActivity.isFirstRegister(context)) {
				Intent intent = new Intent(MainActivity.this, PhoneNumberRegisterActivity.class);
				this.startActivity(intent);
			}
		}
	}

	private void showPrivacyIfNeeded() {
		if (PrivacyAgreementActivity.shouldShowPrivacyPolicy(context)) {
			if (com.taldevio.Config.enableDns) {
				Intent intent = new Intent(MainActivity.this, PrivacyAgreementActivity.class);
				this.startActivity(intent);
			}
		}
	}

	private void checkAppUpdate() {
		VersionChecker.getInstance().checkNewVersion(context, exitHandler, true);
	}

	/**
	 * Preference 2 selects cn, 3 selects en, and 1 (also the default when unset) selects default;
	 * any other stored value leaves the configuration as it was.
	 */
	private void applyLanguageSetting() {
		if (prefs.getInt("MULTILANGUAGE_NEW", 1) == 2) {
			setLocale("cn");
		} else if (prefs.getInt("MULTILANGUAGE_NEW", 1) == 3) {
			setLocale("en");
		} else if (prefs.getInt("MULTILANGUAGE_NEW", 1) == 1) {
			setLocale("default");
		}
	}

	/**
	 * Right padding is an eighth of the screen width minus 1.45 times half the setting icon width,
	 * with both divisions done in integers. Example: width 1080 and icon 96 give 135 - 48 * 1.45 =
	 * 65.4, truncated to 65.
	 */
	private void adjustSettingPadding() {
		int mScreenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		if (mScreenWidth > 0) {
			Bitmap settingImage = BitmapFactory.decodeResource(getResources(), R.drawable.setting);
			int btn_rightPadding = (int) (mScreenWidth / 8 - settingImage.getWidth() / (Config.useSecure ? 2 : 2)
					* (Config.useSecure ? 1.45f : 1.45f));
			settingLayout.setPadding(0, 0, (int) btn_rightPadding, 0);
		}
	}

	// receives the result of the authorization activity
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10359 is handled; an OK result with non-null data is kept in
		// resultData and given to VideoTestManager, while a cancel or null data changes nothing.
		switch (requestCode) {
		case 10359:
			if (resultCode == Activity.RESULT_OK && data != null) {
				resultData = data;
				VideoTestManager.getInstance().setIntent(data);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// With Config.enableQuic set, the default back handling is skipped, so the activity is not
		// finished here; the log line runs either way.
		if (!Config.enableQuic)
			super.onBackPressed();
		Log.i(className, "MainActivity onBackPressed()事件");
	}

	@Override
	public void onClick(View id) {
		switch (id.getId()) {
		// Each tab turns scrolling on only around its unanimated setCurrentItem call; tab 0 shows
		// the charts and the other tabs hide them.
		case R.id.radio_file1:
			viewPager.setScroll(true);
			viewPager.setCurrentItem(0, false);
			viewPager.setScroll(false);
			setChartVisibility(View.VISIBLE);
			break;
		case R.id.radio_profile1:
			viewPager.setScroll(true);
			viewPager.setCurrentItem(1, false);
			viewPager.setScroll(false);
			((ResultFragment) pagerAdapter.instantiateItem(viewPager, 1)).refreshResults();
			setChartVisibility(View.INVISIBLE);
			break;
		case R.id.radio_profile2:
			viewPager.setScroll(true);
			viewPager.setCurrentItem(2, false);
			viewPager.setScroll(false);
			setChartVisibility(View.INVISIBLE);
			break;
		case R.id.radio_profile3:
			viewPager.setScroll(true);
			// we save the applicable version code or name which has
			// revealed/viewed
			if (-1 != profileIndex) {
				VersionChecker.getInstance().saveViewedVersionName(context, profileKey);
				VersionChecker.getInstance().saveViewedVersionCode(context, profileIndex);
			}
			viewPager.setCurrentItem(3, false);
			viewPager.setScroll(false);
			setChartVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i(className, "onConfigurationChanged");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reset before super.onCreate so a new instance clears the flag left by an earlier
		// onDestroy.
		destroyed = false;
		super.onCreate(savedInstanceState);
		Log.i(className, "MainActivity onCreated");
		// Without QUIC, the remaining test count is zeroed and the registration check below always
		// runs; with QUIC, it runs only when no tests remain.
		if (!Config.enableQuic)
			VideoTestManager.getInstance().setRemainingTests(0);
		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The locale is applied before setContentView so the layout inflates with the chosen
		// language.
		applyLanguageSetting();
		showPrivacyIfNeeded();
		if (!Config.enableQuic || !VideoTestManager.getInstance().hasRemainingTests()) {
			showPhoneRegisterIfNeeded();
		}

		setContentView(R.layout.a_main);
		// 初始化ShareSDK
		ShareSDK.initSDK(this);
		Thread th = new StartupThread(this);
		th.start();

		AnalyticsAgent.setDebugMode(false);
		AnalyticsAgent.setLogEnabled(true);

		this.viewPager = (MyViewPager) findViewById(R.id.streamPager1);

		this.fileRadio = (RadioButton) findViewById(R.id.radio_file1);
		this.profileRadio = (RadioButton) findViewById(R.id.radio_profile1);
		this.profile2Radio = (RadioButton) findViewById(R.id.radio_profile2);
		this.profile3Radio = (RadioButton) findViewById(R.id.radio_profile3);
		this.settingLayout = (LinearLayout) findViewById(R.id.updateRedPointOnSettingLayout);
		fileRadio.setOnClickListener(this);
		profileRadio.setOnClickListener(this);
		profile2Radio.setOnClickListener(this);
		profile3Radio.setOnClickListener(this);
		// A limit of 3 keeps all four pages alive, so pagerAdapter.instantiateItem(viewPager, index)
		// can still reach their fragments.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(this.pagerAdapter);

		LogcatRecorder.initLogDir(this);
		LogcatRecorder.getInstance(this).startLogging();

		adjustSettingPadding();

		checkAppUpdate();

		// enableHttps is tested first, so when it is false shouldShowUpdateDialog never runs and
		// dialogClickListener stays null; dialog 0 is then not shown either.
		if (com.taldevio.Config.enableHttps && shouldShowUpdateDialog(this)) {
			this.showDialog(0);
		}

		// Logs the version name with the device model and release; any failure is printed and
		// startup continues.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			FileLogger.getInstance().info(
					className,
					"current version name： " + info.versionName + "; model: " + CellInfoHelper.getInstance().getDeviceInfo().getModel()
							+ "; release: " + CellInfoHelper.getInstance().getDeviceInfo().getReleaseNum());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		AppManager.getInstance().addActivity(this);
		if (TestSettingPrefsActivity.isPresentationMode()) {
			startService(new Intent(this, ChibaFloatingService.class));
		}
	}

	/**
	 * Only id 0 builds a dialog: a light alert with one confirm button bound to
	 * dialogClickListener that outside touches cannot cancel; any other id returns null.
	 */
	@Override
	protected android.app.Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			FileLogger.getInstance().info(className, "onCreateDialog");
			AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(R.string.title)
					.setMessage(R.string.hint_message).setPositiveButton(R.string.sure, dialogClickListener).create();
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		Log.i(className, "onDestroy");
		LogcatRecorder.getInstance(this).stopLogging();
		super.onDestroy();
		destroyed = true;
		if (TestSettingPrefsActivity.isPresentationMode()) {
			stopService(new Intent(this, ChibaFloatingService.class));
		}
	}

	/**
	 * Returns false for every key, back included. Example: a first back press sets exitPending,
	 * shows a toast and queues message 1 for 2000 ms later; a second press while exitPending is
	 * still true exits through AppManager and System.exit(0).
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(className, "onKeyCode: " + keyCode);
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (!exitPending) {
				exitPending = true;
				Toast.makeText(this, getString(R.string.press_again_to_stop), Toast.LENGTH_SHORT).show();
				// press back button the second time quits the app, time out is
				// 2s
				exitHandler.sendEmptyMessageDelayed(1, 2 * 1000);
			} else {
				AnalyticsAgent.onKillProcess(this);
				com.taldevio.AppManager.getInstance().exitApp(this);
				System.exit(0);
			}
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isPaused = true;
		AnalyticsAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		isPaused = false;
		AnalyticsAgent.onResume(this);
	}
}
