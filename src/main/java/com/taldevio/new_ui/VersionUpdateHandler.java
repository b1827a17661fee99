/*
 * Handles MainActivity's update and exit messages: what 255 carries a version check result, what 1
 * clears the pending-exit flag, and other codes are ignored.
 */
package com.taldevio.new_ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.taldevio.ui.utils.InstallIntentBuilder;
import com.lorsavan.logging.FileLogger;

class VersionUpdateHandler extends Handler {
    final MainActivity activity;

    VersionUpdateHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 255:
                // An arg1 of 1 or 2 stores the profile key from obj and the index from arg2. The
                // setting layout is shown when VersionChecker accepts that index. The notification
                // is raised only when isNotifiedToday is false, and the notify time is saved
                // afterwards. Any other arg1 hides the layout.
                if (1 == message.arg1 || 2 == message.arg1) {
                    activity.profileKey = (String) message.obj;
                    activity.profileIndex = message.arg2;

                    if (VersionChecker.getInstance().shouldShowUpdate(activity.context, message.arg2)) {
                        activity.settingLayout.setVisibility(View.VISIBLE);
                    }

                    FileLogger.getInstance().info(MainActivity.className, "检测到版本更新 on Activity Start");
                    if (!InstallIntentBuilder.getInstance().isNotifiedToday(activity.context)) {
                        InstallIntentBuilder.getInstance().showUpdateNotification(activity.context);
                        InstallIntentBuilder.getInstance().saveLastNotifyTime(activity.context);
                        return;
                    }

                    return;
                }

                activity.settingLayout.setVisibility(View.GONE);
                return;
            case 1:
                activity.exitPending = false;
                return;
        }
    }
}
