// Stand-in for the chart library's YAxis.AxisDependency (obfuscated c.m; MPAndroidChart 2.x line-chart API).
package com.github.mikephil.charting.c;

public enum m {
	LEFT
}
