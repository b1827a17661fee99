/*
 * Timer task that makes the ping image pulse: each run moves pingAlpha one spacing step toward
 * fullAlpha or defaultValue, flips pingFlag when it clamps at either end, then posts message 1 so
 * the handler applies the new alpha.
 */
package view;

import android.os.Message;

import java.util.TimerTask;

class AlphaPulseTask extends TimerTask {
	final ResultPanelView outer;

	AlphaPulseTask(final ResultPanelView resultPanel) {
		outer = resultPanel;
	}

	@Override
	public void run() {
		if (outer.pingFlag) {
			outer.pingAlpha = outer.pingAlpha + outer.spacing;
			if (outer.pingAlpha >= outer.fullAlpha) {
				outer.pingAlpha = outer.fullAlpha;
				outer.pingFlag = false;
			}
		} else {
			outer.pingAlpha = outer.pingAlpha - outer.spacing;
			if (outer.pingAlpha <= outer.defaultValue) {
				outer.pingAlpha = outer.defaultValue;
				outer.pingFlag = true;
			}
		}

		Message message = new Message();
		// Ping pulse step
		message.what = 1;
		outer.messageHandler.sendMessage(message);
	}
}
