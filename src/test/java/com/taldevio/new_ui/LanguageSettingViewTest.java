package com.taldevio.new_ui;

import static org.junit.Assert.*;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import mlab.android.speedvideo.operator.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingViewTest {

    private LinearLayout bind() {
        LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());
        new LanguageSettingView(container).bindView();
        return container;
    }

    @Test
    public void settingsPageHoldsEveryRowTheFragmentClicks() {
        LinearLayout container = bind();
        int[] rows = { R.id.multi_language, R.id.privacy, R.id.about, R.id.ExpReason, R.id.update, R.id.qr,
                R.id.mLAB_center, R.id.upload_log, R.id.test_settings, R.id.user_center, R.id.results_clear,
                R.id.config_update };
        for (int id : rows) {
            assertTrue(container.getResources().getResourceEntryName(id),
                    container.findViewById(id) instanceof RelativeLayout);
        }
        assertEquals("Follow system", ((TextView) container.findViewById(R.id.lastmsgnew)).getText().toString());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseLocaleShowsChineseTexts() {
        LinearLayout container = bind();
        assertEquals("跟随系统", ((TextView) container.findViewById(R.id.lastmsgnew)).getText().toString());
    }
}
