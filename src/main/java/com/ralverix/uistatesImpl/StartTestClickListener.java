/*
 * Start click for the rating screen. It first reloads test data on the rating state: cases for a
 * local video server, and URLs when enableQuic is set. It then asks for a code 1 state change at
 * "1080".
 */
package com.ralverix.uistatesImpl;

import android.view.View;

import com.ralverix.VideoTestEngine;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.ui.request.UiRequest;

class StartTestClickListener implements View.OnClickListener {

    final RatingState stateUi;
    final VideoTestEngine controller;

    StartTestClickListener(final RatingState stateUi, final VideoTestEngine controller) {
        this.stateUi = stateUi;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (TestSettingPrefsActivity.isLocalVideoServer()) {
            stateUi.loadCases();
        }
        if (Config.enableQuic) {
            stateUi.loadTestUrls();
        }
        controller.requestStateChange(new UiRequest(1,
                "1080"), stateUi);
    }
}
