/*
 * Main-thread handler for the result screen's timed messages. Message 2 is the auto-repeat tick
 * scheduled by the SpeedTestResultViewState constructor. Message 3 comes from ShareChartThread
 * once the chart is written and brings the hidden buttons back.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;

class ResultMessageHandler extends Handler {
	final SpeedTestResultViewState resultState;

	ResultMessageHandler(SpeedTestResultViewState resultState) {
		this.resultState = resultState;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 2:
			VideoTestManager.getInstance().decrementRemainingTests();
			if (VideoTestManager.getInstance().hasRemainingTests()) {
				// Clicking the try button runs TryClickListener, so the next test starts through
				// the same path as a manual click.
				resultState.tryButton.performClick();
			}
			else {
				VideoTestManager.getInstance().setMaxRetries("5");
			}
			break;
		case 3:
			resultState.tryButton.setVisibility(View.VISIBLE);
			resultState.backToStartButton.setVisibility(View.VISIBLE);
		}
		super.handleMessage(message);
	}
}
