/*
 * Every 100 ms after start, a timer tick through SpeedMonitorTask samples the received and sent
 * byte counts and appends one CSV row per interval to the report. The task calls stop after 6000
 * ticks, about ten minutes. Download bytes follow Config.skipWarmup (device-wide or the given
 * uid), while upload bytes and packets are always device-wide.
 */
package com.norvedor.traffic;

import android.net.TrafficStats;

import com.taldevio.Config;

import java.util.LinkedList;
import java.util.Queue;
import java.util.TimerTask;

public class SpeedMonitor {
	private static final String TAG = SpeedMonitor.class.getName();
	private java.util.Timer timer;
	private TimerTask task;
	private int uid = 0;
	private boolean running = false;
	boolean stopped = false;
	Queue<Long> rxBytes = new LinkedList<Long>();
	Queue<Long> timestamps = new LinkedList<Long>();
	Queue<Long> txBytes = new LinkedList<Long>();
	Queue<Long> txPackets = new LinkedList<Long>();
	private StringBuffer report = new StringBuffer();
	
	long ticks = 0;
	
	public SpeedMonitor() {
		report.append("cycleSpeed,cycleDelay,startPoint,cycleTraffic," +
				"cycleUlSpeed,cycleUlTraffic,cycleUlPacketNum\n");
	}
	
	final void sample() {
		if (!running) {
			// not started yet
			return;
		}
		long t1 = System.currentTimeMillis();
		long b1;
        if (Config.skipWarmup) {
            b1 = TrafficStats.getTotalRxBytes();
        } else {
            b1 = TrafficStats.getUidRxBytes(uid);
        }

		long b1UL = TrafficStats.getTotalTxBytes();
		long c1UL = TrafficStats.getTotalTxPackets();
		
		rxBytes.offer(b1);
		timestamps.offer(t1);
		txBytes.offer(b1UL);
		txPackets.offer(c1UL);
		
		// All four queues are offered and polled together, so each holds only the previous sample
		// and the current one.
		if (rxBytes.size() > 1) { // need at least 2 samples to derive speed
			Long b0 = rxBytes.poll();
			if (b0 == null) return;
			long t0 = timestamps.poll();
			long timeCycle = t1 - t0;
			
			long b0UL = txBytes.poll();
			long c0UL = txPackets.poll();
			
			long rxBps;
			long txBps;
			// Speeds are bytes*10*8/(ms/100), which is bit/s; a zero-length cycle divides by 1.0
			// instead of the elapsed time.
			if (timeCycle == 0) {
				rxBps = (long)((b1 - b0)*10L*8L / 1.0);
				txBps = (long)((b1UL - b0UL)*10L*8L / 1.0);
			} else {
				rxBps = (long)((b1 - b0)*10L*8L /((timeCycle)/100.0));
				txBps = (long)((b1UL - b0UL)*10L*8L /((timeCycle)/100.0));
			}
			
			// Speeds are divided by 1024 for the report: 12,800 bytes in 100 ms gives 1,024,000
			// bit/s and a value of 1000. Each row ends with a trailing comma before the newline.
			report.append((int)(rxBps / 1024) + ",");
			report.append(timeCycle + ",");
			report.append(t0 + ",");
			report.append((b1 - b0) + ",");
			
			report.append((int)(txBps / 1024) + ",");
			report.append((b1UL - b0UL) + ",");
			report.append((c1UL - c0UL) + ",");
			
			report.append("\n");
		}
	}

	private int myUid() {
		return android.os.Process.myUid();
	}
	
	public String getReport() {
		return report.toString();
	}
	
	public void start(int uid) {
		// A non-positive uid falls back to this process's own uid.
		this.uid = uid > 0 ? uid : myUid();
		running = true;
		timer = new java.util.Timer();
		task = new SpeedMonitorTask(this);
		timer.schedule(task, 0, 100); // check every 100 milliseconds
	}

	public void stop() {
		stopped = true;
		if (task != null)
			task.cancel();
		if (timer != null) {
			timer.purge();
			timer.cancel();
		}
	}
	
}
