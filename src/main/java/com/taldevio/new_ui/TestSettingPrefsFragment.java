/*
 * Builds and runs a settings screen for video test options using the platform preference
 * framework. onCreate inflates one of three XML layouts, chosen by Config flags, and then calls
 * setupPreferences. That method finds the preferences, shows their current values as summaries,
 * attaches change listeners, and narrows the resolution choices by build flags, screen size, OS
 * level and device model. An edit first goes through onPreferenceChange, which can refuse it. Once
 * stored, it reaches onSharedPreferenceChanged, which refreshes summaries and, for the site and
 * resolution keys, rewrites dependent lists, values and visible items. The cached preference
 * fields are shared by all these methods and must be looked up again whenever the screen is
 * re-inflated.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.Set;

import com.taldevio.Config;
import com.taldevio.new_ui.profiles.CasePaths;
import com.taldevio.utils.config.CacheUtils;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.norvedor.ui.dashtest.UrlUtils;
import mlab.android.speedvideo.operator.R;

/**
 * Serves two roles. It is the validator passed to setOnPreferenceChangeListener for most editable
 * items, and it is the default SharedPreferences listener. That listener is registered at the end
 * of setupPreferences and removed in onDestroy.
 */
public class TestSettingPrefsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener,
		Preference.OnPreferenceChangeListener {
	/**
	 * Log tag built from the fully qualified class name.
	 */
	private static final String TAG = TestSettingPrefsFragment.class.getName();

	/**
	 * Cached handles to the inflated preferences, filled by setupPreferences and its helpers.
	 * Several stay null when the active XML layout or Config flags leave the matching item out, so
	 * code that reads them must match the conditions under which they were looked up.
	 */
	private EditTextPreference videoTestCountPref;
	private EditTextPreference videoTestDurationPref;
	private EditTextPreference videoTestIntervalPref;
	private EditTextPreference videoTestDurationLivePref;
	private EditTextPreference videoIniBufferPref;

	private EditTextPreference videoLocalUrlPref;
	private EditTextPreference videoSizePref;
	private EditTextPreference videoDurationPref;

	/**
	 * Resolution, site and video lists. Their entry arrays are replaced at runtime depending on
	 * the selected site value and the screen size.
	 */
	private ListPreference websiteTestPref;
	private ListPreference resolutionPref;
	private ListPreference fixVideoPref;
	private ListPreference customDurationPref;
	private ListPreference youtubeLiveResolutionPref;
	private ListPreference youkuVideoPref;

	/**
	 * Toggle items. Some are missing from some layouts, which is why most are null-checked before
	 * listeners are attached.
	 */
	private CheckBoxPreference proxySimulatePref;
	private CheckBoxPreference pingAfterVideoPref;
	private CheckBoxPreference durationNotIncludePingPref;
	private CheckBoxPreference yt8rttPref;
	private CheckBoxPreference ytOttBufferPref;
	private CheckBoxPreference localVideoServerPref;
	private CheckBoxPreference openVideoServerPref;
	private CheckBoxPreference aikanModePref;

	/**
	 * Summary-only screens filled in onResume, and the multi-select site list whose values are
	 * joined into its summary.
	 */
	private PreferenceScreen caseNameSelectPref;
	private PreferenceScreen serverSelectPref;
	private MultiSelectListPreference websiteMultiTestPref;

	private void setupPreferences() {

		// These two items are looked up by literal key rather than a string resource, and may be
		// absent from the inflated layout, so both are null-checked below.
		openVideoServerPref = (CheckBoxPreference) findPreference("OpenVideoServer");

		localVideoServerPref = (CheckBoxPreference) findPreference("LocalVideoServer");

		if (openVideoServerPref != null) {
			openVideoServerPref.setOnPreferenceChangeListener(new LocalVideoServerListener(this)); // turns the local server off
		}

		if (localVideoServerPref != null) {
			localVideoServerPref.setOnPreferenceChangeListener(new OpenVideoServerListener(this)); // turns the video server off
		}

		// Count, duration and resolution are dereferenced without a null check, so every layout
		// passed to addPreferencesFromResource must contain these keys or setup throws a
		// NullPointerException.
		videoTestCountPref = (EditTextPreference) findPreference(getString(R.string.video_test_count_pref_key));
		// EditTextPreference does not show its value by default, so the current text is copied
		// into the summary here and kept in sync by onSharedPreferenceChanged.
		videoTestCountPref.setSummary(videoTestCountPref.getText());
		videoTestCountPref.setOnPreferenceChangeListener(this);

		videoTestDurationPref = (EditTextPreference) findPreference(getString(R.string.video_test_duration_pref_key));
		videoTestDurationPref.setSummary(videoTestDurationPref.getText());
		videoTestDurationPref.setOnPreferenceChangeListener(this);

		resolutionPref = (ListPreference) findPreference(getString(R.string.youku_test_resolution_pref_key));
		// For a ListPreference the summary shows the human-readable entry that matches the stored
		// value, not the raw value.
		resolutionPref.setSummary(resolutionPref.getEntry());

		// Live duration, fixed video and live resolution are only looked up when
		// Config.enableProbeX is off. With it on these fields stay null, and later uses of them
		// depend on the matching keys never changing.
		if (!Config.enableProbeX) {
			videoTestDurationLivePref = (EditTextPreference) findPreference(getString(R.string.video_test_duration_live_pref_key));

			if (videoTestDurationLivePref != null) {
				videoTestDurationLivePref.setSummary(videoTestDurationLivePref.getText());
				videoTestDurationLivePref.setOnPreferenceChangeListener(this);
			}
			fixVideoPref = (ListPreference) findPreference(getString(R.string.fix_video_pref_key));
			if (fixVideoPref != null) {
				fixVideoPref.setSummary(fixVideoPref.getEntry());
				fixVideoPref.setOnPreferenceChangeListener(this);
			}
			youtubeLiveResolutionPref = (ListPreference) findPreference(getString(R.string.youtube_live_test_resolution_pref_key));

			if (youtubeLiveResolutionPref != null)
				youtubeLiveResolutionPref.setSummary(youtubeLiveResolutionPref.getEntry());
		}

		// The initial buffer item exists only when Config.enableSpeedTest is set. Its value is
		// validated in onPreferenceChange to the 1 to 15 range.
		if (Config.enableSpeedTest) {
			videoIniBufferPref = (EditTextPreference) findPreference(getString(R.string.video_ini_buffer_pref_key));
			if (videoIniBufferPref != null) {
				videoIniBufferPref.setSummary(videoIniBufferPref.getText());
				videoIniBufferPref.setOnPreferenceChangeListener(this);
			}
		}

		// Site-specific lists are applied before the two resolution passes below. Those passes may
		// then overwrite the resolution list, for example on screens whose minimum size is under
		// 1080.
		if (Config.enableProbeX) {
			setupCorpPreferences();
		}

		// The order matters. applyLowResolutionEntries runs first, and updateResolutionEntries may
		// override its list when Config.enableProbeX is off. For example, a 720 minimum size
		// without ProbeX ends with the list {"720P", "Auto"}, not {"720P"}.
		applyLowResolutionEntries();

		updateResolutionEntries();

		setupProxyPreferences();

		// Registered last, so summary updates start only after every cached field has been
		// assigned. applySimplifiedMode calls setupPreferences again and so registers again.
		PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
	}

	private void setupProxyPreferences() {
		// The duration-excludes-ping item is only looked up without Config.enableProbeX, matching
		// the guard further down where its listener is attached.
		proxySimulatePref = (CheckBoxPreference) findPreference(getString(R.string.video_proxy_simulate_mode_pref_key));
		pingAfterVideoPref = (CheckBoxPreference) findPreference(getString(R.string.video_ping_after_video_mode_pref_key));
		aikanModePref = (CheckBoxPreference) findPreference(getString(R.string.aikan_mode_pref_key));
		if (!Config.enableProbeX)
			durationNotIncludePingPref = (CheckBoxPreference) findPreference(getString(R.string.video_duration_not_include_ping_mode_pref_key));
		yt8rttPref = (CheckBoxPreference) findPreference(getString(R.string.video_yt_use_8rtt_pref_key));
		ytOttBufferPref = (CheckBoxPreference) findPreference(getString(R.string.video_yt_use_ott_buffer_pref_key));

		// videoIniBufferPref is looked up only when Config.enableSpeedTest is set, so this call
		// is skipped when it was not found.
		if (videoIniBufferPref != null)
			videoIniBufferPref.setOnPreferenceClickListener(new InitBufferClickListener(this));

		if (proxySimulatePref != null) {
			// The proxy-simulate toggle also routes through onPreferenceChange. There, the
			// CacheUtils flags can block checking or unchecking it.
			proxySimulatePref.setOnPreferenceClickListener(new NoOpClickListener(this));
			proxySimulatePref.setOnPreferenceChangeListener(this);
		}
		if (yt8rttPref != null) {
			// The two toggles below get dedicated listener objects rather than this fragment, so
			// their changes skip the checks in onPreferenceChange.
			yt8rttPref.setOnPreferenceChangeListener(new Rtt8ConflictListener(this));
		}
		if (ytOttBufferPref != null) {
			ytOttBufferPref.setOnPreferenceChangeListener(new OttBufferConflictListener(this));
		}
		if (!Config.enableProbeX) {
			if (durationNotIncludePingPref != null) {
				durationNotIncludePingPref.setOnPreferenceChangeListener(new NotIncludeRttListener(this));
			}
		}
	}

	private void updateResolutionEntries() {
		// Three inputs choose the list: the minimum screen size reported by UrlUtils, the platform
		// SDK level and the device model from CellInfoHelper. The model may be null, which the
		// second branch checks.
		int minScreenSize = UrlUtils.getScreenMinSize(context);
		int sysVersion = Build.VERSION.SDK_INT;
		String devModel = CellInfoHelper.getInstance().getDeviceInfo().getModel();

		// The ProbeX lists start with "Auto" and run down to 240P. The other lists offer only the
		// top fixed sizes plus "Auto".
		String[] entry720 = Config.enableProbeX ? new String[] { "Auto", "720P", "480P", "360P", "240P" } : new String[] {
				"720P", "Auto" };
		String[] entry1080 = Config.enableProbeX ? new String[] { "Auto", "1080P", "720P", "480P", "360P", "240P" } : new String[] {
				"1080P", "720P", "Auto" };

		// Below SDK level 19, and without ProbeX, the 720 list is used whatever the screen size.
		if (sysVersion < 19 && Config.enableProbeX == false) {
			resolutionPref.setEntries(entry720);
			resolutionPref.setEntryValues(entry720);
			// setDefaultValue only affects a value that has never been stored. Re-setting the
			// current value and then the summary refreshes the shown entry against the new list.
			// If the stored value is not in the new list, getEntry returns null and the summary is
			// cleared.
			resolutionPref.setDefaultValue("720P");
			resolutionPref.setValue(resolutionPref.getValue());
			resolutionPref.setSummary(resolutionPref.getEntry());
		} else if (devModel != null && Config.enableAutoSync
				&& (devModel.toLowerCase().contains("huawei crr") || devModel.toLowerCase().contains("huawei nxt"))) {
			// these models keep the resolution list unchanged
		} else {
			// Worked cases without ProbeX. A minimum size of 1080 picks the 1080 list, 900 picks
			// the 720 list, and 1440 or more leaves the list from the XML or earlier steps
			// unchanged. With ProbeX both branches are skipped.
			if (minScreenSize < 1440 && minScreenSize >= 1080 && Config.enableProbeX == false) {
				resolutionPref.setEntries(entry1080);
				resolutionPref.setEntryValues(entry1080);
				resolutionPref.setDefaultValue("1080P");
				resolutionPref.setValue(resolutionPref.getValue());
				resolutionPref.setSummary(resolutionPref.getEntry());
			} else if (minScreenSize < 1080 && Config.enableProbeX == false) {

				resolutionPref.setEntries(entry720);
				resolutionPref.setEntryValues(entry720);
				resolutionPref.setDefaultValue("720P");
				resolutionPref.setValue(resolutionPref.getValue());
				resolutionPref.setSummary(resolutionPref.getEntry());
			}
		}
	}

	private void applyLowResolutionEntries() {
		// Applies in every mode when the minimum screen size is under 1080. With ProbeX it offers
		// three fixed sizes, otherwise only 720P.
		int minScreenSize = UrlUtils.getScreenMinSize(context);
		String[] entryLow = Config.enableProbeX ? new String[] { "720P", "480P", "360P" } : new String[] { "720P" };
		// For example, a size of 720 replaces the list, while 1080 keeps whatever list was set
		// before.
		if (minScreenSize < 1080) {
			resolutionPref.setEntries(entryLow);
			resolutionPref.setEntryValues(entryLow);
			resolutionPref.setDefaultValue("720P");
			resolutionPref.setValue(resolutionPref.getValue());
			resolutionPref.setSummary(resolutionPref.getEntry());
		}
	}

	/**
	 * Runs only under Config.enableProbeX. It configures items for the currently stored site
	 * value, which must parse as an integer or Integer.parseInt throws.
	 */
	private void setupCorpPreferences() {

		// Interval, site list and the video source items are dereferenced without null checks, so
		// the ProbeX layout must define all of them.
		videoTestIntervalPref = (EditTextPreference) findPreference(getString(R.string.video_test_interval_pref_key));
		videoTestIntervalPref.setSummary(videoTestIntervalPref.getText());
		videoTestIntervalPref.setOnPreferenceChangeListener(this);

		videoLocalUrlPref = (EditTextPreference) findPreference(getString(R.string.video_test_local_pref_key));
		videoSizePref = (EditTextPreference) findPreference(getString(R.string.video_size_pref_key));
		videoDurationPref = (EditTextPreference) findPreference(getString(R.string.video_duration_pref_key));

		websiteTestPref = (ListPreference) findPreference(getString(R.string.website_test_video_pre_key));
		websiteTestPref.setSummary(websiteTestPref.getEntry());
		youkuVideoPref = (ListPreference) findPreference(getString(R.string.youku_test_video_pref_key));

		// Visibility is settled before the lists are replaced. It only depends on the stored site
		// and video values, not on the entry arrays.
		updateVideoSourceVisibility();

		// Each numbered site value swaps in its own resolution array and video array, and retitles
		// the video and URL items. Unmatched values leave the XML lists in place.
		if (Integer.parseInt(websiteTestPref.getValue()) == 1) // iqiyi
		{
			resolutionPref.setEntries(R.array.iqiyi_resolution_list_co_spec);
			resolutionPref.setEntryValues(R.array.iqiyi_resolution_list_co_spec);
			resolutionPref.setSummary(resolutionPref.getEntry());

			youkuVideoPref.setEntries(R.array.iqiyi_video_list_entries_spec);
			youkuVideoPref.setEntryValues(R.array.iqiyi_video_list_entryvalues_spec);
			youkuVideoPref.setSummary(youkuVideoPref.getEntry());

			youkuVideoPref.setTitle(R.string.test_settings_pref_iqiyivideo_title);
			videoLocalUrlPref.setTitle(R.string.test_settings_pref_videotestiqiyiurl_title);

		} else if (Integer.parseInt(websiteTestPref.getValue()) == 2) { // tencent
			resolutionPref.setEntries(R.array.tencent_resolution_list_co_spec);
			resolutionPref.setEntryValues(R.array.tencent_resolution_list_co_spec);
			resolutionPref.setSummary(resolutionPref.getEntry());

			youkuVideoPref.setEntries(R.array.tencent_video_list_entries_spec);
			youkuVideoPref.setEntryValues(R.array.tencent_video_list_entryvalues_spec);
			youkuVideoPref.setSummary(youkuVideoPref.getEntry());

			youkuVideoPref.setTitle(R.string.test_settings_pref_tencentvideo_title);
			videoLocalUrlPref.setTitle(R.string.test_settings_pref_videotesttencenturl_title);
		} else if (Integer.parseInt(websiteTestPref.getValue()) == 4) { // customized
			// Value 4 has no video list. Instead it shows the size and duration fields, which need
			// summaries and validation here.
			resolutionPref.setEntries(R.array.custom_resolution_list_co_spec);
			resolutionPref.setEntryValues(R.array.custom_resolution_list_co_spec);
			resolutionPref.setSummary(resolutionPref.getEntry());

			videoSizePref.setSummary(videoSizePref.getText());
			videoSizePref.setOnPreferenceChangeListener(this);

			videoDurationPref.setSummary(videoDurationPref.getText());
			videoDurationPref.setOnPreferenceChangeListener(this);

			videoLocalUrlPref.setTitle(R.string.test_settings_pref_videotestlocalurl_title);
		} else if (Integer.parseInt(websiteTestPref.getValue()) == 5 || Integer.parseInt(websiteTestPref.getValue()) == 0) { // youku
			resolutionPref.setEntries(R.array.youku_resolution_list_co_spec);
			resolutionPref.setEntryValues(R.array.youku_resolution_list_co_spec);
			resolutionPref.setSummary(resolutionPref.getEntry());

			youkuVideoPref.setEntries(R.array.youku_video_list_entries_spec);
			youkuVideoPref.setEntryValues(R.array.youku_video_list_entryvalues_spec);
			youkuVideoPref.setSummary(youkuVideoPref.getEntry());

			youkuVideoPref.setTitle(R.string.test_settings_pref_youkuvideo_title);
			videoLocalUrlPref.setTitle(R.string.test_settings_pref_videotestyoukuurl_title);
		} else if (Integer.parseInt(websiteTestPref.getValue()) == 3) // youtube
		{
			resolutionPref.setEntries(R.array.youtube_resolution_list_co_spec);
			resolutionPref.setEntryValues(R.array.youtube_resolution_list_co_spec);
			resolutionPref.setSummary(resolutionPref.getEntry());

			youkuVideoPref.setEntries(R.array.youtube_video_list_entries_spec);
			youkuVideoPref.setEntryValues(R.array.youtube_video_list_entryvalues_spec);
			youkuVideoPref.setSummary(youkuVideoPref.getEntry());

			youkuVideoPref.setTitle(R.string.test_settings_pref_youtubevideo_title);
			videoLocalUrlPref.setTitle(R.string.test_settings_pref_videotestyoutubeurl_title);

		} else if (Integer.parseInt(websiteTestPref.getValue()) == 8) // youtube live
		{
			resolutionPref.setEntries(R.array.youtube_live_resolution_list_co_spec);
			resolutionPref.setEntryValues(R.array.youtube_live_resolution_list_co_spec);
			resolutionPref.setSummary(resolutionPref.getEntry());

			youkuVideoPref.setEntries(R.array.youtube_live_video_list_entries_spec);
			youkuVideoPref.setEntryValues(R.array.youtube_live_video_list_entryvalues_spec);
			youkuVideoPref.setSummary(youkuVideoPref.getEntry());

			youkuVideoPref.setTitle(R.string.test_settings_pref_youtubevideo_title);
			videoLocalUrlPref.setTitle(R.string.test_settings_pref_videotestyoutubeurl_title);
		} else if (Integer.parseInt(websiteTestPref.getValue()) == 6) // migu
		{
			resolutionPref.setEntries(R.array.migu_resolution_list_co_spec);
			resolutionPref.setEntryValues(R.array.migu_resolution_list_co_spec);
			resolutionPref.setSummary(resolutionPref.getEntry());

			// Value 6 picks its video list from the current resolution entry. 480P and 720P have
			// their own arrays, and any other entry, including 1080P, uses the 1080 list.
			// onSharedPreferenceChanged repeats this when the resolution changes.
			if (resolutionPref.getEntry().equals("480P")) {
				youkuVideoPref.setEntries(R.array.migu_video_list_entries_480_spec);
				youkuVideoPref.setEntryValues(R.array.migu_video_list_entryvalues_480_spec);
			} else if (resolutionPref.getEntry().equals("720P")) {
				youkuVideoPref.setEntries(R.array.migu_video_list_entries_720_spec);
				youkuVideoPref.setEntryValues(R.array.migu_video_list_entryvalues_720_spec);
			} else {
				youkuVideoPref.setEntries(R.array.migu_video_list_entries_1080_spec);
				youkuVideoPref.setEntryValues(R.array.migu_video_list_entryvalues_1080_spec);
			}
			youkuVideoPref.setSummary(youkuVideoPref.getEntry());

			youkuVideoPref.setTitle(R.string.test_settings_pref_miguvideo_title);
			videoLocalUrlPref.setTitle(R.string.test_settings_pref_videotestmiguurl_title);
		} else if (Integer.parseInt(websiteTestPref.getValue()) == 7) // inke
		{
			resolutionPref.setEntries(R.array.inke_resolution_list_co_spec);
			resolutionPref.setEntryValues(R.array.inke_resolution_list_co_spec);
			resolutionPref.setSummary(resolutionPref.getEntry());

			youkuVideoPref.setEntries(R.array.inke_video_list_entries_spec);
			youkuVideoPref.setEntryValues(R.array.inke_video_list_entryvalues_spec);
			youkuVideoPref.setSummary(youkuVideoPref.getEntry());

			youkuVideoPref.setTitle(R.string.test_settings_pref_inkevideo_title);
			videoLocalUrlPref.setTitle(R.string.test_settings_pref_videotestinkeurl_title);
		} else if (Integer.parseInt(websiteTestPref.getValue()) == 9)
		{
			// Values 9 and 10 reuse the resolution array of values 0 and 5, and leave the video
			// list and titles as inflated.
			resolutionPref.setEntries(R.array.youku_resolution_list_co_spec);
			resolutionPref.setEntryValues(R.array.youku_resolution_list_co_spec);
			resolutionPref.setSummary(resolutionPref.getEntry());
		} else if (Integer.parseInt(websiteTestPref.getValue()) == 10)
		{
			resolutionPref.setEntries(R.array.youku_resolution_list_co_spec);
			resolutionPref.setEntryValues(R.array.youku_resolution_list_co_spec);
			resolutionPref.setSummary(resolutionPref.getEntry());
		}
		// The custom duration item is looked up and then removed from the normal category. The
		// field keeps a reference to it, which onSharedPreferenceChanged still uses.
		customDurationPref = (ListPreference) findPreference(getString(R.string.custom_test_duration_pref_key));
		((PreferenceGroup) findPreference(getString(R.string.setting_category_normal))).removePreference(customDurationPref);

	}

	private void updateVideoSourceVisibility() {
		// The URL field stays visible only when the chosen video is "custom" or the site value is
		// 4. For example, site 3 with video "random" removes it, and site 3 with video "custom"
		// keeps it and wires its summary.
		if (!youkuVideoPref.getValue().equals("custom") && Integer.parseInt(websiteTestPref.getValue()) != 4) {
			((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource)))
					.removePreference(videoLocalUrlPref);
		} else {
			videoLocalUrlPref.setSummary(videoLocalUrlPref.getText());
			videoLocalUrlPref.setOnPreferenceChangeListener(this);
		}

		// Site value 4 hides the video list but keeps size and duration. Every other site hides
		// size and duration.
		if (Integer.parseInt(websiteTestPref.getValue()) == 4) {
			((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource)))
					.removePreference(youkuVideoPref);
		} else {
			((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource)))
					.removePreference(videoSizePref);
			((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource)))
					.removePreference(videoDurationPref);
		}
	}

	/**
	 * The hosting activity, captured in onCreate before setupPreferences runs. It is used for
	 * screen size lookup, toasts and direct SharedPreferences edits.
	 */
	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout choice covers every flag combination. ProbeX always takes the corp layout,
		// and otherwise Config.useSecure chooses between the secure and the simplified layout.
		super.onCreate(savedInstanceState);
		context = getActivity();
		if (Config.useSecure == false && !Config.enableProbeX) {
			addPreferencesFromResource(R.xml.test_settings_prefs_pro_simplified);
		} else if (Config.useSecure == true && !Config.enableProbeX) {
			addPreferencesFromResource(R.xml.test_settings_prefs_cucc_spec);
		} else if (Config.enableProbeX) {
			addPreferencesFromResource(R.xml.test_settings_prefs_corp);
		}
		Log.i(TAG, "TestSettingPrefsFragment onCreate");
		// Must follow addPreferencesFromResource, because findPreference returns nothing before a
		// layout is inflated.
		setupPreferences();
	}
	PreferenceScreen currentScreen; // The menu for mode
									// simplified/mode
									// detail

	/*
	 * true for simplified mode false for detail mode
	 */
	public void applySimplifiedMode(boolean isSimplifiedMode) {
		// Both branches clear the current screen and inflate a fresh layout. setupPreferences must
		// run afterwards because the cached fields still point at the removed preferences.
		if (isSimplifiedMode) {
			currentScreen = getPreferenceScreen();
			currentScreen.removeAll();
			addPreferencesFromResource(R.xml.test_settings_prefs_pro_simplified);
			setupPreferences();
		} else {
			currentScreen = getPreferenceScreen();
			currentScreen.removeAll();
			addPreferencesFromResource(R.xml.test_settings_prefs_pro);
			setupPreferences();
		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the registration in setupPreferences, so that changes made after the
		// fragment is gone do not reach its cached fields.
		PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
		Log.i(TAG, "TestSettingPrefsFragment onDestroy");
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning false tells the framework to discard the new value. The flag starts false, and
		// each branch sets it true only when its check passes.
		int intValue = 0;
		boolean allowPrefChangeFlag = false;

		// The test count must parse as a positive integer. For "0" or "abc", intValue stays 0 and
		// the change is refused.
		if (preference.getKey().equals(getString(R.string.video_test_count_pref_key))) {
			try {
				intValue = Integer.parseInt(newValue.toString());
			} catch (Exception e) {
			}
			if (intValue > 0) {
				allowPrefChangeFlag = true;
			}
		} else if (preference.getKey().equals(getString(R.string.video_ini_buffer_pref_key))) {
			// The buffer value is parsed as a float, and its string form must contain ".0" or ".5"
			// and lie within 1 to 15. For example, "7.5" is accepted and "20" is refused by the
			// range. Unparseable text leaves 0, which fails the range.
			float fValue = 0;
			try {
				fValue = Float.parseFloat(newValue.toString());
			} catch (Exception e) {
			}
			if (String.valueOf(fValue).contains(".0") || String.valueOf(fValue).contains(".5")) {
				if (fValue >= 1 && fValue <= 15) {
					allowPrefChangeFlag = true;
				}
			}
		} else if (preference.getKey().equals(getString(R.string.youku_test_resolution_pref_key))) {

			// CacheUtils flags can forbid the adaptive choice or the fixed choices. In that case a
			// toast explains why and the refusal is returned straight away.
			String sValue = newValue.toString();
			if (CacheUtils.youTubeAdaptiveDisabled) {
				if (sValue != null && sValue.equals("Auto")) {
					Toast.makeText(context, getString(R.string.hint_disable_youtube_adaptive), Toast.LENGTH_LONG).show();
					return allowPrefChangeFlag;
				}
			}

			if (CacheUtils.youTubeFixDisabled) {
				if (sValue != null && !sValue.equals("Auto")) {
					Toast.makeText(context, getString(R.string.hint_disable_youtube_fix), Toast.LENGTH_LONG).show();
					return allowPrefChangeFlag;
				}
			}

			allowPrefChangeFlag = true;

		} else if (preference.getKey().equals(getString(R.string.video_proxy_simulate_mode_pref_key))) {

			// newValue is cast straight to Boolean, which holds because only the checkbox
			// registers this fragment under this key.
			boolean bValue = (Boolean) newValue;
			if (CacheUtils.youkuHpdDisabled) {
				if (bValue) {
					Toast.makeText(context, getString(R.string.hind_disable_youku_hpd), Toast.LENGTH_LONG).show();
					return allowPrefChangeFlag;
				}
			}

			// While the HLS flag in CacheUtils is set, the toggle cannot be unchecked. While the
			// HPD flag is set, it cannot be checked.
			if (CacheUtils.youkuHlsDisabled == true) {
				if (bValue == false) {
					// cannot uncheck
					Toast.makeText(context, getString(R.string.hint_disable_youku_hls), Toast.LENGTH_LONG).show();
					return allowPrefChangeFlag;
				}
			}
			allowPrefChangeFlag = true;

		} else if (preference.getKey().equals(getString(R.string.video_test_duration_pref_key))) {

			// The duration text is parsed but not checked, so any value is accepted.
			String newValue2 = newValue.toString();

			try {
				intValue = Integer.parseInt(newValue2);
			} catch (Exception e) {
			}

			allowPrefChangeFlag = true;

		} else {
			// All other entries
			allowPrefChangeFlag = true;
		}
		return allowPrefChangeFlag;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the fragment, so the summaries reflect choices made on other
		// screens that write CASE_NAME or SERVER_NAME.
		caseNameSelectPref = (PreferenceScreen) findPreference("CaseNameSelect");
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// When no case is stored, the default is a file path under CasePaths.videoUrlDir.
		String caseNameReadable = sharedPref.getString("CASE_NAME", CasePaths.videoUrlDir + "youku_sample.txt");
		// substring is startIndex inclusive, endIndex exclusive
		caseNameReadable = caseNameReadable.substring(caseNameReadable.lastIndexOf("/") + 1);
		if (caseNameSelectPref != null) {
			caseNameSelectPref.setSummary(caseNameReadable);
		}

		serverSelectPref = (PreferenceScreen) findPreference("ServerSelect");
		if (serverSelectPref != null) {
			String server = sharedPref.getString("SERVER_NAME", "Select");
			serverSelectPref.setSummary(server);
		}

	}
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Delegates unchanged to the framework's handling.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences _sharedPref, String _key) {

		if (getString(R.string.video_test_count_pref_key).equals(_key)) {
			videoTestCountPref.setSummary(videoTestCountPref.getText());
		} else if (getString(R.string.video_test_duration_pref_key).equals(_key)) {
			videoTestDurationPref.setSummary(videoTestDurationPref.getText());
		} else if (getString(R.string.video_test_duration_live_pref_key).equals(_key)) {
			if (videoTestDurationLivePref != null)
				videoTestDurationLivePref.setSummary(videoTestDurationLivePref.getText());
		} else if (getString(R.string.video_test_interval_pref_key).equals(_key)) {
			videoTestIntervalPref.setSummary(videoTestIntervalPref.getText());
		} else if (getString(R.string.video_ini_buffer_pref_key).equals(_key)) {
			videoIniBufferPref.setSummary(videoIniBufferPref.getText());
		} else if (getString(R.string.custom_test_duration_pref_key).equals(_key)) {
			customDurationPref.setSummary(customDurationPref.getEntry());
		} else if (getString(R.string.youku_test_resolution_pref_key).equals(_key)) {
			// The summary still holds the previous entry at this point, so it is read before being
			// overwritten. That lets the code below tell when the resolution moved away from
			// "Auto".
			String currentSetting = resolutionPref.getSummary().toString();
			resolutionPref.setSummary(resolutionPref.getEntry());

			// Switching to "Auto" sets the test duration to 45 and stores it. Leaving "Auto" for a
			// fixed size sets it back to 30. A change between two fixed sizes leaves the duration
			// alone.
			if (resolutionPref.getEntry().equals("Auto")) {
				Toast.makeText(context, context.getString(R.string.hint_adaptive_resolution), Toast.LENGTH_LONG).show();

				videoTestDurationPref.setSummary("45");
				videoTestDurationPref.setText("45");
				// The duration is written to both the cached preference and the stored
				// preferences. The root adapter is then told to redraw, so the list shows the new
				// summary straight away.
				PreferenceManager.getDefaultSharedPreferences(context).edit()
						.putString(context.getString(R.string.video_test_duration_pref_key), "45").apply();
				((BaseAdapter) getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();

			} else if (currentSetting != null && currentSetting.equals("Auto")) {
				videoTestDurationPref.setSummary("30");
				videoTestDurationPref.setText("30");
				PreferenceManager.getDefaultSharedPreferences(context).edit()
						.putString(context.getString(R.string.video_test_duration_pref_key), "30").apply();
				((BaseAdapter) getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();
			}
			// Under ProbeX with site value 6, the video list follows the resolution, using the
			// same choice as setupCorpPreferences.
			if (Config.enableProbeX) {
				if (Integer.parseInt(websiteTestPref.getValue()) == 6) // migu
				{
					if (resolutionPref.getEntry().equals("480P")) {
						youkuVideoPref.setEntries(R.array.migu_video_list_entries_480_spec);
						youkuVideoPref.setEntryValues(R.array.migu_video_list_entryvalues_480_spec);
					} else if (resolutionPref.getEntry().equals("720P")) {
						youkuVideoPref.setEntries(R.array.migu_video_list_entries_720_spec);
						youkuVideoPref.setEntryValues(R.array.migu_video_list_entryvalues_720_spec);
					} else {
						youkuVideoPref.setEntries(R.array.migu_video_list_entries_1080_spec);
						youkuVideoPref.setEntryValues(R.array.migu_video_list_entryvalues_1080_spec);
					}
					youkuVideoPref.setSummary(youkuVideoPref.getEntry());
				}
			}

		} else if (getString(R.string.youtube_live_test_resolution_pref_key).equals(_key)) {
			youtubeLiveResolutionPref.setSummary(youtubeLiveResolutionPref.getEntry());

		} else if (getString(R.string.fix_video_pref_key).equals(_key)) {
			fixVideoPref.setSummary(fixVideoPref.getEntry());

		} else if (getString(R.string.youku_test_video_pref_key).equals(_key)) {
			youkuVideoPref.setSummary(youkuVideoPref.getEntry());
			// A "custom" video adds the URL field back to the video source category and refreshes
			// its summary. Any other choice removes the field.
			if (youkuVideoPref.getValue().equals("custom")) {
				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource)))
						.addPreference(videoLocalUrlPref);
				videoLocalUrlPref.setSummary(videoLocalUrlPref.getText());
			} else {
				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource)))
						.removePreference(videoLocalUrlPref);
			}

		} else if (getString(R.string.video_test_local_pref_key).equals(_key)) {
			videoLocalUrlPref.setSummary(videoLocalUrlPref.getText());
		} else if (getString(R.string.video_size_pref_key).equals(_key)) {
			videoSizePref.setSummary(videoSizePref.getText());
		} else if (getString(R.string.video_duration_pref_key).equals(_key)) {

			videoDurationPref.setSummary(videoDurationPref.getText());

		} else if (getString(R.string.website_test_video_pre_key).equals(_key)) {
			// A site change resets the dependent items to defaults. ListPreference.setValue and
			// EditTextPreference.setText persist their values, so this method can run again for
			// the resolution, video and URL keys while this branch is still running.
			websiteTestPref.setSummary(websiteTestPref.getEntry());

			if (Integer.parseInt(websiteTestPref.getValue()) == 1) {
				resolutionPref.setEntries(R.array.iqiyi_resolution_list_co_spec);
				resolutionPref.setEntryValues(R.array.iqiyi_resolution_list_co_spec);
				// For example, picking value 1 stores resolution 720P and video "random", and
				// fills the URL field with that site's sample page.
				resolutionPref.setValue("720P");
				resolutionPref.setSummary(resolutionPref.getEntry());

				youkuVideoPref.setEntries(R.array.iqiyi_video_list_entries_spec);
				youkuVideoPref.setEntryValues(R.array.iqiyi_video_list_entryvalues_spec);
				youkuVideoPref.setValue("random");
				youkuVideoPref.setSummary(youkuVideoPref.getEntry());
				youkuVideoPref.setTitle(R.string.test_settings_pref_iqiyivideo_title);

				videoLocalUrlPref.setTitle(R.string.test_settings_pref_videotestiqiyiurl_title);
				videoLocalUrlPref.setText("http://www.iqiyi.com/v_19rrl9cr5s.html");

			} else if (Integer.parseInt(websiteTestPref.getValue()) == 2) { // tencent
				resolutionPref.setEntries(R.array.tencent_resolution_list_co_spec);
				resolutionPref.setEntryValues(R.array.tencent_resolution_list_co_spec);
				resolutionPref.setValue("720P");
				resolutionPref.setSummary(resolutionPref.getEntry());

				youkuVideoPref.setEntries(R.array.tencent_video_list_entries_spec);
				youkuVideoPref.setEntryValues(R.array.tencent_video_list_entryvalues_spec);
				youkuVideoPref.setValue("random");
				youkuVideoPref.setSummary(youkuVideoPref.getEntry());

				youkuVideoPref.setTitle(R.string.test_settings_pref_tencentvideo_title);
				videoLocalUrlPref.setTitle(R.string.test_settings_pref_videotesttencenturl_title);
				videoLocalUrlPref.setText("http://v.qq.com/cover/o/omcczahf3t2sye4/t00194us8np.html");

			} else if (Integer.parseInt(websiteTestPref.getValue()) == 4) { // customized

				resolutionPref.setEntries(R.array.custom_resolution_list_co_spec);
				resolutionPref.setEntryValues(R.array.custom_resolution_list_co_spec);
				// Value 4 only resets resolution and URL, and refreshes the size and duration
				// summaries from their current text.
				resolutionPref.setValue("1080P");
				resolutionPref.setSummary(resolutionPref.getEntry());
				videoLocalUrlPref.setTitle(R.string.test_settings_pref_videotestlocalurl_title);
				videoLocalUrlPref.setText("media.example:9090/cloud/static/sample/1080.mp4");

				videoSizePref.setSummary(videoSizePref.getText());

				videoDurationPref.setSummary(videoDurationPref.getText());

			} else if (Integer.parseInt(websiteTestPref.getValue()) == 5 || Integer.parseInt(websiteTestPref.getValue()) == 0) { // youku
				resolutionPref.setEntries(R.array.youku_resolution_list_co_spec);
				resolutionPref.setEntryValues(R.array.youku_resolution_list_co_spec);
				resolutionPref.setValue("1080P");
				resolutionPref.setSummary(resolutionPref.getEntry());

				youkuVideoPref.setEntries(R.array.youku_video_list_entries_spec);
				youkuVideoPref.setEntryValues(R.array.youku_video_list_entryvalues_spec);
				youkuVideoPref.setValue("random");
				youkuVideoPref.setSummary(youkuVideoPref.getEntry());

				youkuVideoPref.setTitle(R.string.test_settings_pref_youkuvideo_title);
				videoLocalUrlPref.setTitle(R.string.test_settings_pref_videotestyoukuurl_title);
				videoLocalUrlPref.setText("http://v.youku.com/v_show/id_XMTU3OTQzMjQ0NA.html");

			} else if (Integer.parseInt(websiteTestPref.getValue()) == 3) { // youtube
				resolutionPref.setEntries(R.array.youtube_resolution_list_co_spec);
				resolutionPref.setEntryValues(R.array.youtube_resolution_list_co_spec);
				resolutionPref.setValue("1080P");
				resolutionPref.setSummary(resolutionPref.getEntry());

				youkuVideoPref.setEntries(R.array.youtube_video_list_entries_spec);
				youkuVideoPref.setEntryValues(R.array.youtube_video_list_entryvalues_spec);
				youkuVideoPref.setValue("random");
				youkuVideoPref.setSummary(youkuVideoPref.getEntry());

				youkuVideoPref.setTitle(R.string.test_settings_pref_youtubevideo_title);
				videoLocalUrlPref.setTitle(R.string.test_settings_pref_videotestyoutubeurl_title);
				videoLocalUrlPref.setText("https://www.youtube.com/watch?v=ym5ybqkCVX8");

			} else if (Integer.parseInt(websiteTestPref.getValue()) == 8) { // youtube live
				resolutionPref.setEntries(R.array.youtube_live_resolution_list_co_spec);
				resolutionPref.setEntryValues(R.array.youtube_live_resolution_list_co_spec);
				resolutionPref.setValue("1080P");
				resolutionPref.setSummary(resolutionPref.getEntry());

				youkuVideoPref.setEntries(R.array.youtube_live_video_list_entries_spec);
				youkuVideoPref.setEntryValues(R.array.youtube_live_video_list_entryvalues_spec);
				youkuVideoPref.setValue("random");
				youkuVideoPref.setSummary(youkuVideoPref.getEntry());

				youkuVideoPref.setTitle(R.string.test_settings_pref_youtubevideo_title);
				videoLocalUrlPref.setTitle(R.string.test_settings_pref_videotestyoutubeurl_title);
				videoLocalUrlPref.setText("https://www.youtube.com/watch?v=J0022wscx0k");

			} else if (Integer.parseInt(websiteTestPref.getValue()) == 6) { // migu
				// Value 6 starts at 1080P, so the 1080 video list is loaded to match. The nested
				// resolution callback may load the same list again.
				resolutionPref.setEntries(R.array.migu_resolution_list_co_spec);
				resolutionPref.setEntryValues(R.array.migu_resolution_list_co_spec);
				resolutionPref.setValue("1080P");
				resolutionPref.setSummary(resolutionPref.getEntry());

				youkuVideoPref.setEntries(R.array.migu_video_list_entries_1080_spec);
				youkuVideoPref.setEntryValues(R.array.migu_video_list_entryvalues_1080_spec);
				youkuVideoPref.setValue("random");
				youkuVideoPref.setSummary(youkuVideoPref.getEntry());

				youkuVideoPref.setTitle(R.string.test_settings_pref_miguvideo_title);
				videoLocalUrlPref.setTitle(R.string.test_settings_pref_videotestmiguurl_title);
				videoLocalUrlPref.setText("depository/asset/zhengshi/5100/049/745/5100049745/media/5100049745_5000212441_63.mp4");

			} else if (Integer.parseInt(websiteTestPref.getValue()) == 7) { // inke
				resolutionPref.setEntries(R.array.inke_resolution_list_co_spec);
				resolutionPref.setEntryValues(R.array.inke_resolution_list_co_spec);
				// Value 7 starts at 480P, unlike most sites, which start at 1080P or 720P.
				resolutionPref.setValue("480P");
				resolutionPref.setSummary(resolutionPref.getEntry());

				youkuVideoPref.setEntries(R.array.inke_video_list_entries_spec);
				youkuVideoPref.setEntryValues(R.array.inke_video_list_entryvalues_spec);
				youkuVideoPref.setValue("random");
				youkuVideoPref.setSummary(youkuVideoPref.getEntry());

				youkuVideoPref.setTitle(R.string.test_settings_pref_inkevideo_title);
				videoLocalUrlPref.setTitle(R.string.test_settings_pref_videotestinkeurl_title);
				videoLocalUrlPref.setText("http://www.inke.cn/live.html?uid=5273183&id=1488874967428541");

			} else if (Integer.parseInt(websiteTestPref.getValue()) == 9) {
				// Values 9 and 10 only reset the resolution, leaving the video list and URL as
				// they were.
				resolutionPref.setEntries(R.array.youku_resolution_list_co_spec);
				resolutionPref.setEntryValues(R.array.youku_resolution_list_co_spec);
				resolutionPref.setValue("1080P");
				resolutionPref.setSummary(resolutionPref.getEntry());

			} else if (Integer.parseInt(websiteTestPref.getValue()) == 10) {
				resolutionPref.setEntries(R.array.youku_resolution_list_co_spec);
				resolutionPref.setEntryValues(R.array.youku_resolution_list_co_spec);
				resolutionPref.setValue("1080P");
				resolutionPref.setSummary(resolutionPref.getEntry());

			}

			// After the values are reset, visibility is rebuilt. Site 4 shows size, duration and
			// URL without the video list. Every other site shows the video list and hides the
			// other three.
			if (Integer.parseInt(websiteTestPref.getValue()) == 4) {
				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource)))
						.removePreference(youkuVideoPref);

				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).addPreference(
						videoSizePref);
				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).addPreference(
						videoDurationPref);
				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).addPreference(
						videoLocalUrlPref);
			} else {

				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).removePreference(
						videoSizePref);
				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource)))
						.removePreference(videoDurationPref);

				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).addPreference(
						youkuVideoPref);
				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource)))
						.removePreference(videoLocalUrlPref);

			}
		} else if (getString(R.string.website_multi_test_pref_key).equals(_key)) {
			// Joins the selected values, each followed by a space. For example, {"1", "3"} gives
			// "1 3 ", in the set's iteration order.
			Set<String> pre = websiteMultiTestPref.getValues();
			String key = "";
			for (String s : pre) {
				key += s + " ";
			}

			// An empty selection leaves the previous summary in place.
			if (!key.equals("")) {
				websiteMultiTestPref.setSummary(key);

			}

			// With any sites selected, the test count must be at least 2. The value is written
			// with commit, so the read-back on the next line sees it, and it is then copied into
			// the cached preference. The count text must parse as an integer here.
			if (Integer.parseInt(videoTestCountPref.getText()) < 2) {
				PreferenceManager.getDefaultSharedPreferences(context).edit()
						.putString(context.getString(R.string.video_test_count_pref_key), "2").commit();

				videoTestCountPref.setText(PreferenceManager.getDefaultSharedPreferences(context)
						.getString(context.getString(R.string.video_test_count_pref_key), "1"));
				videoTestCountPref.setSummary(videoTestCountPref.getText());
			}

		}
	}
}
