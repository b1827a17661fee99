package com.ralverix.uistatesImpl;

/**
 * Runnable wrapper so updateChart can be posted to a handler.
 */
class ChartUpdateTask implements Runnable {
	final SpeedTestRunner updater;

	ChartUpdateTask(SpeedTestRunner updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		updater.stopRecording();
	}
}
