/*
 * Share button handler: hides the try and back-to-start buttons so they stay out of the captured
 * chart, then calls share, which blocks until the chart thread finishes.
 */
package com.ralverix.uistatesImpl;

import android.view.View;

class SpeedResultShareClickListener implements View.OnClickListener {
	final SpeedTestResultViewState resultState;

	SpeedResultShareClickListener(SpeedTestResultViewState resultState) {
		this.resultState = resultState;
	}

	@Override
	public void onClick(View view) {
		resultState.tryButton.setVisibility(View.GONE);
		resultState.backToStartButton.setVisibility(View.GONE);
		resultState.share();
	}
}
