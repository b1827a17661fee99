// Stand-in for the chart library's XAxis (obfuscated c.j; MPAndroidChart 2.x line-chart API).
package com.github.mikephil.charting.c;

public class j extends a {

	public boolean avoidFirstLastClipping;
	public int spaceBetweenLabels = 4;
	public k position = k.BOTTOM;

	/** setAvoidFirstLastClipping */
	public void c(boolean avoid) { avoidFirstLastClipping = avoid; }
	/** setSpaceBetweenLabels (in characters) */
	public void b(int space) { spaceBetweenLabels = space; }
	/** setPosition */
	public void a(k position) { this.position = position; }
}
