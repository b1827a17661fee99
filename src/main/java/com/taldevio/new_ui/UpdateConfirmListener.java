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
                Intent i = InstallIntentBuilder.build(s.context);
                // a(i) starts the install intent from the fragment. Leaving the app afterwards
                // allows the package to be replaced.
                s.a(i);
                com.d.a.b_2.c(s.context);
                AppManager.getInstance().exitApp(s.context);
                break;
        }
    }
}
