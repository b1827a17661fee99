/*
 * Start click for the rating screen. With enableQuic it opens ActivitySelectDialog and finishes
 * the current activity; otherwise it asks for a code 1 state change with "1080" from the rating
 * state.
 */
package com.ralverix.uistatesImpl;

import android.content.Intent;
import android.view.View;

import com.ralverix.VideoTestEngine;
import com.taldevio.Config;
import com.taldevio.dialog.ActivitySelectDialog;
import com.taldevio.ui.request.UiRequest;

class SelectDialogClickListener implements View.OnClickListener {

    final RatingState stateUi;
    final VideoTestEngine controller;

    SelectDialogClickListener(final RatingState stateUi, final VideoTestEngine controller) {
        this.stateUi = stateUi;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (Config.enableQuic) {
            // Finishing after starting the dialog activity removes the current screen from the
            // back stack.
            Intent intent = new Intent(controller.getFragment().getActivity(), ActivitySelectDialog.class);
            controller.getFragment().getActivity().startActivity(intent);
            if (controller.getFragment().getActivity() != null) {
                controller.getFragment().getActivity().finish();
            }
        } else {
            controller.requestStateChange(new UiRequest(1,
                    "1080"), stateUi);
        }
    }
}
