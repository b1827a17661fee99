package com.ralverix.uistatesImpl;

import static org.junit.Assert.*;

import android.support.v4.app.FragmentActivity;

import com.norvedor.entity.IPInfo;
import com.norvedor.net.BackendAddress;
import com.taldevio.TestHost;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestFragment;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.concurrent.TimeoutException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UrlParseSubscriberTest {
    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    @After
    public void reset() {
        TestHost.noBackend();
    }

    /** Adds the video test fragment (which starts its preparation) and builds a presenter whose listener sets fallback[0]. */
    private static UrlParsePresenter presenterOnVideoTestFragment(final boolean[] fallback) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoTestFragment fragment = new VideoTestFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        VideoTestEngine engine = ReflectionHelpers.getField(fragment, "engine");
        return new UrlParsePresenter(engine, new PrepareStateListener() {
            public void setData(Serializable data) {
            }

            public void onUrlParseSuccess(ProfileVideoInfo videoInfo, String videoUrl, IPInfo ipInfo) {
            }

            public void onFallbackRequested() {
                fallback[0] = true;
            }

            public void onCancelRequested() {
            }
        });
    }

    /** The fragment's preparation thread ends here, so the classes that it loads take this test's storage paths. */
    private static void joinPreparation() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("PreparePresenter")) {
                t.join();
            }
        }
    }

    /** A URL resolve that times out with the network up is recorded as URL_PARSE_FAIL, uploaded, and sends the test back to preparation. */
    @Test
    public void timeoutUploadsUrlParseFailAndFallsBack() throws Exception {
        BackendServer server = BackendServer.start(0, BackendServer.defaultDataDir(), store.getRoot());
        System.setProperty(BackendAddress.PROPERTY, server.hostPort());
        try {
            final boolean[] fallback = new boolean[1];
            UrlParsePresenter presenter = presenterOnVideoTestFragment(fallback);

            new UrlParseSubscriber(presenter).onError(new TimeoutException());

            assertTrue(fallback[0]);
            String upload = "";
            for (int i = 0; i < 100 && upload.isEmpty(); i++) {
                Thread.sleep(100);
                File[] kept = store.getRoot().listFiles();
                upload = kept.length > 0 ? new String(Files.readAllBytes(kept[0].toPath()), "UTF-8") : "";
            }
            assertTrue(upload.contains("URL_PARSE_FAIL"));
        } finally {
            joinPreparation();
            server.stop();
        }
    }

    /** Any other resolver error (here a NullPointerException) with the network up also falls back, instead of leaving the test stuck. */
    @Test
    public void otherErrorFallsBack() throws Exception {
        try {
            final boolean[] fallback = new boolean[1];
            new UrlParseSubscriber(presenterOnVideoTestFragment(fallback)).onError(new NullPointerException());
            assertTrue(fallback[0]);
        } finally {
            joinPreparation();
        }
    }
}
