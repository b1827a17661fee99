/*
 * Each click shares the result again by calling shareResult on the share detail activity.
 */
package com.taldevio.new_ui;

import android.view.View;

class ShareDetailRetryListener implements View.OnClickListener {

    final ShareDetailActivity activity;

    ShareDetailRetryListener(ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareResult();
    }
}
