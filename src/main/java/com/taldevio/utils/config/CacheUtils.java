/*
 * Copies selected values from config.properties into the default shared preferences and four
 * static flags. loadProperties rereads the file on every call and returns null when reading fails,
 * so each caller checks for null and does nothing in that case. applyRemoteConfig writes the
 * version code, the proxy simulate flag and, when probe mode is off, the test resolution. It then
 * calls applyDisableFlags, which loads the file a second time. isConfigVersionChanged compares the
 * stored version code with the one in the file.
 */
package com.taldevio.utils.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.taldevio.Config;
import com.norvedor.network.AppPaths;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import mlab.android.speedvideo.operator.R;

import org.apache.commons.io.FileUtils;

/**
 * Reads config.properties from the syncFiles folder under AppPaths.rootDir and copies selected
 * keys into default shared preferences and static flags.
 */
public class CacheUtils {
    /**
     * These start false and only applyDisableFlags changes them, and only ever to true, so once a
     * key reads 1 the flag stays set for the rest of the process even if a later file drops the
     * key.
     */
    public static boolean youTubeAdaptiveDisabled = false;
    public static boolean youTubeFixDisabled = false;
    public static boolean youkuHlsDisabled = false;
    public static boolean youkuHpdDisabled = false;

    /**
     * The path is built by plain concatenation, so AppPaths.rootDir must end with a separator. Any
     * IOException, including a missing file, is printed and makes the result null rather than an
     * empty Properties.
     */
    public static Properties loadProperties() {
        String rootPath = AppPaths.rootDir + "syncFiles/";
        String config = "config.properties";
        String path = rootPath + config;
        Properties properties = new Properties();

        try {
            properties.load(FileUtils.openInputStream(new File(path)));
        } catch (IOException e) {
            e.printStackTrace();
            properties = null;
        }

        return properties;
    }

    /**
     * Each key is written only when it is present in the file, so absent keys leave the stored
     * preference unchanged. A configVersionCode that is not an integer throws
     * NumberFormatException, and the catch below absorbs it, which skips every later step
     * including applyDisableFlags.
     */
    public static void applyRemoteConfig(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Properties properties = loadProperties();
        if (properties != null) {
            try {
                String myVersionCode = properties.getProperty("configVersionCode");
                if (myVersionCode != null) {
                    int valueCode = Integer.parseInt(myVersionCode);
                    prefs.edit().putInt("configVersionCode", valueCode).apply();
                }

                String videoProxySimulate = properties.getProperty(context.getString(R.string.video_proxy_simulate_mode_pref_key));
                if (videoProxySimulate != null) {
                    // Any text other than true, ignoring case, stores false rather than leaving
                    // the preference as it was.
                    boolean value = Boolean.parseBoolean(videoProxySimulate);
                    prefs.edit().putBoolean(context.getString(R.string.video_proxy_simulate_mode_pref_key), value).apply();
                }

                // The test resolution is copied only while Config.enableProbeX is false.
                if (!Config.enableProbeX) {
                    String youkuTestResolution = properties.getProperty(context.getString(R.string.youku_test_resolution_pref_key));
                    if (youkuTestResolution != null) {
                        prefs.edit().putString(context.getString(R.string.youku_test_resolution_pref_key), youkuTestResolution).apply();
                    }
                }

                applyDisableFlags(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the file can be read and its configVersionCode differs from the
     * stored one, with both defaulting to 0. For example, stored 3 and file 4 gives true, while a
     * file without the key and nothing stored gives 0 against 0 and so false. An unparsable code
     * counts as 0.
     */
    public static boolean isConfigVersionChanged(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int savedCode = prefs.getInt("configVersionCode", 0);
        if (loadProperties() != null) {
            int valueCode;
            try {
                String myVersionCode = loadProperties().getProperty("configVersionCode", "0");
                valueCode = Integer.parseInt(myVersionCode);
            } catch (Exception e) {
                e.printStackTrace();
                valueCode = 0;
            }

            if (savedCode != valueCode) {
                return true;
            }
        }

        return false;
    }

    public static void applyDisableFlags(Context context) {
        Properties properties = loadProperties();
        if (properties != null) {
            try {
                String shouldDisableYouTubeAdaptiveMode = properties.getProperty("shouldDisableYouTubeAdaptiveMode");
                String shouldDisableYouTubeFixMode = properties.getProperty("shouldDisableYouTubeFixMode");
                String shouldDisableYoukuHLS = properties.getProperty("shouldDisableYoukuHLS");
                String shouldDisableYoukuHPD = properties.getProperty("shouldDisableYoukuHPD");
                // Only the exact string 1 sets a flag; values such as true or 0 leave it as it
                // was.
                if (shouldDisableYouTubeAdaptiveMode != null && shouldDisableYouTubeAdaptiveMode.equals("1")) {
                    youTubeAdaptiveDisabled = true;
                }

                if (shouldDisableYouTubeFixMode != null && shouldDisableYouTubeFixMode.equals("1")) {
                    youTubeFixDisabled = true;
                }

                if (shouldDisableYoukuHLS != null && shouldDisableYoukuHLS.equals("1")) {
                    youkuHlsDisabled = true;
                }

                if (shouldDisableYoukuHPD != null && shouldDisableYoukuHPD.equals("1")) {
                    youkuHpdDisabled = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
