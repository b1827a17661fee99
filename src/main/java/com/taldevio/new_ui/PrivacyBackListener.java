/*
 * Forwards a click on the privacy screen's back view to Privacy.onBackPressed.
 */
package com.taldevio.new_ui;

import android.view.View;

class PrivacyBackListener implements View.OnClickListener {
    final Privacy privacy;

    PrivacyBackListener(Privacy p) {
        this.privacy = p;
    }

    public void onClick(View v) {
        this.privacy.onBackPressed();
    }
}
