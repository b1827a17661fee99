/*
 * Makes a tap on the result detail screen's back view act as ResultDetailvMOS.onBackPressed.
 */
package com.taldevio.new_ui;

import android.view.View;

class ResultDetailBackListener implements View.OnClickListener {
    final ResultDetailvMOS activity;

    ResultDetailBackListener(ResultDetailvMOS activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
