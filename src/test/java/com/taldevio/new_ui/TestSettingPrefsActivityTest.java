package com.taldevio.new_ui;

import static org.junit.Assert.*;

import android.preference.ListPreference;
import android.preference.PreferenceManager;
import com.taldevio.Config;
import mlab.android.speedvideo.operator.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)

public class TestSettingPrefsActivityTest {
    private final boolean useSecure = Config.useSecure, probeX = Config.enableProbeX;
    private ActivityController<TestSettingPrefsActivity> controller;

    @After
    public void restore() {
        Config.useSecure = useSecure;
        Config.enableProbeX = probeX;
    }

    /** Opens the screen; the one opened before is destroyed first, so only one fragment listens to the preferences. */
    private TestSettingPrefsFragment open() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(TestSettingPrefsActivity.class).setup();
        return (TestSettingPrefsFragment) controller.get().getFragmentManager().findFragmentById(R.id.prefFragmentId);
    }

    @Test
    public void simplifiedScreenOpensAndUnfoldsToTheFullOne() {
        TestSettingPrefsFragment fragment = open();
        assertNull(fragment.findPreference(fragment.getString(R.string.video_ping_after_video_mode_pref_key)));
        fragment.applySimplifiedMode(false);
        assertNotNull(fragment.findPreference(fragment.getString(R.string.video_ping_after_video_mode_pref_key)));
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(fragment.getActivity())
                .getString(fragment.getString(R.string.video_test_count_pref_key), null));
    }

    @Test
    public void secureAndProbeScreensHoldTheKeysReadWithoutCheck() {
        Config.useSecure = true;
        TestSettingPrefsFragment cucc = open();
        assertNotNull(cucc.findPreference(cucc.getString(R.string.video_ini_buffer_pref_key)));
        Config.useSecure = false;
        Config.enableProbeX = true;
        TestSettingPrefsFragment corp = open();
        ListPreference site = (ListPreference) corp.findPreference(corp.getString(R.string.website_test_video_pre_key));
        assertEquals("0", site.getValue());
        assertNull("removed from its category at run time",
                corp.findPreference(corp.getString(R.string.custom_test_duration_pref_key)));
    }
}
