package com.ralverix.uistatesImpl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.norvedor.net.BackendAddress;
import com.taldevio.TestHost;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestFragment;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.utils.ServerSelector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Iterator;

import backend.BackendServer;
import mlab.android.speedvideo.operator.R;

@RunWith(RobolectricTestRunner.class)
public class DownloadTestPresenterTest {
    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    @After
    public void reset() {
        TestHost.noBackend();
        Config.enableProbe = false;
        Config.enableProbeX = false;
        VideoTestManager.getInstance().setNetworkType("");
        VideoTestManager.getInstance().setResultCode(0);
        VideoTestManager.getInstance().setDnsServers(null);
    }

    private static void runFor(VideoTestEngine engine, Class<?> state, long seconds) throws Exception {
        for (int i = 0; i < 200 && !state.isInstance(engine.getCurrentState()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 / 20));
        }
        assertTrue("reached " + engine.getCurrentState(), state.isInstance(engine.getCurrentState()));
    }

    /**
     * The speed test (result code 1) downloads the test-video server's file on each download
     * thread, then uploads, sends its record to the result server and shows its result screen.
     */
    @Test
    public void speedTestDownloadsUploadsAndReachesItsResult() throws Exception {
        BackendServer server = BackendServer.start(0, BackendServer.defaultDataDir(), store.getRoot());
        System.setProperty(BackendAddress.PROPERTY, server.hostPort());
        try {
            // the operator activity "s" as ActivitySelectDialog applies it
            VideoTestManager manager = VideoTestManager.getInstance();
            manager.setResultCode(1);
            manager.setMtu(2);
            manager.setThreadCount(1);
            manager.setDnsServers(new String[]{"203.0.113.10:9098"});
            manager.setRoutes(null);
            manager.setNetworkOperator("");
            manager.setRemainingTests(1);
            // the URL parse step picks the test-video server's 720P file
            ProfileVideoInfo profile = new ProfileVideoInfo();
            profile.setQuality("uq");
            ServerSelector.getInstance().init(profile);
            // the upload payload that the launcher writes
            new File(SpeedTestController.storageDir).mkdirs();
            FileOutputStream out = new FileOutputStream(SpeedTestController.storageDir + "random100.txt");
            out.write(new byte[64 * 1024]);
            out.close();

            // the engine, with its prepare step skipped (probe mode on an IBS network)
            Config.enableProbe = true;
            manager.setNetworkType("IBS");
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            VideoTestFragment fragment = new VideoTestFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            VideoTestEngine engine = ReflectionHelpers.getField(fragment, "engine");
            runFor(engine, StartStateController.class, 1);
            Config.enableProbe = false;
            manager.setNetworkType("");

            engine.setCurrentVideoTestState(new DownloadTestPresenter(engine));
            File download = new File(Environment.getExternalStorageDirectory(), "speeddownload/1080_1.flv");
            for (int i = 0; i < 100 && download.length() < 6291456; i++) {
                Thread.sleep(50);
            }
            assertEquals(6291456, download.length());
            runFor(engine, UploadTestUiState.class, 12);
            runFor(engine, SpeedTestResultViewState.class, 12);

            File[] kept = new File[0];
            for (int i = 0; i < 100 && kept.length == 0; i++) {
                Thread.sleep(50);
                kept = store.getRoot().listFiles();
            }
            assertEquals(1, kept.length);
            assertTrue(new String(Files.readAllBytes(kept[0].toPath()), "UTF-8").contains("{\"name\":\"TestFlag\",\"type\":\"int\",\"value\":\"1\"}"));

            // a probe build's result counts the run down after the test interval set (5 s), not 500 ms
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString(activity.getString(R.string.video_test_interval_pref_key), "5").commit();
            manager.setRemainingTests(1);
            for (Iterator<VideoTestState> states = engine.getStateIterator(); states.hasNext(); ) {
                VideoTestState state = states.next();
                if (state instanceof UploadTestUiState) {
                    engine.addState(state);
                    break;
                }
            }
            Config.enableProbeX = true;
            new SpeedTestResultViewState(engine);
            Config.enableProbeX = false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(1, manager.getRemainingTests());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(0, manager.getRemainingTests());
        } finally {
            server.stop();
        }
    }
}
