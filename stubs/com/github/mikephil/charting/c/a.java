// Stand-in for the chart library's AxisBase (MPAndroidChart 2.x line-chart API): what XAxis (c.j) and
// YAxis (c.l) share and the LineChart stand-in draws with.
package com.github.mikephil.charting.c;

public class a {

	public int textColor = 0xFF000000;
	public float textSize = 10f;
	public boolean drawGridLines = true;
	public boolean enabled = true;

	/** setTextColor */
	public void a(int color) { textColor = color; }
	/** setTextSize (dp in the library; taken as px here) */
	public void a(float size) { textSize = size; }
	/** setDrawGridLines */
	public void a(boolean draw) { drawGridLines = draw; }
	/** setEnabled */
	public void b(boolean enabled) { this.enabled = enabled; }
}
