/*
 * Timer task that animates the preparation dial. Each run either counts one paused tick or, when
 * the dial is visible and its surface is ready, draws one frame of two growing, fading rings plus
 * the given text. Ring radii and alphas live on dialView.preparationView, while the pause flag,
 * the tick counter and the inner-ring alpha (defaultValue) live on dialView, so the animation only
 * advances across repeated runs of a schedule. redrawPending reads false while a run is in
 * progress and true once it ends.
 */
package view;

import android.view.View;

import java.util.TimerTask;

class DialAnimationTask extends TimerTask {
	final String text;
	final DialView dialView;

	DialAnimationTask(DialView dialView, String text) {
		this.dialView = dialView;
		this.text = text;
	}

	@Override
	public void run() {
		dialView.redrawPending = false;
		// After a ring cycle ends, pauseTimers makes runs only count ticks until ticks reaches
		// tickLimit, giving a gap between cycles.
		if (true == dialView.pauseTimers
				&& dialView.ticks < dialView.tickLimit) {
			++dialView.ticks;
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
			// Leaving the pause resets the counter, so the next pause again lasts tickLimit runs.
			dialView.ticks = 0;
			dialView.pauseTimers = false;

			try {
				dialView.canvas = dialView.holder
						.lockCanvas(dialView.dialArea);
				if (null != dialView.canvas) {
					dialView.prepareCanvas();
					dialView.canvas.drawColor(dialView.backgroundColor);
					dialView.preparationView.centerX = dialView.centerX;
					dialView.preparationView.centerY = dialView.centerY;
					// out Ring
					if (dialView.preparationView.outerRingRadius < dialView.preparationView.targetRadius
							&& (false == dialView.preparationRunning)) {
						// The outer ring grows by radiusStep and fades by alphaStep each frame
						// until targetRadius. Alpha is clamped at 0 because Color.argb takes alpha
						// in 0..255.
						dialView.preparationView.outerRingRadius += dialView.preparationView.radiusStep;
						dialView.preparationView.outerRingAlpha -= dialView.preparationView.alphaStep;
						if (dialView.preparationView.outerRingAlpha < 0) {
							dialView.preparationView.outerRingAlpha = 0;
						}
					} else {
						// When the outer ring reaches targetRadius, or while preparationRunning is
						// set, it is parked at innerRadius with full alpha. The latch keeps it
						// from regrowing until the inner ring's cycle clears it.
						dialView.preparationView.outerRingRadius = dialView.preparationView.innerRadius;
						dialView.preparationView.outerRingAlpha = dialView.preparationView.maxValue;
						dialView.preparationRunning = true;
					}

					// inner Ring
					if ((dialView.preparationView.ringRadius < dialView.preparationView.targetRadius && dialView.preparationView.outerRingRadius > dialView.preparationView.middleRadius)
							|| (dialView.preparationView.ringRadius < dialView.preparationView.targetRadius && dialView.preparationView.ringRadius > dialView.preparationView.middleRadius)) {
						// The inner ring grows while the outer ring is past middleRadius, or once
						// the inner ring itself has passed it. Its alpha is taken from
						// dialView.defaultValue, which drops by alphaStep each frame.
						dialView.preparationView.ringRadius += dialView.preparationView.radiusStep;
						dialView.defaultValue -= dialView.preparationView.alphaStep;
						dialView.preparationView.ringAlpha = dialView.defaultValue;

						// The cycle ends when the inner alpha reaches minValue or the inner ring
						// reaches targetRadius. The pause then starts, the inner ring and alpha
						// are reset, and the outer-ring latch is released.
						if (dialView.defaultValue <= dialView.preparationView.minValue
								|| dialView.preparationView.ringRadius >= dialView.preparationView.targetRadius) {
							// stop
							dialView.pauseTimers = true;
							// reset alpha value
							dialView.defaultValue = dialView.preparationView.maxValue;
							dialView.preparationView.ringRadius = dialView.preparationView.innerRadius;
							dialView.preparationView.ringAlpha = dialView.preparationView.maxValue;
							// out Ring stop
							dialView.preparationRunning = false;
						}
					}
					// Rings are drawn after the state update, so each frame shows the radii just
					// advanced.
					dialView.preparationView.drawRings(dialView.canvas, text);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != dialView.canvas) {
					dialView.holder.unlockCanvasAndPost(dialView.canvas);
				}
			}

		}
		dialView.redrawPending = true;
	}
}
