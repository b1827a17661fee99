// Stand-in for the chart library's Legend (obfuscated c.c_2; MPAndroidChart 2.x line-chart API):
// form, text colour and size with which the LineChart stand-in draws the data set labels.
package com.github.mikephil.charting.c;

public class c_2 {

	public e_2 form = e_2.LINE;
	public int textColor = 0xFF000000;
	public float textSize = 10f;

	/** setForm */
	public void a(e_2 form) { this.form = form; }
	/** setTextColor */
	public void a(int color) { textColor = color; }
	/** setTextSize (dp in the library; taken as px here) */
	public void a(float size) { textSize = size; }
}
