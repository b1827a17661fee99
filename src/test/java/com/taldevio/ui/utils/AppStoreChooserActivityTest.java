package com.taldevio.ui.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStoreChooserActivityTest {
    private final String operator = VideoTestManager.getInstance().getNetworkOperator();

    @After
    public void restore() {
        VideoTestManager.getInstance().setNetworkOperator(operator);
    }

    /** "Update now" for a Shandong operator: the chooser opens the store page itself (no store app here) and closes. */
    @Test
    public void shandongUpdateGoesThroughTheChooserToTheStorePage() {
        VideoTestManager.getInstance().setNetworkOperator("山东移动");
        Intent update = InstallIntentBuilder.createUpdateIntent(RuntimeEnvironment.getApplication());
        assertEquals(AppStoreChooserActivity.class.getName(), update.getComponent().getClassName());

        AppStoreChooserActivity chooser = Robolectric.buildActivity(AppStoreChooserActivity.class, update).setup().get();

        Intent store = shadowOf(chooser).getNextStartedActivity();
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=mlab.android.speedvideo.operator", store.getDataString());
        assertTrue(chooser.isFinishing());
    }
}
