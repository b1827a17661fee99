package com.ralverix.uistatesImpl;

import com.lorsavan.chart.impl.ChartLoader;

class ShareChartThread extends Thread {
	final SpeedTestResultViewState state2;

	ShareChartThread(SpeedTestResultViewState state2) {
		this.state2 = state2;
	}

	@Override
	public void run() 
	{
		// Saves the chart off the UI thread, then after one second message 3 shows the buttons
		// again.
		ChartLoader.getInstance().generateChart(state2.stateContext.getFragment().getActivity(), 3);
		state2.messageHandler.sendEmptyMessageDelayed(3, 1000L);
	}
}
