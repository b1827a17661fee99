package com.taldevio.utils;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Environment;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogcatRecorderTest {

    /** As MainActivity starts it: the last run's error.txt is kept as a backup and a fresh one begun. */
    @Test
    public void startKeepsTheLastLogAsBackupAndBeginsAFreshOne() throws Exception {
        Field instance = LogcatRecorder.class.getDeclaredField("instance"); // a fresh process-wide singleton
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        LogcatRecorder.initLogDir(app);
        File logs = new File(Environment.getExternalStorageDirectory(), "Revealer/data/" + app.getPackageName() + "/logs");
        File errorTxt = new File(logs, "error.txt");
        FileWriter writer = new FileWriter(errorTxt);
        writer.write("earlier run");
        writer.close();

        LogcatRecorder.getInstance(app).startLogging();
        LogcatRecorder.getInstance(app).stopLogging();

        assertTrue(errorTxt.exists());
        boolean kept = false;
        for (File f : logs.listFiles()) {
            if (f.getName().startsWith("bak")) {
                kept |= "earlier run".equals(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
        assertTrue(kept);
    }
}
