/*
 * Opens the app with the hard-coded package id when the rating state reports it installed;
 * otherwise a click does nothing.
 */
package com.ralverix.uistatesImpl;

import android.content.Intent;
import android.view.View;

class LaunchUnicomClickListener implements View.OnClickListener {

    final RatingState stateUi;

    LaunchUnicomClickListener(final RatingState stateUi) {
        this.stateUi = stateUi;
    }

    @Override
    public void onClick(View v) {
        if(stateUi.isUnicomAppInstalled()) {
            Intent intent = stateUi.context.getPackageManager()
                    .getLaunchIntentForPackage("com.sinovatech.unicom.ui");
            // NEW_TASK lets the start work from a non-activity context; the other two flags reuse
            // that app's existing task and reset it if needed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            stateUi.context.startActivity(intent);
        }
    }
}
