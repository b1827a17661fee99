/*
 * A click on this button acts like the system back key by calling onBackPressed on the share
 * detail activity.
 */
package com.taldevio.new_ui;

import android.view.View;

class ShareDetailBackListener implements View.OnClickListener {

    ShareDetailBackListener(ShareDetailActivity activity) {
        this.activity = activity;
    }

    final ShareDetailActivity activity;

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
