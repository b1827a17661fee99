/*
 * Routes a click on the About screen's back view to About.onBackPressed, so it behaves like the
 * system back key.
 */
package com.taldevio.new_ui;

import android.view.View;

class AboutBackClickListener implements View.OnClickListener {
    final About about;

    AboutBackClickListener(About about) {
        this.about = about;
    }

    @Override
    public void onClick(View view) {
        about.onBackPressed();
    }
}
