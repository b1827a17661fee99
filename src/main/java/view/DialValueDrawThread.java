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
		dialView.drawFinished = false;

		// Gives up after ten 200 ms waits, leaving drawFinished false.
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
					.lockCanvas(dialView.dirtyRect);
			if (null != dialView.canvas) {
				dialView.prepareCanvas();
				dialView.canvas.drawColor(dialView.backgroundColor);
				dialView.currentValue = targetValue;
				// setValue sets the scale first; dialValue then takes the scale's baseValue before
				// the dial is drawn.
				dialView.setValue(dialView.currentValue);
				dialView.dialValue = dialView.dialScale.baseValue;
				dialView.drawDial();
				dialView.drawBottomText(bottomText, dialView.bottomTextColor);
				// The indicator is drawn last so it sits above the dial and the text.
				dialView.drawIndicator();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != dialView.canvas) {
				dialView.holder.unlockCanvasAndPost(dialView.canvas);
			}
		}
		dialView.drawFinished = true;
	}
}
