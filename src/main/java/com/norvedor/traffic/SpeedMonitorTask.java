package com.norvedor.traffic;

import java.util.TimerTask;

class SpeedMonitorTask extends TimerTask {
	final SpeedMonitor monitor;

	SpeedMonitorTask(SpeedMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void run() {
		monitor.ticks ++;
		// 6000 ticks of 100 ms is ten minutes.
		if (monitor.ticks * 100 > 600000 && !monitor.stopped) {
			// stop downlink speed recorder after 10 minutes
			monitor.stop();
			return;
		} else if (monitor.stopped) {
			// if ticking after stop
			return;
		}
		monitor.sample();
	}
}
