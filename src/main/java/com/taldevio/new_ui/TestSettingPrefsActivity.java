/*
 * Serves the app's test settings through static readers of the default SharedPreferences, plus two
 * process-wide flags kept in static fields, and also hosts the settings screen. Most readers look
 * up a key from string resources through MainApplication's instance and fall back to a fixed
 * default, so callers need no instance of this activity. shouldUseVideoServer combines preferences
 * with Config switches and live state from VideoTestManager and CellInfoHelper, and
 * isAutoResolution depends on it. onCreate only inflates the layout and wires the fold toggle.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.taldevio.Config;
import com.taldevio.MainApplication;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.lorsavan.cellinfo.CellInfoHelper;

import java.util.Locale;

import mlab.android.speedvideo.operator.R;

public class TestSettingPrefsActivity extends Activity {
    private final static String TAG = TestSettingPrefsActivity.class.getName();
    /**
     * Not persisted: it is false at every process start, and isAutoResolution reads it to choose a
     * resolution key.
     */
    private static boolean overrideFlag = false;
    /**
     * Set from the start screen's image switch; process-wide and not persisted, like overrideFlag.
     */
    private static boolean imageSwitchMode = false;
    boolean active = true;

    /**
     * Reads the fix-video preference as an index and reduces it by modulus; a missing, non-numeric
     * or negative value yields defaultValue. Example: stored "7" with modulus 3 gives 7 - 2*3 = 1,
     * while the default "Not Fix" fails to parse and returns defaultValue. modulus must be
     * non-zero, because a zero divisor makes the division throw ArithmeticException.
     */
    public static int getFixedValue(int defaultValue, int modulus) {
        String index = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance())
                .getString(
                        MainApplication.getInstance().getString(R.string.fix_video_pref_key), "Not Fix");
        int i = -1;
        try {
            i = Integer.parseInt(index);
        } catch (Exception ex) {
            i = -1;
        }

        if (i >= 0) {
            i = i - i / modulus * modulus;
            return i;
        } else {
            return defaultValue;
        }
    }


    /**
     * While set, isAutoResolution reads the YouTube live resolution key instead of the Youku one,
     * unless Config.enableProbeX is on.
     */
    public static void setOverrideFlag(boolean flag) {
        overrideFlag = flag;
    }

    /**
     * Defaults to true when the key has never been stored.
     */
    public static boolean isVideoProxySimulateMode() {
        boolean ret = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance())
                .getBoolean(
                        MainApplication.getInstance().getString(
                                R.string.video_proxy_simulate_mode_pref_key),
                        true);
        return ret;
    }

    /**
     *
     * @return 1 if the 8-RTT YouTube mode is enabled, otherwise 0
     */
    public static int getYtRttMode() {
        // The preference defaults to true, so an unset value gives 1.
        boolean ret = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance())
                .getBoolean(
                        MainApplication.getInstance().getString(
                                R.string.video_yt_use_8rtt_pref_key), true);
        int v = ret ? 1 : 0;
        return v;

    }

    /**
     * This boolean reader and the ones after it default to false when their key is absent.
     */
    public static boolean isDurationExcludePingMode() {
        boolean ret = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance())
                .getBoolean(
                        MainApplication.getInstance().getString(
                                R.string.video_duration_not_include_ping_mode_pref_key), false);
        return ret;
    }

    public static boolean isYtUseOttBuffer() {
        boolean ret = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance())
                .getBoolean(
                        MainApplication.getInstance().getString(
                                R.string.video_yt_use_ott_buffer_pref_key), false);
        return ret;
    }

    public static boolean isPingAfterVideoMode() {
        boolean ret = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance())
                .getBoolean(
                        MainApplication.getInstance().getString(
                                R.string.video_ping_after_video_mode_pref_key), false);
        return ret;
    }


    public static boolean isCaptureDataPacketMode() {
        boolean ret = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance())
                .getBoolean(
                        MainApplication.getInstance().getString(
                                R.string.capture_data_packet_mode_pref_key), false);
        return ret;
    }

    /**
     * Returns the stored string, or "1080P" if unset; the value is not validated here.
     */
    public static String getYoutubeLiveResolution() {
        final String defaultResolution = "1080P";
        Context context = MainApplication.getInstance();
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sp.getString(
                context.getString(R.string.youtube_live_test_resolution_pref_key),
                defaultResolution);
    }

    public static String getYoukuTestResolution() {
        final String defaultResolution = "1080P";
        Context context = MainApplication.getInstance();
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sp.getString(
                context.getString(R.string.youku_test_resolution_pref_key),
                defaultResolution);
    }

    /**
     * Uses 30 when the string preference is missing, fails to parse, or is zero or negative.
     * Example: "45" gives 45, while "abc" and "-5" both give 30.
     */
    public static int getVideoTestDuration() {
        final int defaultDuration = 30;
        String defaultDurationStr = "30";
        int duration;
        String durationStr = PreferenceManager
                .getDefaultSharedPreferences(MainApplication.getInstance())
                .getString(
                        MainApplication.getInstance().getString(
                                R.string.video_test_duration_pref_key),
                        defaultDurationStr);
        try {
            duration = Integer.parseInt(durationStr);
        } catch (Exception e) {
            e.printStackTrace();
            duration = defaultDuration;
        }
        // Parsing accepts "0" and negative values, so this second check keeps the result positive.
        if (duration <= 0) {
            duration = defaultDuration;
        }
        return duration;
    }

    /**
     * Same rules as getVideoTestDuration but for the live duration key, with 60 as the fallback.
     */
    public static int getVideoTestDurationLive() {
        final int defaultDuration = 60;
        String defaultDurationStr = "60";
        int duration;
        String durationStr = PreferenceManager
                .getDefaultSharedPreferences(MainApplication.getInstance())
                .getString(
                        MainApplication.getInstance().getString(
                                R.string.video_test_duration_live_pref_key),
                        defaultDurationStr);
        try {
            duration = Integer.parseInt(durationStr);
        } catch (Exception e) {
            e.printStackTrace();
            duration = defaultDuration;
        }
        if (duration <= 0) {
            duration = defaultDuration;
        }
        return duration;
    }

    public static boolean isDuration30sMode() {
        boolean ret = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance())
                .getBoolean(
                        MainApplication.getInstance().getString(
                                R.string.video_duration_30s_mode_pref_key), false);
        return ret;
    }


    /**
     * Config.enableProbeX selects the Youku key. Otherwise the override flag selects the YouTube
     * live key when set and the Youku key when not. Example: without probeX or override, a Youku
     * value of "Auto" gives true only if shouldUseVideoServer returns false.
     */
    public static boolean isAutoResolution() {
        String value = "";
        if (Config.enableProbeX) {
            value = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance())
                    .getString(
                            MainApplication.getInstance().getString(
                                    R.string.youku_test_resolution_pref_key), "1080P");
        } else {
            if (TestSettingPrefsActivity.isOverrideEnabled()) {
                value = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance())
                        .getString(
                                MainApplication.getInstance().getString(
                                        R.string.youtube_live_test_resolution_pref_key), "1080P");
            } else {
                value = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance())
                        .getString(
                                MainApplication.getInstance().getString(
                                        R.string.youku_test_resolution_pref_key), "1080P");
            }
        }

        // toLowerCase lets "AUTO" and "Auto" match. Because && short-circuits,
        // shouldUseVideoServer runs only when the text check passes.
        return value != null && value.toLowerCase().contains("auto") && !shouldUseVideoServer();
    }

    /**
     * Only the language part of the locale is compared, so every region variant of zh counts.
     */
    public static boolean isChineseLocale() {
        Locale l = MainApplication.getInstance().getResources().getConfiguration().locale;
        String language = l.getLanguage();
        return language.equals("zh");
    }

    public static boolean isPresentationMode() {
        return PreferenceManager
                .getDefaultSharedPreferences(MainApplication.getInstance())
                .getBoolean(
                        MainApplication.getInstance().getString(
                                R.string.video_presentation_mode_pref_key), false);
    }

    public static boolean isOverrideEnabled() {
        return overrideFlag;
    }

    public static void setImageSwitchMode(boolean mode) {
        imageSwitchMode = mode;
    }

    public static boolean isImageSwitchMode() {
        return imageSwitchMode;
    }

    public static boolean isUnsupported() {
        return false;
    }

    /**
     * Reads the literal key "LocalVideoServer" instead of a string resource, and defaults to
     * false.
     */
    public static boolean isLocalVideoServer() {
        return PreferenceManager
                .getDefaultSharedPreferences(MainApplication.getInstance())
                .getBoolean("LocalVideoServer", false);

    }

    /**
     * Starts from the OpenVideoServer preference. Either of two branches can then set true, but
     * only with Config.enableQuic on and no local server. After that, a result code of 1 forces
     * true. On Wi-Fi with the matching operator text, any other result code forces false.
     */
    public static boolean shouldUseVideoServer() {
        boolean ret = PreferenceManager
                .getDefaultSharedPreferences(MainApplication.getInstance())
                .getBoolean("OpenVideoServer", false);
        MainApplication app = MainApplication.getInstance();
        boolean isWifi = CellInfoHelper.getInstance().isWifiConnected(app);
        String sim = VideoTestManager.getInstance().getSim();

        // Needs a SIM value that is non-empty and equal to none of the three literals. Only this
        // branch's inner check decides the result, so such a SIM never reaches the operator
        // branch.
        if (!isLocalVideoServer() && sim != null & Config.enableQuic
                && !sim.equals("") && !sim.equals("中国") && !sim.toLowerCase().equals("china")) {
            // The length check guards the [0] access against an empty DNS array.
            if (VideoTestManager.getInstance().getDnsServers() != null &&
                    VideoTestManager.getInstance().getDnsServers().length > 0 &&
                    !VideoTestManager.getInstance().getDnsServers()[0].equals("") &&
                    VideoTestManager.getInstance().getCountry().equals("v")) {
                ret = true;
            }
        } else if (!isLocalVideoServer() && Config.enableQuic) {
            if (VideoTestManager.getInstance().getNetworkOperator() != null && !VideoTestManager.getInstance().getNetworkOperator().equals("")) {
                String operatorCode = CellInfoHelper.getInstance().getOperatorCode(app);
                String operatorName = CellInfoHelper.getInstance().getOperatorName(app);
                // isCM matches either of two operator codes and isCT matches a substring of the
                // operator name. Either one is enough, together with country "v" and a non-empty
                // first DNS server.
                boolean isCM = operatorCode != null && (operatorCode.equals("46001") || operatorCode.equals("46006"));
                boolean isCT = operatorName != null && (operatorName.contains("联通"));
                if (VideoTestManager.getInstance().getCountry().equals("v") &&
                        (isCM || isCT) &&
                        VideoTestManager.getInstance().getDnsServers() != null &&
                        VideoTestManager.getInstance().getDnsServers().length > 0 &&
                        !VideoTestManager.getInstance().getDnsServers()[0].equals("")) {
                    ret = true;
                }
            }
        }
        // Applied after both branches, so a result code of 1 makes the result true whatever the
        // preference and the branches gave.
        ret = VideoTestManager.getInstance().getResultCode() == 1 ? true : ret;

        // This last check wins: on Wi-Fi with this operator text, only a result code of 1 keeps
        // true, even if the preference or a branch set it.
        if (Config.enableQuic && VideoTestManager.getInstance().getNetworkOperator() != null && VideoTestManager.getInstance().getNetworkOperator().contains("山东") && isWifi) {
            if (VideoTestManager.getInstance().getResultCode() != 1) {
                ret = false;
            }

        }

        return ret;

    }

    /**
     * True only when Config.enableProbe or Config.enableProbeX is on and the network type is
     * exactly "IBS" or "PROBE". Example: enableProbe on with type "IBS" gives true; with both
     * flags off, the type is never read.
     */
    public static boolean isIbsOrProbe() {
        if ((!Config.enableProbe && !Config.enableProbeX) ||
                !((VideoTestManager.getInstance().getNetworkType().equals("IBS")) || (VideoTestManager.getInstance().getNetworkType().equals("PROBE")))) {
            return false;
        }
        return true;
    }

    /**
     * Defaults to true when the key has not been stored.
     */
    public static boolean isAliMode() {
        boolean ret = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance())
                .getBoolean(MainApplication.getInstance()
                        .getString(
                                R.string.ali_mode_pref_key), true);
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a_test_setting);

        Log.i(TAG, "TestSettingPrefsActivity onCreate");
        final TextView unfoldButton = (TextView) findViewById(R.id.unfold_button);
        TestSettingPrefsFragment prefsFragment = (TestSettingPrefsFragment) getFragmentManager().findFragmentById(R.id.prefFragmentId);

        // The unfold button is made visible and wired only when both Config.useSecure and
        // Config.enableProbeX are false. Otherwise it keeps the visibility the layout gives it.
        if (!Config.useSecure && !Config.enableProbeX) {
            unfoldButton.setVisibility(View.VISIBLE);
            unfoldButton.setOnClickListener(new FoldToggleListener(this, prefsFragment, unfoldButton));
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "TestSettingPrefsActivity onDestroy");
    }

}
