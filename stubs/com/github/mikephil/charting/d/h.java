// Stand-in for the chart library's Entry (obfuscated d.h; MPAndroidChart 2.x line-chart API).
package com.github.mikephil.charting.d;

public class h {

	public final float val;
	public final int xIndex;

	public h(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}
}
