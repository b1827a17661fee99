/*
 * Keeps one recorder per process that starts and stops a LogcatWriter thread, which logs to a
 * folder on external storage keyed by this app's package name. initLogDir must run before
 * startLogging, since the writer is handed the static logDir, and that field is null until
 * initLogDir sets it. startLogging builds a writer only when none is held. stopLogging asks the
 * writer to stop and drops it, so a later start creates a fresh writer.
 */
package com.taldevio.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * Logcat日志记录器
 *
 */
public class LogcatRecorder {
    private static LogcatRecorder instance = null;

    private Context context;
    private int pid;
    private LogcatWriter logcatThread = null;
    private static String logDir;
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMdd-HHmmss");

    private LogcatRecorder(Context context) {
        this.context = context;

        pid = android.os.Process.myPid();
    }

    public static void initLogDir(Context context) {
        StringBuffer dataDir = new StringBuffer();
        dataDir.append(Environment.getExternalStorageDirectory()).append("/Revealer/data/")
                .append(context.getPackageName()).append("/");

        StringBuffer logDirBuf = new StringBuffer();
        logDirBuf.append(dataDir.toString()).append("logs").append("/");

        logDir = logDirBuf.toString();

        File file = new File(logDir);
        if (!file.exists())
            file.mkdirs();
    }

    /**
     * Not synchronized, and the Context passed on the first call is the one kept for the life of
     * the process.
     */
    public static LogcatRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatRecorder(context);
        }

        return instance;
    }

    /**
     * 启动日志记录。
     */
    public void startLogging() {
        if (logcatThread == null) {
            logcatThread = new LogcatWriter(this, String.valueOf(pid), logDir);
            logcatThread.start();
        }
    }

    /**
     * 停止日志记录
     */
    public void stopLogging() {
        if (logcatThread != null) {
            logcatThread.requestStop();
            logcatThread = null;
        }
    }

}
