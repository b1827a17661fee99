// Stand-in for the chart library's Legend.LegendForm (obfuscated c.e_2; MPAndroidChart 2.x line-chart API).
package com.github.mikephil.charting.c;

public enum e_2 {
	LINE
}
