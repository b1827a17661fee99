/*
 * Back button listener for the result screen; it asks for a code 1 state change with "1080" from
 * ResultViewState. ResultViewHandler also triggers it through performClick to repeat auto-sync
 * tests.
 */
package com.ralverix.uistatesImpl;

import android.view.View;

import com.ralverix.VideoTestEngine;
import com.taldevio.ui.request.UiRequest;

class TestAgainClickListener implements View.OnClickListener {

    final ResultViewState owner;
    final VideoTestEngine controller;

    TestAgainClickListener(final ResultViewState owner, final VideoTestEngine controller) {
        this.owner = owner;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.requestStateChange(new UiRequest(1,
                "1080"), owner);
    }
}
