/*
 * Click handler for the prepare screen's restart button, which PrepareHandler also clicks. It
 * resets the dial and requests a state change with code 7 while the manager reports tests left,
 * code 1 otherwise; SpeedTestPrepareState.handleRequest turns these into a repeat or a fresh
 * start.
 */
package com.ralverix.uistatesImpl;

import android.view.View;

import com.ralverix.VideoTestEngine;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.ui.request.UiRequest;

class SpeedTestRestartClickListener implements View.OnClickListener {
    final SpeedTestPrepareState presenter;
    final VideoTestEngine controller;

    SpeedTestRestartClickListener( SpeedTestPrepareState presenter,  VideoTestEngine controller) {
        this.presenter = presenter;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        presenter.dialView.resetPreparation();
        if (VideoTestManager.getInstance().hasRemainingTests()) {
            controller.requestStateChange(new UiRequest(7), presenter);
        } else {
            controller.requestStateChange(new UiRequest(1), presenter);
        }
    }
}
