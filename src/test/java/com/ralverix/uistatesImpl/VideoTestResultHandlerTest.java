package com.ralverix.uistatesImpl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.net.BackendAddress;
import com.taldevio.TestHost;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestFragment;
import com.ralverix.externInterfaces.netprobe.PeriodSpeedCalculator;
import com.ralverix.externInterfaces.netprobe.TelephonyInfoTracker;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.utils.ExecutorHolder;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VideoTestResultHandlerTest {
    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    @After
    public void reset() {
        TestHost.noBackend();
        com.taldevio.Config.enableProbe = false;
        VideoTestManager.getInstance().setNetworkType("");
    }

    /** A finished video test is stored as one row, with its vMOS, and uploaded once. */
    @Test
    public void finishedTestStoresOneRowAndUploadsOnce() throws Exception {
        BackendServer server = BackendServer.start(0, BackendServer.defaultDataDir(), store.getRoot());
        System.setProperty(BackendAddress.PROPERTY, server.hostPort());
        try {
            // probe mode on an IBS network without a connection: the engine's prepare step does no
            // work of its own and settles in the network check
            com.taldevio.Config.enableProbe = true;
            VideoTestManager.getInstance().setNetworkType("IBS");
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
                shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        type, 0, true, NetworkInfo.State.DISCONNECTED));
            }
            VideoTestFragment fragment = new VideoTestFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            VideoTestEngine engine = ReflectionHelpers.getField(fragment, "engine");
            final boolean[] finished = new boolean[1];
            PlayerEventListener listener = new PlayerEventListener() {
                public void onProgressUpdate(double currentPositionMs, double durationMs, int loadingPercent) {
                }

                public void onBufferRatioUpdate(double ratio) {
                }

                public void onPlaybackFinished() {
                    finished[0] = true;
                }

                public void onVideoInfoReady(VideoInfo videoInfo) {
                }

                public void onSpeedUpdate(double kbps) {
                }

                public void onVideoStatus(int statusCode, VideoInfo videoInfo) {
                }
            };
            VideoPlayPresenter presenter = new VideoPlayPresenter(engine, listener);

            new VideoTestResultHandler(presenter, new PeriodSpeedCalculator(listener), new ProfileVideoInfo(),
                    new TelephonyInfoTracker(activity)).onVideoInfoReady(new VideoInfo());

            // message 1 finishes the test; the engine's own prepare step has ended in the network check
            for (int i = 0; i < 100 && !(finished[0] && engine.getCurrentState() instanceof NetworkCheckState); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(finished[0] && engine.getCurrentState() instanceof NetworkCheckState);
            // every send queued so far has stored and uploaded its row
            ThreadPoolExecutor pool = (ThreadPoolExecutor) ExecutorHolder.getExecutor();
            for (int i = 0; i < 100 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++) {
                Thread.sleep(100);
            }
            List<POVideo> rows = new DbHelper<POVideo>().queryForAll(POVideo.class);
            assertEquals(1, rows.size());
            // the vMOS was added before the row was stored: an empty result scores -1, not the unset 0
            assertEquals(-1.0, rows.get(0).getVMOS(), 0.0);
            assertEquals(1, store.getRoot().listFiles().length);
        } finally {
            server.stop();
        }
    }
}
