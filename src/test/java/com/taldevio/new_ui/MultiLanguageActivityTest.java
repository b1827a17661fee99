package com.taldevio.new_ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import mlab.android.speedvideo.operator.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiLanguageActivityTest {

    @Test
    public void choosingChineseStoresItAndRestartsTheMainScreen() {
        MultiLanguageActivity activity = Robolectric.buildActivity(MultiLanguageActivity.class).setup().get();
        CustomNestRadioGroup group = (CustomNestRadioGroup) activity.findViewById(R.id.radioGroup1);
        assertEquals("follows the system until chosen", group.getChildAt(0).getId(), group.getCheckedRadioButtonId());

        ((RadioButton) group.getChildAt(1)).performClick();

        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("MULTILANGUAGE_NEW", 1));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
