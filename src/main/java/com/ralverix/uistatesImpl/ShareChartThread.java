/*
 * Worker thread that writes the share chart for the current activity, then queues message 3 on the
 * handler so the buttons hidden for the share reappear after 1000 ms.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.chart.impl.ChartLoader;

class ShareChartThread extends Thread {
	final SpeedTestResultViewState resultState;

	ShareChartThread(SpeedTestResultViewState resultState) {
		this.resultState = resultState;
	}

	@Override
	public void run() 
	{
		ChartLoader.getInstance().generateChart(resultState.stateContext.getFragment().getActivity(), 3);
		resultState.messageHandler.sendEmptyMessageDelayed(3, 1000L);
	}
}
