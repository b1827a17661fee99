/*
 * A click on this button acts like the system back key by calling onBackPressed on
 * SpeedResultDetail.
 */
package com.taldevio.new_ui;

import android.view.View;

class SpeedResultDetailBackListener implements View.OnClickListener {

    SpeedResultDetailBackListener(SpeedResultDetail detail) {
        this.detail = detail;
    }

    final SpeedResultDetail detail;

    @Override
    public void onClick(View v) {
        detail.onBackPressed();
    }
}
