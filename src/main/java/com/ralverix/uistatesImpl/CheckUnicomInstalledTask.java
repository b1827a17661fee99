/*
 * Runnable that shows the install prompt for the package named below; ensureUnicomInstalled posts
 * it to the main looper when that package is not installed.
 */
package com.ralverix.uistatesImpl;

import com.taldevio.utils.PackageInstallDialog;

class CheckUnicomInstalledTask implements Runnable {
	final SpeedTestResultViewState resultState;

	CheckUnicomInstalledTask(SpeedTestResultViewState resultState) {
		this.resultState = resultState;
	}

	@Override
	public void run() {
		PackageInstallDialog.showInstallDialog(resultState.appContext, "com.sinovatech.unicom.ui");
	}
}
