package view;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This thread is used to read data from buffer and display the chart
 *
 */
class BarChartDrawThread extends Thread {
	/**
	 * Counts 200 ms sleeps while the surface is not ready; after eleven of them the thread gives
	 * up without drawing.
	 */
	public int waitCount = 0;
	final BarChartView chartView;
	final List values;

	BarChartDrawThread(BarChartView chartView, String name, List values) {
		super(name);
		this.chartView = chartView;
		this.values = values;
	}

	public void run() {
		while (!this.chartView.surfaceReady) {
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

		List vmosList = null;
		try {
			// Works on a copy so the caller's list can change while bars are drawn; only the copy
			// is cleared afterwards.
			vmosList = new ArrayList(values);
			// in the start, the x = chartView.barWidth / 2
			float x = chartView.barWidth / 2;
			// draw STEP height line
			// ----------------------------------------------------------------
			float maxValue = chartView.findMax(vmosList);
			float minValue = chartView.findMin(vmosList);
			float localMinVmos = chartView.findMinAboveFloor(vmosList);
			// minVmos 会是5的狀況就是vmosList 裡面過去只取到了5僅此這個元素　
			if (localMinVmos == 5) localMinVmos = minValue;
			if(chartView.minValue == minValue && localMinVmos > minValue){
			}
			// Bars are scaled against max minus local minimum, e.g. max 4.5 and local min 2.5 give
			// a range of 2.
			float valueRange = maxValue - localMinVmos;
			int vmosSize = vmosList.size();
			// a single value or a flat range -> the range is the max value
			if (1 == vmosSize || 0 == valueRange) {
				valueRange = maxValue;
			}
			// a non-positive max falls back to the chart's default max
			float upperValue = 0 >= maxValue ? chartView.scaleMax : maxValue;

			// draw bar
			Iterator iterator = vmosList.iterator();
			int vmosCount = 0;
			// Every bar is at least 4% of the chart height, so zero or tiny values still show.
			float minBarHeight = chartView.viewHeight * 0.04F;
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(chartView.barColor);
			paint.setStrokeWidth(chartView.barWidth);
			try {
				// The canvas may be null if the surface is not ready; the finally block only posts
				// a non-null canvas.
				chartView.c = chartView.holder.lockCanvas(chartView.clipRect);
				chartView.c.drawColor(chartView.backgroundColor);
				float barHeight = 0;
				float vmos = 0;
				while (iterator.hasNext()) {
					vmos = (Float) iterator.next();
					++vmosCount;
					// Values past barCount are not drawn.
					if (vmosCount > chartView.barCount) {
						break;
					}

					// Values below the local minimum are clamped to it, so barValue never goes
					// negative.
					if (vmos < localMinVmos) {
						vmos = localMinVmos;
					}
					// vmos - localMinVmos
					float barValue = vmos - localMinVmos;
					// With one value, or when the local minimum equals the upper value, bars use
					// the raw value instead of the offset.
					if (1 == vmosSize || localMinVmos == upperValue ) {
						barValue = vmos;
					}
					barHeight = barValue / valueRange;
					barHeight = barHeight * chartView.viewHeight;
					if (barHeight < minBarHeight) {
						barHeight = minBarHeight;
					}

					// draw
					chartView.c.drawLine(x, chartView.viewHeight - barHeight, x,
							chartView.viewHeight, paint);

					// Each bar is centred on x; the next centre is one bar width plus the spacing
					// further on.
					x += chartView.barWidth + chartView.barGap;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != chartView.c) {
					chartView.holder.unlockCanvasAndPost(chartView.c);
				}
			}
			// ----------------------------------------------------------------

			// clear data
			if (null != vmosList) {
				vmosList.clear();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
