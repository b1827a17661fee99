/*
 * Waits for the chart surface, then draws barCount bars of one fixed height as a blank placeholder
 * chart and posts the frame.
 */
package view;

import android.graphics.Paint;

/**
 * This thread is used to display the blank chart
 *
 */
class BarChartBlankThread extends Thread {
	/**
	 * Counts 200 ms sleeps. Once it passes 10, the thread returns without drawing, so it gives up
	 * after eleven sleeps (about 2.2 s).
	 */
	public int waitCount = 0;
	final BarChartView chartView;

	BarChartBlankThread(BarChartView chartView, String name) {
		super(name);
		this.chartView = chartView;
	}

	public void run() {
		while (!chartView.surfaceReady) {
			try {
				sleep(200);
				++waitCount;
				if (waitCount > 10) {
					return;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Bars are drawn as strokes centred on x, so the first centre is half a bar width in and
		// each next centre moves by barWidth + barGap.
		float x = chartView.barWidth / 2;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(chartView.barColor);
		paint.setStrokeWidth(chartView.barWidth);
		try {
			// The locked canvas is stored on the view, and the finally block posts it only when
			// the lock returned non-null.
			chartView.c = chartView.holder.lockCanvas(chartView.clipRect);
			chartView.c.drawColor(chartView.backgroundColor);
			// Draws barCount placeholder bars of the same fixed height.
			for (int i = 0; i < chartView.barCount; ++i) {
				if (null == chartView.c) {
					break;
				}
				// draw
				chartView.c.drawLine(x, chartView.viewHeight - chartView.topMargin, x,
						chartView.viewHeight, paint);
				x += chartView.barWidth + chartView.barGap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != chartView.c) {
				chartView.holder.unlockCanvasAndPost(chartView.c);
			}
		}
	}
}
