// Stand-in for the chart library's ColorTemplate (obfuscated i.a_2; MPAndroidChart 2.x line-chart API).
package com.github.mikephil.charting.i;

import android.graphics.Color;

public class a_2 {
	/** getHoloBlue */
	public static int a() { return Color.rgb(51, 181, 229); }
}
