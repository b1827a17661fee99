/*
 * Handles the negative button of the clear-data dialog; it only logs that clearing was stopped and
 * leaves the records and files in place.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;
import android.util.Log;

class SettingsClearCancelListener implements DialogInterface.OnClickListener {

    SettingsClearCancelListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    final SettingFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i(SettingFragment.logTag, " stop clearing data");
    }
}
