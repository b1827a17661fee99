package view;

class DialValueDrawThread extends Thread {
	public int waitCount = 0;
	final float targetValue;
	final String bottomText;
	final DialView dialView;

	DialValueDrawThread(DialView dialView, String name, float targetValue,
			String bottomText) {
		super(name);
		this.dialView = dialView;
		this.targetValue = targetValue;
		this.bottomText = bottomText;
	}

	public void run() {
		dialView.redrawPending = false;

		// Gives up after ten 200 ms waits, leaving redrawPending false.
		while (!dialView.surfaceReady) {
			try {
				sleep(200);
				++waitCount;
				if (waitCount >= 10) {
					return;
				}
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
				dialView.currentValue = targetValue;
				// setValue sets the pointer and the value before the dial is drawn.
				dialView.setValue(dialView.currentValue);
				dialView.drawDial();
				dialView.drawUnitText(bottomText, dialView.subtitleColor);
				// The arc gauge is drawn last so it sits above the dial and the text.
				dialView.updateArcView();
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
