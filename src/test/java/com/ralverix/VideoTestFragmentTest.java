package com.ralverix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.support.v4.app.FragmentActivity;

import com.norvedor.net.BackendAddress;
import com.taldevio.TestHost;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.ralverix.uistatesImpl.RatingState;
import com.ralverix.uistatesImpl.StartStateController;
import com.ralverix.uistatesImpl.urlparse.CountryCodePrefs;
import com.taldevio.new_ui.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import mlab.android.speedvideo.operator.R;
import rx.internal.util.ShadowPlatformDependent;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "rx.internal.util.PlatformDependent", shadows = ShadowPlatformDependent.class)
public class VideoTestFragmentTest {
    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    @After
    public void reset() {
        TestHost.noBackend();
        VideoTestManager.getInstance().setDnsServers(new String[]{"", ""});
        VideoTestManager.getInstance().setCountry("");
    }

    /**
     * With "Use video server" on and the operator activity's video server, a tap on the dial and the
     * scenario's Confirm resolve the test video from the server's address list, ping it, play it
     * through the player and upload the result, scored from the video's 720P size, ending on the
     * rating screen. The record carries the phone's operator and network type.
     */
    @Test
    public void dialStartPlaysTheServerVideoAndUploadsTheResult() throws Exception {
        BackendServer server = BackendServer.start(0, BackendServer.defaultDataDir(), store.getRoot());
        System.setProperty(BackendAddress.PROPERTY, server.hostPort());
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("OpenVideoServer", true).commit();
            CountryCodePrefs.setCountryCode(activity, "CN");
            VideoTestManager.getInstance().setDnsServers(new String[]{"203.0.113.10:9098"});
            VideoTestManager.getInstance().setCountry("v");
            shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46001");
            shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
            // the prepare step waits until MainActivity is the top activity
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(activity, MainActivity.class);
            shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

            VideoTestFragment fragment = new VideoTestFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            VideoTestEngine engine = ReflectionHelpers.getField(fragment, "engine");
            runUntil(engine, StartStateController.class);
            activity.findViewById(R.id.dialView).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            runUntil(engine, RatingState.class);

            String upload = null;
            for (File f : store.getRoot().listFiles()) {
                String content = new String(Files.readAllBytes(f.toPath()), "UTF-8");
                if (content.contains("/videoServices/resources/video/720P.mp4")) {
                    upload = content;
                }
            }
            assertNotNull(upload);
            assertTrue(upload.contains("{\"name\":\"height\",\"type\":\"int\",\"value\":\"720\"}"));
            // the played record carries the phone's operator and network type, as the speed test's does
            assertTrue(Pattern.compile("\"name\":\"PLMN\",[^}]*\"value\":\"46001\"").matcher(upload).find());
            assertTrue(Pattern.compile("\"name\":\"NetworkOperatorName\",[^}]*\"value\":\"China Unicom\"").matcher(upload).find());
            assertTrue(Pattern.compile("\"name\":\"networktype\",[^}]*\"value\":\"NETWORK_TYPE_LTE\"").matcher(upload).find());
            Matcher vmos = Pattern.compile("\\{\"name\":\"VMOS\",\"type\":\"double\",\"value\":\"([-.0-9]+)\"").matcher(upload);
            assertTrue(vmos.find());
            assertTrue(vmos.group(1), Double.parseDouble(vmos.group(1)) >= 1);
        } finally {
            server.stop();
        }
    }

    /** Every round on the start screen keeps the one wake lock, and the test screen lets it go when destroyed. */
    @Test
    public void roundsShareOneWakeLockThatTheDestroyedScreenReleases() throws Exception {
        StartStateController.releaseWakeLock();
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(screen.get(), MainActivity.class);
        shadowOf((ActivityManager) screen.get().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        VideoTestFragment fragment = new VideoTestFragment();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        VideoTestEngine engine = ReflectionHelpers.getField(fragment, "engine");
        runUntil(engine, StartStateController.class);

        ((StartStateController) engine.getCurrentState()).acquireWakeLock();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        new StartStateController(engine).acquireWakeLock();
        assertSame(lock, ShadowPowerManager.getLatestWakeLock());
        assertTrue(lock.isHeld());
        screen.destroy();
        assertFalse(lock.isHeld());
    }

    private static void runUntil(VideoTestEngine engine, Class<?> state) throws InterruptedException {
        for (int i = 0; i < 1200 && !state.isInstance(engine.getCurrentState()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(engine.getCurrentState().getClass().getSimpleName(), state.isInstance(engine.getCurrentState()));
    }
}
