package com.ralverix.uistatesImpl;

import com.taldevio.utils.PackageInstallDialog;

/**
 * Posted to the main looper because showing a dialog needs the UI thread.
 */
class CheckUnicomInstalledTask implements Runnable {
	final SpeedTestResultViewState state2;

	CheckUnicomInstalledTask(SpeedTestResultViewState state2) {
		this.state2 = state2;
	}

	@Override
	public void run() {
		PackageInstallDialog.showInstallDialog(state2.appContext, "com.sinovatech.unicom.ui");
	}
}
