/*
 * Same action as ShareClickListener, but attached to the rating screen: it clears
 * ResultDetailvMOS.defaultVideo and opens ShareDetailActivity from the fragment's activity.
 */
package com.ralverix.uistatesImpl;

import android.content.Intent;
import android.view.View;

import com.ralverix.VideoTestEngine;
import com.taldevio.new_ui.ResultDetailvMOS;
import com.taldevio.new_ui.ShareDetailActivity;

class ShareDetailClickListener implements View.OnClickListener {

    final RatingState stateUi;
    final VideoTestEngine controller;

    ShareDetailClickListener(final RatingState stateUi, final VideoTestEngine controller) {
        this.stateUi = stateUi;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(controller.getFragment().getActivity(),
                ShareDetailActivity.class);
        // Reset before the start, so the share screen finds the static field null when it is
        // created.
        ResultDetailvMOS.defaultVideo = null;
        controller.getFragment().getActivity().startActivity(intent);
    }
}
