package com.taldevio;

import java.io.File;
import org.apache.commons.io.FileUtils;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Gives every Robolectric test the same external storage directory, emptied before the test.
 * The app computes some paths from Environment.getExternalStorageDirectory() once per class load
 * (FileSync.SYNC_DIR, AppPaths.rootDir, PreparePresenter.videoUrlDir, CasePaths...), while Robolectric
 * otherwise gives each test a new directory and deletes it afterwards; with one directory those paths
 * hold whichever test class ran first. Robolectric finds this class through META-INF/services and calls
 * it before each test's application is created.
 */
public class TestStorage implements TestEnvironmentLifecyclePlugin {
    private static final File DIR = new File("target/external-storage").getAbsoluteFile();

    @Override
    public void onSetupApplicationState() {
        FileUtils.deleteQuietly(DIR);
        DIR.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(DIR.toPath());
    }
}
