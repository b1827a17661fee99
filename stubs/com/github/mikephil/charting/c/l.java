// Stand-in for the chart library's YAxis (obfuscated c.l; MPAndroidChart 2.x line-chart API): the fixed
// value range and the label formatter that the LineChart stand-in draws with.
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.i.j;

public class l extends a {

	public j formatter;
	public float max = Float.NaN;
	public float min = Float.NaN;
	public boolean startAtZero = true;

	/** setValueFormatter */
	public void a(j formatter) { this.formatter = formatter; }
	/** setAxisMaxValue */
	public void c(float max) { this.max = max; }
	/** setAxisMinValue */
	public void b(float min) { this.min = min; }
	/** setStartAtZero */
	public void c(boolean startAtZero) { this.startAtZero = startAtZero; }
	/** no-arg calls whose role the obfuscation hides (results unused): nothing to do here */
	public void A() { }
	public void y() { }
}
