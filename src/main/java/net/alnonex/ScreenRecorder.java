package net.alnonex;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records the screen during a test with the device's screenrecord command (run as root, as the
 * packet capture is); the clips go to SpeedVideo/ScreenRecord on external storage, named by time.
 */
public class ScreenRecorder {
    private static final String TAG = ScreenRecorder.class.getName();

    /**
     * Runs the command on a worker thread, so the caller does not wait for the recording.
     */
    public static void run(final String cmd) {
        new Thread("ScreenRecorder") {
            @Override
            public void run() {
                try {
                    Runtime.getRuntime().exec(new String[]{"su", "-c", cmd}).waitFor();
                } catch (Exception e) {
                    Log.i(TAG, "screen record failed: " + cmd, e);
                }
            }
        }.start();
    }

    public static String getDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/SpeedVideo/ScreenRecord");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public static String getFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }
}
