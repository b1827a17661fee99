/*
 * Keeps one shared instance that appends timestamped lines to a text file in a log directory on
 * external storage, and echoes every message to logcat. getInstance opens the file lazily whenever
 * the instance is not ready, so writes reach the file only after a getInstance call. A write
 * failure calls close, which clears ready, and the next getInstance reopens the same file in
 * append mode. The log, info, logError and logException methods only forward to writeLog or
 * writeThrowable.
 */
package com.norvedor.filelog;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 写日志到文件的工具类,在外部存储下形成log文件夹,把日志写到那里面
 */
public class Logger {

    private static final String TAG = Logger.class.getName();

    /**
     * Created when the class loads, so getInstance can lock on it before any file exists.
     */
    private static Logger sInstance = new Logger();

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    //存储根目录
    private String storageRoot = "";

    //文件目录
    private String logDir = "/revealer/taldevio/log";

    //文件名
    private String fileName = "streamlog.txt";

    //文件路径
    private String filePath = "";

    //准备好直接写
    private boolean ready = false;

    /**
     * Null until initFile opens the file; it is only used while ready is true.
     */
    private BufferedWriter writer = null;

    /**
     * close locks the same object, so opening and closing don't interleave. initFile calls back
     * into getInstance on the same thread; the monitor is reentrant and ready is already true by
     * then, so the file is not opened twice.
     */
    public static Logger getInstance() {
        synchronized (sInstance) {
            if (!sInstance.ready) {
                Log.i(TAG, "日志文件初始化");
                sInstance.initFile();
            }
        }
        return sInstance;
    }

    private boolean ensureDirectory(String path) {
        File dir = new File(path);
        return (dir.exists() || dir.mkdirs());
    }

    /**
     * If external storage is not mounted or opening fails, ready stays false, messages go only to
     * logcat, and the next getInstance tries again.
     */
    private void initFile() {
        String SDStatus = Environment.getExternalStorageState();
        //SD卡是否可用
        if (SDStatus.equals(Environment.MEDIA_MOUNTED)) {
            storageRoot = Environment.getExternalStorageDirectory() + "";
            filePath = storageRoot + logDir + "/" + fileName;
            File file = new File(filePath);
            try {
                if (!file.exists()) {
                    ensureDirectory(storageRoot + logDir);
                    file.createNewFile();
                }
                // Append mode keeps lines from earlier runs.
                writer = new BufferedWriter(new FileWriter(file, true));
                ready = true;
                Logger.getInstance().writeLog(TAG, "文件日志初始化成功");
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(TAG, "initFileError", e);
            }
        }
    }

    private String currentTimestamp() {
        return DATE_FORMAT.format(new Date());
    }

    public void writeLog(String tag, String message) {
        Log.i(tag, "*" + message);
        if (ready)
            try {
                // Each entry is one line, "<timestamp> in <tag>: <message>", with a space before
                // the newline. Flushing after every line keeps the file current if the process
                // dies.
                writer.write(String.format("%s in %s: %s \n", currentTimestamp(), tag, message));
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(tag, "写日志错误,关闭日志服务" + message, e);
                close();
            }
    }

    /**
     * Writes a header line with the throwable's message, then one timestamped line per stack
     * frame. While the file is open, throwable must not be null, because its message and stack are
     * read directly.
     */
    public void writeThrowable(String tag, String message, Throwable throwable) {
        Log.i(tag, "*" + message, throwable);
        if (ready)
            try {
                writer.write(String.format("%s in %s: %s throwable %s \n", currentTimestamp(), tag, message, throwable.getMessage()));
                for (StackTraceElement element : throwable.getStackTrace()) {
                    writer.write(String.format("%s in %s: throwable %s \n", currentTimestamp(), tag, element));
                }

                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(tag, "写日志错误,关闭日志服务" + message, e);
                close();
            }
    }

    public void log(String tag, String message) {
        writeLog(tag, message);
    }

    public void log(String tag, String message, Throwable throwable) {
        writeThrowable(tag, message, throwable);
    }

    public void info(String tag, String message) {
        writeLog(tag, message);
    }

    public void logError(String tag, String message, Throwable throwable) {
        writeThrowable(tag, message, throwable);
    }

    public void logException(String tag, String message, Throwable throwable) {
        writeThrowable(tag, message, throwable);
    }

    public synchronized void close() {
        if (ready) {
            Log.i(TAG, "关闭日志服务");
            try {
                writer.flush();
                writer.close();
            } catch (IOException e) {
                Log.i(TAG, "bufferedWriter关闭失败", e);
            } finally {
                try {
                    // Runs even when the flush above failed, so ready is cleared in every case.
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ready = false;
            }
        }
    }


}
