package view;

import android.view.View;

import java.util.TimerTask;

/**
 * One animation frame: the outer ring grows and fades, then the inner ring follows once the outer
 * passes the middle radius.
 */
class DialAnimationTask extends TimerTask {
	final String text;
	final DialView dialView;

	DialAnimationTask(DialView dialView, String text) {
		this.dialView = dialView;
		this.text = text;
	}

	@Override
	public void run() {
		dialView.drawFinished = false;
		// After a cycle the animation holds for up to maxPauseCount ticks before it draws again.
		if (true == dialView.preparationPaused
				&& dialView.preparationPauseCount < dialView.maxPauseCount) {
			++dialView.preparationPauseCount;
		} else {
			// Hidden views and missing surfaces skip the frame but still set drawFinished.
			if (View.VISIBLE != dialView.getVisibility()) {
				dialView.drawFinished = true;
				return;
			}
			if (!dialView.surfaceReady) {
				dialView.drawFinished = true;
				return;
			}
			dialView.preparationPauseCount = 0;
			dialView.preparationPaused = false;

			try {
				dialView.canvas = dialView.holder
						.lockCanvas(dialView.dirtyRect);
				if (null != dialView.canvas) {
					dialView.prepareCanvas();
					dialView.canvas.drawColor(dialView.backgroundColor);
					dialView.preparationBackground.centerX = dialView.ringCenterX;
					dialView.preparationBackground.centerY = dialView.preparationCenterY;
					// out Ring
					if (dialView.preparationBackground.outerRingRadius < dialView.preparationBackground.targetRadius
							&& (false == dialView.outerRingFinished)) {
						dialView.preparationBackground.outerRingRadius += dialView.preparationBackground.radiusStep;
						dialView.preparationBackground.outerRingAlpha -= dialView.preparationBackground.alphaStep;
						// Alpha is clamped at 0; a negative value would be invalid for Color.argb.
						if (dialView.preparationBackground.outerRingAlpha < 0) {
							dialView.preparationBackground.outerRingAlpha = 0;
						}
					} else {
						// Once the outer ring reaches the target it resets to the inner disc and
						// waits for the inner ring's cycle.
						dialView.preparationBackground.outerRingRadius = dialView.preparationBackground.innerRadius;
						dialView.preparationBackground.outerRingAlpha = dialView.preparationBackground.maxValue;
						dialView.outerRingFinished = true;
					}

					// inner Ring
					if ((dialView.preparationBackground.ringRadius < dialView.preparationBackground.targetRadius && dialView.preparationBackground.outerRingRadius > dialView.preparationBackground.middleRadius)
							|| (dialView.preparationBackground.ringRadius < dialView.preparationBackground.targetRadius && dialView.preparationBackground.ringRadius > dialView.preparationBackground.middleRadius)) {
						dialView.preparationBackground.ringRadius += dialView.preparationBackground.radiusStep;
						dialView.innerRingAlpha -= dialView.preparationBackground.alphaStep;
						dialView.preparationBackground.ringAlpha = dialView.innerRingAlpha;

						// The cycle ends when the inner alpha is spent or its radius reaches the
						// target; all rings reset and a pause begins.
						if (dialView.innerRingAlpha <= dialView.preparationBackground.minValue
								|| dialView.preparationBackground.ringRadius >= dialView.preparationBackground.targetRadius) {
							// stop
							dialView.preparationPaused = true;
							// reset alpha value
							dialView.innerRingAlpha = dialView.preparationBackground.maxValue;
							dialView.preparationBackground.ringRadius = dialView.preparationBackground.innerRadius;
							dialView.preparationBackground.ringAlpha = dialView.preparationBackground.maxValue;
							// out Ring stop
							dialView.outerRingFinished = false;
						}
					}
					dialView.preparationBackground.drawRings(dialView.canvas, text);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != dialView.canvas) {
					dialView.holder.unlockCanvasAndPost(dialView.canvas);
				}
			}

		}
		dialView.drawFinished = true;
	}
}
