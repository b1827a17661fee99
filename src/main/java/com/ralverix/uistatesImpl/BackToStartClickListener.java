/*
 * Click handler that sends the shared VideoTestEngine a UiRequest built from 1 and "1080", with
 * the result state named as the requesting state.
 */
package com.ralverix.uistatesImpl;

import android.view.View;

import com.ralverix.VideoTestEngine;
import com.taldevio.ui.request.UiRequest;

class BackToStartClickListener implements View.OnClickListener {
	final SpeedTestResultViewState resultState;
	final VideoTestEngine stateContext;

	BackToStartClickListener(SpeedTestResultViewState resultState, VideoTestEngine stateContext) {
		this.resultState = resultState;
		this.stateContext = stateContext;
	}

	@Override
	public void onClick(View view) {
		this.stateContext.requestStateChange(new UiRequest(1, "1080"), this.resultState);
	}
}
