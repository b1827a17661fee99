/*
 * Sends a click on the language screen's back view to MultiLanguageActivity.onBackPressed, acting
 * like the system back key.
 */
package com.taldevio.new_ui;

import android.view.View;

class MultiLanguageBackListener implements View.OnClickListener {
    final MultiLanguageActivity activity;

    MultiLanguageBackListener(MultiLanguageActivity multiLanguageActivity) {
        this.activity = multiLanguageActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
