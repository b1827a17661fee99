/*
 * Try-again handler: reloads the test case queue when the local video server is chosen,
 * re-initialises the manager once no tests remain, and then asks the engine for the next state.
 * ResultMessageHandler also calls it through performClick for auto-repeat.
 */
package com.ralverix.uistatesImpl;

import android.view.View;

import com.ralverix.VideoTestEngine;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.ui.request.UiRequest;

class TryClickListener implements View.OnClickListener {
	final SpeedTestResultViewState resultState;
	final VideoTestEngine stateContext;

	TryClickListener(SpeedTestResultViewState resultState, VideoTestEngine stateContext) {
		this.resultState = resultState;
		this.stateContext = stateContext;
	}

	@Override
	public void onClick(View view) {
		if (TestSettingPrefsActivity.isLocalVideoServer())
			resultState.loadTestCases();
		// Re-initialisation runs after loadTestCases, before the state change request is sent.
		if (!VideoTestManager.getInstance().hasRemainingTests())
			VideoTestManager.getInstance().init(resultState.appContext);
		this.stateContext.requestStateChange(new UiRequest(1, "1080"), this.resultState);
	}
}
