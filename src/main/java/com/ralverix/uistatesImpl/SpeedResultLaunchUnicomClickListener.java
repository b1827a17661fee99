/*
 * Opens the package named below when ensureUnicomInstalled reports it present; otherwise that
 * method has already posted the install prompt, and the click does nothing more.
 */
package com.ralverix.uistatesImpl;

import android.content.Intent;
import android.view.View;

class SpeedResultLaunchUnicomClickListener implements View.OnClickListener {
	final SpeedTestResultViewState resultState;

	SpeedResultLaunchUnicomClickListener(SpeedTestResultViewState resultState) {
		this.resultState = resultState;
	}

	@Override
	public void onClick(View view) {
		if (resultState.ensureUnicomInstalled()) {
			Intent intent = resultState.appContext.getPackageManager().getLaunchIntentForPackage("com.sinovatech.unicom.ui");
			// setFlags replaces any flags on the launch intent, so only these three apply.
			intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			resultState.appContext.startActivity(intent);
		}
	}
}
