package com.taldevio;

import com.norvedor.net.BackendAddress;
import java.io.File;
import org.apache.commons.io.FileUtils;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The tests' host, set up before each test's application is created (Robolectric finds this class
 * through META-INF/services).
 * Storage: every test gets the same external storage directory, emptied first. The app computes
 * some paths from Environment.getExternalStorageDirectory() once per class load (FileSync.SYNC_DIR,
 * AppPaths.rootDir, PreparePresenter.videoUrlDir, CasePaths...), while Robolectric otherwise gives
 * each test a new directory and deletes it afterwards; with one directory those paths hold
 * whichever test class ran first.
 * Back end: the setting backend.host points the app's fixed back-end addresses at a closed port on
 * this machine, unless a test points it at its own stand-in; tests hand it back with noBackend(),
 * so no thread that outlives a test reaches the fixed addresses.
 */
public class TestHost implements TestEnvironmentLifecyclePlugin {
    private static final File DIR = new File("target/external-storage").getAbsoluteFile();

    @Override
    public void onSetupApplicationState() {
        FileUtils.deleteQuietly(DIR);
        DIR.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(DIR.toPath());
        noBackend();
    }

    public static void noBackend() {
        System.setProperty(BackendAddress.PROPERTY, "127.0.0.1:1");
    }
}
