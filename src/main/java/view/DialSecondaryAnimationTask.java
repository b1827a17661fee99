package view;

import android.view.View;

import java.util.TimerTask;

/**
 * Same two-ring animation as DialAnimationTask, drawn for the click-to-start state with its own
 * pause counters.
 */
class DialSecondaryAnimationTask extends TimerTask {
	final String text;
	final DialView dialView;

	DialSecondaryAnimationTask(DialView dialView, String text) {
		this.dialView = dialView;
		this.text = text;
	}

	@Override
	public void run() {
		dialView.drawFinished = false;

		// After a cycle the animation holds for up to maxPauseCount ticks before it draws again.
		if (true == dialView.clickToStartPaused
				&& dialView.clickToStartPauseCount < dialView.maxPauseCount) {
			++dialView.clickToStartPauseCount;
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
			dialView.clickToStartPauseCount = 0;
			dialView.clickToStartPaused = false;

			try {
				dialView.canvas = dialView.holder
						.lockCanvas(dialView.dirtyRect);
				if (null != dialView.canvas) {
					dialView.prepareCanvas();
					dialView.canvas.drawColor(dialView.backgroundColor);

					dialView.clickToStartBackground.centerX = dialView.ringCenterX;
					dialView.clickToStartBackground.centerY = dialView.clickToStartCenterY;

					// out Ring
					if (dialView.clickToStartBackground.outerRingRadius < dialView.clickToStartBackground.targetRadius
							&& (false == dialView.outerRingFinished)) {
						dialView.clickToStartBackground.outerRingRadius += dialView.clickToStartBackground.radiusStep;
						dialView.clickToStartBackground.outerRingAlpha -= dialView.clickToStartBackground.alphaStep;
						// The outer alpha is clamped at the background's minValue rather than at
						// 0.
						if (dialView.clickToStartBackground.outerRingAlpha < dialView.clickToStartBackground.minValue) {
							dialView.clickToStartBackground.outerRingAlpha = dialView.clickToStartBackground.minValue;
						}
					} else {
						// Once the outer ring reaches the target it resets to the inner disc and
						// waits for the inner ring's cycle.
						dialView.clickToStartBackground.outerRingRadius = dialView.clickToStartBackground.innerRadius;
						dialView.clickToStartBackground.outerRingAlpha = dialView.clickToStartBackground.maxValue;
						dialView.outerRingFinished = true;
					}

					// inner Ring
					if ((dialView.clickToStartBackground.ringRadius < dialView.clickToStartBackground.targetRadius && dialView.clickToStartBackground.outerRingRadius > dialView.clickToStartBackground.middleRadius)
							|| (dialView.clickToStartBackground.ringRadius < dialView.clickToStartBackground.targetRadius && dialView.clickToStartBackground.ringRadius >= dialView.clickToStartBackground.middleRadius)) {
						dialView.clickToStartBackground.ringRadius += dialView.clickToStartBackground.radiusStep;
						dialView.innerRingAlpha -= dialView.clickToStartBackground.alphaStep;
						dialView.clickToStartBackground.ringAlpha = dialView.innerRingAlpha;

						// The cycle ends when the inner alpha is spent or its radius reaches the
						// target; all rings reset and a pause begins.
						if (dialView.innerRingAlpha <= dialView.clickToStartBackground.minValue
								|| dialView.clickToStartBackground.ringRadius >= dialView.clickToStartBackground.targetRadius) {
							// stop
							dialView.clickToStartPaused = true;
							// reset alpha value
							dialView.innerRingAlpha = dialView.clickToStartBackground.maxValue;
							dialView.clickToStartBackground.ringRadius = dialView.clickToStartBackground.innerRadius;
							dialView.clickToStartBackground.ringAlpha = dialView.clickToStartBackground.maxValue;
							// out Ring stop
							dialView.outerRingFinished = false;
						}
					}

					dialView.clickToStartBackground.drawRings(dialView.canvas, text);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != dialView.canvas && null != dialView.holder) {
					dialView.holder.unlockCanvasAndPost(dialView.canvas);
				}
			}
		}
		dialView.drawFinished = true;
	}
}
