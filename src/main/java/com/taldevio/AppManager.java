/*
 * Keeps a process-wide stack of registered activities, used to finish them all or one at a time
 * and to end the app. The stack is static and is first created by addActivity.
 */
package com.taldevio;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.lorsavan.logging.FileLogger;

import java.util.Stack;

public class AppManager {
    private static String TAG = AppManager.class.getName();

    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
        FileLogger.getInstance().info(activity.toString(), "created!");
    }

    /**
     * 退出应用程序
     */
    public void exitApp(Context context) {
        // Finishes every activity, asks ActivityManager to restart the package, logs, then ends
        // the JVM; if any step throws, the error is logged and System.exit is not reached.
        try {
            finishAll();
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.restartPackage(context.getPackageName());
            FileLogger.getInstance().info(AppManager.TAG, "App Exit");
            System.exit(0);
        } catch (Exception e) {
            Log.i(AppManager.TAG, "error app exit: ", e);
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAll() {
        if (activityStack != null) {
            // Size is read once; finish() does not remove entries here, and clear() empties the
            // stack afterwards.
            for (int i = 0, size = activityStack.size(); i < size; i++) {
                if (null != activityStack.get(i)) {
                    activityStack.get(i).finish();
                }
            }
            activityStack.clear();
        }
    }


    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        // A null activity is ignored; otherwise it leaves the stack before it is finished.
        if (activity != null) {
            activityStack.remove(activity);
            FileLogger.getInstance().info("com/speedtest" + activity.toString(), "finish!");
            activity.finish();
        }
    }
}
