/*
 * Routes a button click to the activity's onBackPressed, so the button acts like the system Back
 * key.
 */
package com.taldevio.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final QrActivity activity;

    BackClickListener(QrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
