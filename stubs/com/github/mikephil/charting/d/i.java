// Stand-in for the chart library's LineData (obfuscated d.i; MPAndroidChart 2.x line-chart API): the x
// labels and the data sets that the LineChart stand-in draws.
package com.github.mikephil.charting.d;

import java.util.ArrayList;
import java.util.List;

public class i {

	public final List<String> xVals = new ArrayList<String>();
	public final List<j> dataSets = new ArrayList<j>();

	/** setValueTextColor: for the data sets held now */
	public void b(int color) {
		for (j set : dataSets) set.f(color);
	}

	/** getDataSetByIndex, null if there is none */
	public j a(int index) {
		return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
	}

	/** addDataSet */
	public void a(j set) { dataSets.add(set); }

	/** addXValue */
	public void a(String xVal) { xVals.add(xVal); }

	/** addEntry to the data set at that index */
	public void a(h entry, int dataSetIndex) { dataSets.get(dataSetIndex).entries.add(entry); }

	/** getXValCount */
	public int k() { return xVals.size(); }
}
