/*
 * Timer task that animates the start button. Each run either counts one paused tick in timerCount
 * or, when the dial is visible and its surface is ready, draws one frame of two growing, fading
 * rings on dialView.startButtonView with the given text. The pause flag, the counter and the
 * inner-ring alpha (defaultValue) are fields on dialView, so the state carries over between runs
 * of a repeating schedule. redrawPending reads false during a run and true after it.
 */
package view;

import android.view.View;

import java.util.TimerTask;

class DialSecondaryAnimationTask extends TimerTask {
	final String text;
	final DialView dialView;

	DialSecondaryAnimationTask(DialView dialView, String text) {
		this.dialView = dialView;
		this.text = text;
	}

	@Override
	public void run() {
		dialView.redrawPending = false;

		// While pauseTimers is set, runs only count up to tickLimit; after that, the next run
		// draws again.
		if (true == dialView.pauseTimers
				&& dialView.timerCount < dialView.tickLimit) {
			++dialView.timerCount;
		} else {
			// Hidden views and missing surfaces skip the frame but still set redrawPending.
			if (View.VISIBLE != dialView.getVisibility()) {
				dialView.redrawPending = true;
				return;
			}
			if (!dialView.surfaceReady) {
				dialView.redrawPending = true;
				return;
			}
			// Leaving the pause resets the counter so the next pause again lasts tickLimit runs.
			dialView.timerCount = 0;
			dialView.pauseTimers = false;

			try {
				dialView.canvas = dialView.holder
						.lockCanvas(dialView.dialArea);
				// A null canvas means the lock failed. The frame is skipped, and redrawPending
				// still ends true.
				if (null != dialView.canvas) {
					dialView.prepareCanvas();
					dialView.canvas.drawColor(dialView.backgroundColor);

					dialView.startButtonView.centerX = dialView.centerX;
					dialView.startButtonView.centerY = dialView.centerY;

					// out Ring
					if (dialView.startButtonView.outerRingRadius < dialView.startButtonView.targetRadius
							&& (false == dialView.clickTimerRunning)) {
						// The outer ring expands by radiusStep and fades by alphaStep until
						// targetRadius. Its alpha is clamped at the view's minValue so Color.argb
						// never gets a value below it.
						dialView.startButtonView.outerRingRadius += dialView.startButtonView.radiusStep;
						dialView.startButtonView.outerRingAlpha -= dialView.startButtonView.alphaStep;
						if (dialView.startButtonView.outerRingAlpha < dialView.startButtonView.minValue) {
							dialView.startButtonView.outerRingAlpha = dialView.startButtonView.minValue;
						}
					} else {
						// When the outer ring reaches targetRadius, or while clickTimerRunning is
						// set, it is parked at innerRadius with full alpha and held there.
						dialView.startButtonView.outerRingRadius = dialView.startButtonView.innerRadius;
						dialView.startButtonView.outerRingAlpha = dialView.startButtonView.maxValue;
						dialView.clickTimerRunning = true;
					}

					// inner Ring
					if ((dialView.startButtonView.ringRadius < dialView.startButtonView.targetRadius && dialView.startButtonView.outerRingRadius > dialView.startButtonView.middleRadius)
							|| (dialView.startButtonView.ringRadius < dialView.startButtonView.targetRadius && dialView.startButtonView.ringRadius >= dialView.startButtonView.middleRadius)) {
						// The inner ring advances while the outer ring is past middleRadius, or
						// once the inner ring itself has reached middleRadius (note >= here). Its
						// alpha follows dialView.defaultValue.
						dialView.startButtonView.ringRadius += dialView.startButtonView.radiusStep;
						dialView.defaultValue -= dialView.startButtonView.alphaStep;
						dialView.startButtonView.ringAlpha = dialView.defaultValue;

						// At the end of a cycle the pause starts, defaultValue and the inner ring
						// go back to full alpha at innerRadius, and the outer ring is released for
						// the next cycle.
						if (dialView.defaultValue <= dialView.startButtonView.minValue
								|| dialView.startButtonView.ringRadius >= dialView.startButtonView.targetRadius) {
							// stop
							dialView.pauseTimers = true;
							// reset alpha value
							dialView.defaultValue = dialView.startButtonView.maxValue;
							dialView.startButtonView.ringRadius = dialView.startButtonView.innerRadius;
							dialView.startButtonView.ringAlpha = dialView.startButtonView.maxValue;
							// out Ring stop
							dialView.clickTimerRunning = false;
						}
					}

					dialView.startButtonView.drawRings(dialView.canvas, text);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The extra holder check means a missing holder skips unlocking instead of
				// throwing from the finally block.
				if (null != dialView.canvas && null != dialView.holder) {
					dialView.holder.unlockCanvasAndPost(dialView.canvas);
				}
			}
		}
		dialView.redrawPending = true;
	}
}
