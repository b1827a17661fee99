/*
 * Opens the ExpReason activity over the result detail screen when its explanation view is tapped;
 * the intent carries no extras.
 */
package com.taldevio.new_ui;

import android.content.Intent;
import android.view.View;

class ResultDetailExpReasonClickListener implements View.OnClickListener {
    final ResultDetailvMOS activity;

    ResultDetailExpReasonClickListener(ResultDetailvMOS activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent popUpDialogIntent = new Intent(this.activity, ExpReason.class);
        this.activity.startActivity(popUpDialogIntent);
    }
}
