// Stand-in for the chart library's XAxis.XAxisPosition (obfuscated c.k; MPAndroidChart 2.x line-chart API).
package com.github.mikephil.charting.c;

public enum k {
	BOTTOM
}
