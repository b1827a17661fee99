/*
 * Click handler for the prepare screen's restart button, also clicked programmatically by
 * TestPrepareHandler; it resets the dial, then requests the next state.
 */
package com.ralverix.uistatesImpl;

import android.view.View;

import com.ralverix.VideoTestEngine;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.ui.request.UiRequest;

class RestartClickListener implements View.OnClickListener {
    final TestPrepareUiState owner;
    final VideoTestEngine engine;

    RestartClickListener(TestPrepareUiState testPrepareUiState, VideoTestEngine engine) {
        this.owner = testPrepareUiState;
        this.engine = engine;
    }

    @Override
    public void onClick(View view) {
        this.owner.dialView.resetPreparation();
        // Code 7 makes TestPrepareUiState start a new StartStateController with true (tests
        // remain); code 1 makes it start one with false.
        if (VideoTestManager.getInstance().hasRemainingTests()) {
            this.engine.requestStateChange(new UiRequest(7), this.owner);
        } else {
            this.engine.requestStateChange(new UiRequest(1), this.owner);
        }

    }
}
