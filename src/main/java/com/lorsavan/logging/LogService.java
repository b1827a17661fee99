/*
 * Holds the log directory and file name that FileLogger joins under external storage; start
 * triggers zipping and uploading the logs.
 */
package com.lorsavan.logging;

import android.content.Context;
import android.os.Handler;

public class LogService {
    private static final String TAG = LogService.class.getName();
    public static String logDir = "/revealer/taldevio/log";
    public static String logFileName = "log.txt";
    public static void start(Context context, Handler handler) {
        FileLogger.getInstance().uploadLogs(context, handler);
    }
}
