/*
 * Process-wide logger that mirrors messages to Logcat and appends them, timestamped, to a log file
 * on external storage. getInstance opens the file lazily and retries on every call until it
 * succeeds. info and logThrowable write to the file only while the writer is ready, and any write
 * error closes it, after which output goes to Logcat alone. The storage root it resolves is also
 * what UploadTask uses to build its zip and upload paths.
 */
package com.lorsavan.logging;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {
    private static final String tag = FileLogger.class.getName();
    private static SimpleDateFormat timeFormat;
    private static FileLogger instance = new FileLogger();
    String logDir = "";
    SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    private String logFilePath = "";
    private boolean ready = false;
    private BufferedWriter writer = null;

    public static FileLogger getInstance() {
        // Locks the singleton so two threads cannot both open the writer; if storage is unmounted
        // or opening fails, ready stays false and the next call tries again.
        synchronized (instance) {
            if (!instance.ready) {
                // Set before initFile because timestamp, used by the info call inside initFile,
                // needs it.
                timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                Log.i(tag, "日志文件初始化");
                instance.initFile();
            }
        }
        return instance;
    }

    /**
     * 创建目录,如果不存在的话
     */
    private boolean makeDirs(String filePath) {
        boolean flag = false;
        File file = new File(filePath);
        if (file.exists()) {
            flag = true;
        } else {
            flag = file.mkdirs();
        }
        return flag;
    }

    private void initFile() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // Only set when storage is mounted; otherwise it stays empty and UploadTask's paths
            // start at "/revealer".
            logDir = "" + Environment.getExternalStorageDirectory();
            logFilePath = logDir + LogService.logDir + "/" + LogService.logFileName;
            File file = new File(logFilePath);
            try {
                if (!file.exists()) {
                    // Creates the directory only when the file is missing; the makeDirs result is
                    // ignored, so a failed mkdirs surfaces as an IOException from createNewFile.
                    makeDirs(logDir + LogService.logDir);
                    file.createNewFile();
                }
                writer = new BufferedWriter(new FileWriter(file, true));
                ready = true;
                // ready is already true, so this nested getInstance skips initialization, and the
                // reentrant lock lets the same thread enter again.
                getInstance().info(tag, "文件日志初始化成功");
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(tag, "initFileError", e);
            }
        }
    }

    private String timestamp() {
        return timeFormat.format(new Date());
    }

    /**
     * 上传日志文件到服务器
     */
    public void uploadLogs(final Context context, final Handler handler) {
        new UploadTask(this, context, handler).start();
    }


    public void info(String logtag, String msg) {
        Log.i(logtag, "*" + msg);
        if (ready) {
            try {
                writer.write(String.format("%s in %s: %s \n", timestamp(), logtag, msg));
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(logtag, "写日志错误,关闭日志服务" + msg, e);
                close();
            }
        }
    }

    public void logThrowable(String logtag, String msg, Throwable tr) {
        Log.i(logtag, "*" + msg, tr);
        if (ready) {
            try {
                writer.write(String.format("%s in %s: %s throwable %s \n", timestamp(), logtag, msg,
                        tr.getMessage()));
                // Writes one timestamped line per stack frame after the message line.
                for (StackTraceElement element : tr.getStackTrace()) {
                    writer.write(String.format("%s in %s: throwable %s \n", timestamp(), logtag, element));
                }
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(logtag, "写日志错误,关闭日志服务" + msg, e);
                close();
            }
        }
    }

    public synchronized void close() {
        if (ready) {
            Log.i(tag, "关闭日志服务");
            try {
                writer.flush();
                writer.close();
            } catch (IOException e) {
                Log.i(tag, "bufferedWriter关闭失败", e);
            } finally {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ready = false;
            }
        }
    }


}
