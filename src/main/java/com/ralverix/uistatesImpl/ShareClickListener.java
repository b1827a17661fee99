/*
 * Opens ShareDetailActivity from the result screen's activity after clearing
 * ResultDetailvMOS.defaultVideo.
 */
package com.ralverix.uistatesImpl;

import android.content.Intent;
import android.view.View;

import com.ralverix.VideoTestEngine;
import com.taldevio.new_ui.ResultDetailvMOS;
import com.taldevio.new_ui.ShareDetailActivity;

class ShareClickListener implements View.OnClickListener {

    final ResultViewState owner;
    final VideoTestEngine controller;

    ShareClickListener(final ResultViewState owner, final VideoTestEngine controller) {
        this.owner = owner;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(controller.getFragment().getActivity(),
                ShareDetailActivity.class);
        // The static field is reset before the start, so the new activity finds it null when it is
        // created.
        ResultDetailvMOS.defaultVideo = null;
        controller.getFragment().getActivity().startActivity(intent);
    }
}
