package com.ralverix.uistatesImpl;

import android.view.View;

import com.ralverix.VideoTestEngine;
import com.taldevio.ui.request.UiRequest;

/**
 * Sends the same request as Try but skips case loading and queue init.
 */
class BackToStartClickListener implements View.OnClickListener {
	final SpeedTestResultViewState state2;
	final VideoTestEngine stateContext;

	BackToStartClickListener(SpeedTestResultViewState state2, VideoTestEngine stateContext) {
		this.state2 = state2;
		this.stateContext = stateContext;
	}

	@Override
	public void onClick(View view) {
		this.stateContext.requestStateChange(new UiRequest(1, "1080"), this.state2);
	}
}
