// Stand-in for the chart library's LineDataSet (obfuscated d.j; MPAndroidChart 2.x line-chart API): the
// entries and the look the LineChart stand-in draws them with.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.c.m;

import java.util.ArrayList;
import java.util.List;

public class j {

	public final List<h> entries = new ArrayList<h>();
	public final String label;
	public m axisDependency = m.LEFT;
	public int color = 0xFF8CEAFF, circleColor = 0xFF8CEAFF, fillColor, highlightColor, valueTextColor = 0xFF000000;
	public int fillAlpha = 85;
	public float lineWidth = 1f, circleSize = 4f, valueTextSize = 10f;
	public boolean drawValues = true;

	public j(List<h> entries, String label) {
		if (entries != null) this.entries.addAll(entries);
		this.label = label;
	}

	/** setAxisDependency */
	public void a(m dependency) { axisDependency = dependency; }
	/** setColor */
	public void d(int color) { this.color = color; }
	/** setCircleColor */
	public void h(int color) { circleColor = color; }
	/** setLineWidth */
	public void c(float width) { lineWidth = width; }
	/** setCircleSize */
	public void b(float size) { circleSize = size; }
	/** setFillAlpha */
	public void j(int alpha) { fillAlpha = alpha; }
	/** setFillColor */
	public void i(int color) { fillColor = color; }
	/** setHighLightColor */
	public void a(int color) { highlightColor = color; }
	/** setValueTextColor */
	public void f(int color) { valueTextColor = color; }
	/** setValueTextSize */
	public void a(float size) { valueTextSize = size; }
	/** setDrawValues */
	public void a(boolean draw) { drawValues = draw; }
	/** getEntryCount */
	public int i() { return entries.size(); }
}
