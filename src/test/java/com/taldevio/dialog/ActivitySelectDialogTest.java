package com.taldevio.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import backend.BackendServer;
import com.norvedor.net.BackendAddress;
import com.taldevio.TestHost;
import com.taldevio.new_ui.MainActivity;
import java.time.Duration;
import mlab.android.speedvideo.operator.R;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher loads the activity list from the back end, a pick and confirm open MainActivity's four tabs. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySelectDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendServer backend;

    @After
    public void stopBackend() {
        TestHost.noBackend();
        backend.stop();
    }

    @Test
    public void pickedActivityOpensMainActivityWithFourTabs() throws Exception {
        backend = BackendServer.start(0, BackendServer.defaultDataDir(), tmp.newFolder("kept"));
        System.setProperty(BackendAddress.PROPERTY, backend.hostPort());
        ActivitySelectDialog launcher = Robolectric.buildActivity(ActivitySelectDialog.class).setup().get();
        ListView list = launcher.findViewById(R.id.activityList);
        for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("the activity list arrives from the back end", list.getChildCount() > 0);

        launcher.findViewById(R.id.confirmBtn).performClick();
        assertNull("nothing picked: no start", shadowOf(launcher).getNextStartedActivity());
        list.getChildAt(0).findViewById(0).performClick();
        launcher.findViewById(R.id.confirmBtn).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.streamPager1);
        assertEquals(4, pager.getAdapter().getCount());
        main.findViewById(R.id.radio_profile3).performClick();
        assertEquals(3, pager.getCurrentItem());
    }
}
