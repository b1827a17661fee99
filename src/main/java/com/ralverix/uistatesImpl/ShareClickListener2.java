package com.ralverix.uistatesImpl;

import android.view.View;

/**
 * Hides the action buttons before sharing so they stay out of the saved chart image.
 */
class ShareClickListener2 implements View.OnClickListener {
	final SpeedTestResultViewState state2;

	ShareClickListener2(SpeedTestResultViewState state2) {
		this.state2 = state2;
	}

	@Override
	public void onClick(View view) {
		state2.tryButton.setVisibility(View.GONE);
		state2.backToStartButton.setVisibility(View.GONE);
		state2.share();
	}
}
