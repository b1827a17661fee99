/*
 * Opens SpeedResultDetail from the share screen, then finishes the share screen so it is not left
 * on the back stack.
 */
package com.taldevio.new_ui;

import android.content.Intent;
import android.view.View;

class ShareSpeedDetailOpenResultListener implements View.OnClickListener {

    ShareSpeedDetailOpenResultListener(ShareSpeedDetail detail) {
        this.detail = detail;
    }

    final ShareSpeedDetail detail;

    @Override
    public void onClick(View v) {
        Intent i = new Intent(detail, SpeedResultDetail.class);
        detail.startActivity(i);
        detail.finish();
    }
}
