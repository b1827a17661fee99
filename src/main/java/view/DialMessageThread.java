package view;

import android.os.Message;
import android.view.View;

/**
 * Waits for the dial surface, then sends a layout message to the dial's handler.
 *
 */
class DialMessageThread extends Thread {
	/**
	 * Waits for the surface with no time limit and then posts the layout message to the handler.
	 */
	final View view;
	final DialView dialView;
	final int argValue;

	DialMessageThread(DialView dialView, String name, View view, int argValue) {
		super(name);
		this.dialView = dialView;
		this.view = view;
		this.argValue = argValue;
	}

	public void run() {
		// Unlike the chart threads, this loop never gives up.
		while (!dialView.surfaceReady) {
			try {
				sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		Message msg = new Message();
		msg.what = 1;
		msg.obj = view;
		msg.arg1 = argValue;
		dialView.handler.sendMessage(msg);
	}
}
