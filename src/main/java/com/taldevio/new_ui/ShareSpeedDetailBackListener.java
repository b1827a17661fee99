/*
 * A click on this button acts like the system back key by calling onBackPressed on
 * ShareSpeedDetail.
 */
package com.taldevio.new_ui;

import android.view.View;

class ShareSpeedDetailBackListener implements View.OnClickListener {

    ShareSpeedDetailBackListener(ShareSpeedDetail detail) {
        this.detail = detail;
    }

    final ShareSpeedDetail detail;

    @Override
    public void onClick(View v) {
        detail.onBackPressed();
    }
}
