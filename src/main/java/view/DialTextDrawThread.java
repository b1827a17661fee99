package view;

/**
 * This thread is used to draw the dial with its texts.
 *
 */
class DialTextDrawThread extends Thread {
	final String topText;
	final String bottomText;
	final float targetValue;
	final DialView dialView;

	DialTextDrawThread(DialView dialView, String name, float targetValue,
			String topText, String bottomText) {
		super(name);
		this.dialView = dialView;
		this.targetValue = targetValue;
		this.topText = topText;
		this.bottomText = bottomText;
	}

	public void run() {
		// redrawPending stays false from the start until the frame is posted, including the whole
		// wait.
		dialView.redrawPending = false;

		// This wait has no time limit.
		while (!dialView.surfaceReady) {
			try {
				sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		try {
			dialView.canvas = dialView.holder
					.lockCanvas(dialView.dialArea);
			if (null != dialView.canvas) {
				dialView.prepareCanvas();
				dialView.canvas.drawColor(dialView.backgroundColor);

				// The dial is drawn straight at the target value, with no arc gauge.
				dialView.currentValue = targetValue;
				dialView.drawDial();

				// draw text
				dialView.drawTitleText(topText, dialView.titleColor);
				dialView.drawUnitText(bottomText, dialView.subtitleColor);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != dialView.canvas) {
				dialView.holder.unlockCanvasAndPost(dialView.canvas);
			}
		}
		dialView.redrawPending = true;
	}
}
