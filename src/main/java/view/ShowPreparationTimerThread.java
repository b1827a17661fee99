/*
 * Sets redrawPending false, then polls every 200 ms with no limit until the dial surface is ready.
 * It then has the dial build its preparation task and schedules it on preparationTimer to run at
 * once and every timerLimit ms.
 */
package view;

/**
 * This thread is used to show Preparation text
 *
 */
class ShowPreparationTimerThread extends Thread {
	final DialView dialView;
	final String preparationText;

	ShowPreparationTimerThread(DialView dialView, String name,
			String preparationText) {
		super(name);
		this.dialView = dialView;
		this.preparationText = preparationText;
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
		dialView.setShowPreparationTimerTask(preparationText);
		// If setShowPreparationTimerTask leaves no task, nothing is scheduled.
		if (null != dialView.preparationTask) {
			dialView.preparationTimer.schedule(dialView.preparationTask, 0, dialView.timerLimit);
		}
	}

}
