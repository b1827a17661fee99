package com.taldevio.new_ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.taldevio.AppManager;
import com.taldevio.ui.utils.InstallIntentBuilder;

/**
 * Positive button of the upgrade dialog. It starts the installer, then closes the app.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final SettingFragment s;

    UpdateConfirmListener(SettingFragment s) {
        this.s = s;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Intent i = InstallIntentBuilder.createUpdateIntent(s.context);
                // startActivity(i) starts the install intent from the fragment. Leaving the app afterwards
                // allows the package to be replaced.
                s.startActivity(i);
                com.analytics.agent.AnalyticsAgent.onKillProcess(s.context);
                AppManager.getInstance().exitApp(s.context);
                break;
        }
    }
}
