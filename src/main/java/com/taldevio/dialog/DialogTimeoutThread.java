/*
 * Sleeps five seconds on its own thread, then stops the dialog's location client; an interrupt
 * prints the trace and skips the stop.
 */
package com.taldevio.dialog;

class DialogTimeoutThread extends Thread { // 5秒定位超时
	final ActivitySelectDialog dialog;

	DialogTimeoutThread(ActivitySelectDialog ac, String threadName) {
		super(threadName);
		dialog = ac;
	}

	@Override
	public void run() {
		super.run();

		try {
			Thread.sleep(5000);
			dialog.locationClient.stop();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
