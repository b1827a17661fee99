/*
 * Asks the controller for a state change with request code 2 and data "1440".
 * ResultViewState.handleRequest uses that text as the resolution for the next start.
 */
package com.ralverix.uistatesImpl;

import android.view.View;

import com.taldevio.ui.request.UiRequest;

class Resolution2KClickListener implements View.OnClickListener {

    final ResultViewState owner;

    Resolution2KClickListener(final ResultViewState owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.controller.requestStateChange(new UiRequest(2,
                "1440"), owner);
    }
}
