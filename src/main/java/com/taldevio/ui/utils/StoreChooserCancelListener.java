/*
 * Finishes the chooser activity when its dialog is cancelled, so the activity, which has no
 * content of its own, does not stay open after the user backs out.
 */
package com.taldevio.ui.utils;

import android.content.DialogInterface;

class StoreChooserCancelListener implements DialogInterface.OnCancelListener {
    final AppStoreChooserActivity activity;

    StoreChooserCancelListener(AppStoreChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
