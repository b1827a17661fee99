package com.norvedor.filelog;

/**
 * 静态的文件日志入口,转给Logger单例
 */
public class AppLogger {

    public static void log(String tag, String message) {
        Logger.getInstance().writeLog(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Logger.getInstance().writeThrowable(tag, message, throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Logger.getInstance().writeThrowable(tag, message, throwable);
    }
}
