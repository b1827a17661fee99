/*
 * Each click shares the result again by calling shareResult on ShareSpeedDetail.
 */
package com.taldevio.new_ui;

import android.view.View;

class ShareSpeedDetailRetryListener implements View.OnClickListener {

    ShareSpeedDetailRetryListener(ShareSpeedDetail detail) {
        this.detail = detail;
    }

    final ShareSpeedDetail detail;

    @Override
    public void onClick(View v) {
        detail.shareResult();
    }
}
