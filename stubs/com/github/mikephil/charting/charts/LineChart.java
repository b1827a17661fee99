// Stand-in for the chart library's LineChart view (MPAndroidChart 2.x line-chart API, obfuscated names
// as the tree calls them). A small Canvas line chart: the left axis' fixed value range, the x window of
// at most setVisibleXRange points starting at moveViewToX (kept inside the data), the left axis labels
// through its value formatter, the x labels, and the legend (each data set's colour and label).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.c.c_2;
import com.github.mikephil.charting.c.j;
import com.github.mikephil.charting.c.l;
import com.github.mikephil.charting.d.h;
import com.github.mikephil.charting.d.i;

public class LineChart extends View {

	private final c_2 legend = new c_2();
	private final j xAxis = new j();
	private final l axisLeft = new l();
	private final l axisRight = new l();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private i data;
	private String description = "";
	private String noDataTextDescription = "";
	private float visibleXRange = Float.MAX_VALUE;
	private float lowestX = 0;

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDescription(String description) { this.description = description; }
	public void setNoDataTextDescription(String text) { noDataTextDescription = text; }
	public void setTouchEnabled(boolean enabled) { }	// the stand-in takes no gestures
	public void setDragEnabled(boolean enabled) { }
	public void setScaleEnabled(boolean enabled) { }
	public void setPinchZoom(boolean enabled) { }
	public void setDrawGridBackground(boolean draw) { }
	public void setData(i data) { this.data = data; invalidate(); }
	public i getData() { return data; }
	public c_2 getLegend() { return legend; }
	public j getXAxis() { return xAxis; }
	public l getAxisLeft() { return axisLeft; }
	public l getAxisRight() { return axisRight; }
	public void setVisibleXRange(float range) { visibleXRange = range; }

	/** notifyDataSetChanged */
	public void i() { invalidate(); }

	/** moveViewToX: the window's left edge, then redraws */
	public void a(float xIndex) {
		lowestX = xIndex;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setTextSize(axisLeft.textSize);
		if (data == null || data.k() == 0) {
			paint.setColor(0xFF000000);
			canvas.drawText(noDataTextDescription, 4, getHeight() / 2f, paint);
			return;
		}
		float range = Math.max(1, Math.min(visibleXRange, data.k() - 1));
		float low = Math.max(0, Math.min(lowestX, data.k() - 1 - range));
		float yMin = Float.isNaN(axisLeft.min) ? 0 : axisLeft.min;
		float yMax = Float.isNaN(axisLeft.max) ? 100 : axisLeft.max;
		float left = axisLeft.enabled ? paint.measureText(label(yMax)) + 8 : 4;
		float top = 4, right = getWidth() - 4, bottom = getHeight() - 2 * (xAxis.textSize + legend.textSize) - 8;
		float sx = (right - left) / range, sy = (bottom - top) / (yMax - yMin);
		// left axis labels through the formatter, and their grid lines
		for (int n = 0; n <= 4; n++) {
			float v = yMin + (yMax - yMin) * n / 4, y = bottom - (v - yMin) * sy;
			if (axisLeft.enabled) {
				paint.setColor(axisLeft.textColor);
				canvas.drawText(label(v), 2, y + axisLeft.textSize / 2, paint);
			}
			if (axisLeft.drawGridLines) {
				paint.setColor(0xFFDDDDDD);
				canvas.drawLine(left, y, right, y, paint);
			}
		}
		// x labels at the window's ends and middle
		if (xAxis.enabled) {
			paint.setColor(xAxis.textColor);
			paint.setTextSize(xAxis.textSize);
			for (int n = 0; n <= 2; n++) {
				int x = (int) (low + range * n / 2);
				if (x < data.k()) canvas.drawText(data.xVals.get(x), left + (x - low) * sx - (n == 2 ? paint.measureText(data.xVals.get(x)) : 0), bottom + xAxis.textSize + 2, paint);
			}
		}
		// the entries inside the window, clipped to the value range
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		float legendX = left;
		for (com.github.mikephil.charting.d.j set : data.dataSets) {
			paint.setColor(set.color);
			paint.setStrokeWidth(set.lineWidth);
			h prev = null;
			for (h e : set.entries) {
				if (e.xIndex >= low - 1 && e.xIndex <= low + range + 1) {
					if (prev != null) canvas.drawLine(left + (prev.xIndex - low) * sx, bottom - (prev.val - yMin) * sy, left + (e.xIndex - low) * sx, bottom - (e.val - yMin) * sy, paint);
					if (set.drawValues) {
						paint.setColor(set.valueTextColor);
						paint.setTextSize(set.valueTextSize);
						canvas.drawText(label(e.val), left + (e.xIndex - low) * sx, bottom - (e.val - yMin) * sy - 4, paint);
						paint.setColor(set.color);
					}
				}
				prev = e;
			}
		}
		canvas.restore();
		// legend: a line of each set's colour and its label, then the description at the right
		paint.setTextSize(legend.textSize);
		float legendY = getHeight() - 4;
		for (com.github.mikephil.charting.d.j set : data.dataSets) {
			paint.setColor(set.color);
			canvas.drawLine(legendX, legendY - legend.textSize / 3, legendX + 16, legendY - legend.textSize / 3, paint);
			paint.setColor(legend.textColor);
			canvas.drawText(set.label, legendX + 20, legendY, paint);
			legendX += 28 + paint.measureText(set.label);
		}
		canvas.drawText(description, right - paint.measureText(description), legendY, paint);
	}

	private String label(float value) {
		return axisLeft.formatter != null ? axisLeft.formatter.a(value) : String.valueOf(value);
	}
}
