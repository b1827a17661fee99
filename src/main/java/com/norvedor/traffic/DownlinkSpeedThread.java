/*
 * Runs the background loop for DownlinkSpeedMonitor. It reads the counters once, then after each
 * sampleIntervalMs passes the new and previous readings to countLowSamples, so stalls are counted
 * per interval until the monitor's stopped flag is set.
 */
package com.norvedor.traffic;

import android.util.Log;

class DownlinkSpeedThread extends Thread {
	final DownlinkSpeedMonitor monitor;

	DownlinkSpeedThread(DownlinkSpeedMonitor monitor, String name) {
		super(name);
		this.monitor = monitor;
	}

	@Override
	public void run() {
		try {
		    Log.i(DownlinkSpeedMonitor.TAG, "start downlink speed monitor");
            long[] previous = TrafficCounter.getCurrentCounters(monitor.uid);

			while(!monitor.stopped){
				Thread.sleep(monitor.sampleIntervalMs);
                final long[] traffic = TrafficCounter.getCurrentCounters(monitor.uid);
                monitor.countLowSamples(traffic, previous);
                previous = traffic;
			}
		}
		catch (InterruptedException e) {
            e.printStackTrace();
		}
	}
}
