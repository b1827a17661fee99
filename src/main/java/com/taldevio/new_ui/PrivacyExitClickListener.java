/*
 * Declining the agreement first tells AnalyticsAgent that the process is ending, then asks
 * AppManager to exit the app from this activity.
 */
package com.taldevio.new_ui;

import android.view.View;

import com.analytics.agent.AnalyticsAgent;
import com.taldevio.AppManager;

class PrivacyExitClickListener implements View.OnClickListener {
    final PrivacyAgreementActivity activity;
    PrivacyExitClickListener(PrivacyAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsAgent.onKillProcess(activity);
        AppManager.getInstance().exitApp(activity);
    }
}
