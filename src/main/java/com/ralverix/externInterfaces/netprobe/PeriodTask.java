/*
 * Timer tick for PeriodSpeedCalculator, run every 100 ms on the Timer thread. It counts ticks and
 * calls stop() once the cap is passed; otherwise it reports index 0 of the stream speeds.
 */
package com.ralverix.externInterfaces.netprobe;

import java.util.TimerTask;

class PeriodTask extends TimerTask {
	final PeriodSpeedCalculator owner;

	PeriodTask(PeriodSpeedCalculator calculator) {
		owner= calculator;
	}

	@Override
	public void run() {
		owner.tickCount ++;
		if( owner.tickCount*100 > PeriodSpeedCalculator.maxDurationMs && owner.finished== false)
		{
			owner.stop();
		}
		else if (owner.finished == false)
		{
			int[] instantspeed = owner.speedRecorder.getStreamSpeeds();
			owner.listener.onSpeedUpdate(instantspeed[0]);
		}
	}
}
