/*
 * Sets redrawPending false, then polls every 200 ms with no limit until the dial surface is ready.
 * It then has the dial build its click-to-start task and, if one exists, schedules it on
 * clickTimer to run at once and every timerLimit ms.
 */
package view;

import android.util.Log;

/**
 * This thread is used to show ClickToStart text
 *
 */
class ShowClickToStartTimerThread extends Thread {
	final DialView dialView;
	final String clickText;

	ShowClickToStartTimerThread(DialView dialView, String name, String clickText) {
		super(name);
		this.dialView = dialView;
		this.clickText = clickText;
	}

	public void run() {
		dialView.redrawPending = false;
		while (!dialView.surfaceReady) {
			try {
				sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		dialView.setShowClickToStartTimerTask(clickText);
		if (null != dialView.clickTask) {
			dialView.clickTimer.schedule(dialView.clickTask, 0, dialView.timerLimit);
		}
		Log.d(DialView.TAG, "showClickToStartTimer schedule start");
	}
}
