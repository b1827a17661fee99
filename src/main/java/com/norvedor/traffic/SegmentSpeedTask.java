package com.norvedor.traffic;

import java.util.TimerTask;

class SegmentSpeedTask extends TimerTask {
	final SegmentSpeedMonitor monitor;

	SegmentSpeedTask(SegmentSpeedMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void run() {
		monitor.ticks++;
		// Stops after the tick count times the interval exceeds 30 s, for example 16 ticks at 2000
		// ms.
		if (monitor.ticks * monitor.interval > 30000 && !monitor.stopped) {
			// stop downlink speed recorder after 30 second
			monitor.stop();
			return;
		} else if (monitor.stopped) {
			// if ticking after stop
			return;
		}
		monitor.sample();
	}
}
