/*
 * Asks the controller for a state change with request code 2 and data "uq".
 * ResultViewState.handleRequest uses that text as the resolution for the next start.
 */
package com.ralverix.uistatesImpl;

import android.view.View;

import com.taldevio.ui.request.UiRequest;

class Resolution720ClickListener implements View.OnClickListener {

    final ResultViewState owner;

    Resolution720ClickListener(final ResultViewState owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.controller.requestStateChange(new UiRequest(2,
                "uq"), owner);
    }
}
