/*
 * Copies the bundled traceroute executable from the app's assets into the app's private data
 * directory and marks it executable. It also checks whether that file can be launched. The path is
 * built once from the package name. UdpTraceroute builds its command line from getBinaryPath, so
 * UDP runs need a successful installBinary first.
 */
package net.alnonex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.taldevio.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TracerouteInstaller {

    private static String className = TracerouteInstaller.class.getName();
    /**
     * Fixed location under /data/data/<package>. MainApplication.packageName is read when this
     * class is first initialised.
     */
    @SuppressLint("SdCardPath")
    private static String tracerouteBinaryPath = "/data/data/"
            + MainApplication.packageName + "/traceroute";

    public static String getBinaryPath() {
        return tracerouteBinaryPath;
    }

    /**
     * 从assets中拷贝traceroute可执行文件并赋予执行权限
     */
    public static boolean installBinary(Context context) {
        boolean installed = false;

        try {
            InputStream inputStream = context.getAssets().open(
                    "cmd/traceroute");
            // Sizes the buffer from available(), fills it with a single read, then writes exactly
            // that many bytes.
            int size = inputStream.available();
            Log.i(className, "traceroute len: " + size);
            byte[] buffer = new byte[size];
            inputStream.read(buffer);

            FileOutputStream out = new FileOutputStream(new File(
                    tracerouteBinaryPath));
            out.write(buffer, 0, size);
            inputStream.close();
            out.close();
            // chmod 755 makes the copy executable. waitFor ensures the mode has changed before
            // true is returned.
            Process process = Runtime.getRuntime().exec(
                    "chmod 755 " + tracerouteBinaryPath);
            process.waitFor();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(className, "save_executable: " + e.getMessage());
            return installed;
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.i(className, "save_executable: " + e.getMessage());
            return installed;
        }
        Log.i(className, "traceroute installed successfully");
        return true;
    }

    public static boolean isInstalled() {
        // Counts as installed whenever launching the binary does not throw; its exit code is
        // ignored.
        try {
            Process process = Runtime.getRuntime().exec(tracerouteBinaryPath);
            process.waitFor();
            process.destroy();
        } catch (Exception e) {
            Log.i(className, "is_traceroute_installed: " + e.getMessage());
            return false;
        }
        return true;
    }
}
