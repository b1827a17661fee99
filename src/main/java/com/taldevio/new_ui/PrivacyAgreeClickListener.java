/*
 * Records agreement to the privacy policy by setting isPolicyAgreed in the checkPrivacyAgreement
 * preferences, then closes the agreement screen.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.view.View;

class PrivacyAgreeClickListener implements View.OnClickListener {
    final PrivacyAgreementActivity activity;
    PrivacyAgreeClickListener(PrivacyAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity
			.getSharedPreferences("checkPrivacyAgreement", Context.MODE_PRIVATE)
			.edit()
			.putBoolean("isPolicyAgreed", true)
			.apply();
        activity.finish();
    }
}
