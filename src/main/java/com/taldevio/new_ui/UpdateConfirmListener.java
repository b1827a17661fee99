/*
 * Handles the update dialog's buttons, acting only on the positive one. It builds an install
 * intent from the fragment's context, starts it, reports the process end to the analytics agent
 * and exits the app. The cancel button leaves the app running and the dialog simply closes.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.taldevio.AppManager;
import com.taldevio.ui.utils.InstallIntentBuilder;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final SettingFragment fragment;

    UpdateConfirmListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Intent i = InstallIntentBuilder.createUpdateIntent(fragment.context);
                // startActivity(i) starts the install intent from the fragment. Leaving the app afterwards
                // allows the package to be replaced.
                fragment.startActivity(i);
                // Reported before exitApp, while the app is still running, so the analytics
                // session is closed first.
                com.analytics.agent.AnalyticsAgent.onKillProcess(fragment.context);
                AppManager.getInstance().exitApp(fragment.context);
                break;
        }
    }
}
