// Stand-in for the chart library's ValueFormatter (obfuscated i.j; MPAndroidChart 2.x line-chart API).
package com.github.mikephil.charting.i;

public interface j {
	/** getFormattedValue */
	String a(float value);
}
