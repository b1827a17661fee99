/*
 * Handles the buttons of a MainActivity dialog: the negative button logs and ends the whole
 * process, while the positive one marks the guide as shown.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;

import com.ralverix.externInterfaces.netprobe.GuideStateManager;
import com.lorsavan.logging.FileLogger;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;
    ExitDialogClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button, such as BUTTON_NEUTRAL, matches no case and does nothing.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                FileLogger.getInstance().info(MainActivity.className, "BUTTON_NEGATIVE");
                System.exit(0);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                GuideStateManager.getInstance().setGuided();
                break;
        }
    }
}
