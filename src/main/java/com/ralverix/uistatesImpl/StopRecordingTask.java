package com.ralverix.uistatesImpl;

/**
 * Runnable wrapper so stopRecording can be posted to a handler.
 */
class StopRecordingTask implements Runnable {
	final SpeedTestRunner runner;

	StopRecordingTask(SpeedTestRunner runner) {
		this.runner = runner;
	}

	@Override
	public void run() {
		runner.stopRecording();
	}
}
