/*
 * Samples received bytes on a java.util.Timer after start and appends one record per interval to a
 * report of ';'-separated rows of cycleDelay, startPoint and cycleTraffic. Timer ticks run through
 * SegmentSpeedTask, which calls stop once ticks times interval exceeds 30000 ms. Intervals whose
 * traffic is below the chunk-size threshold add to an idle total, which stop passes to
 * VideoTestManager.setStartTime.
 */
package com.norvedor.traffic;

import android.net.TrafficStats;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class SegmentSpeedMonitor {
	private static final String TAG = SegmentSpeedMonitor.class.getName();
	private Timer timer;
	private TimerTask task;
	int interval = 2000;
	private int uid = 0;
	private boolean running = false;
	boolean stopped = false;

    Queue<Long> rxBytes = new LinkedList<Long>();
    Queue<Long> timestamps = new LinkedList<Long>();
	private StringBuffer report = new StringBuffer();
	private int baseInterval = 2000;
	private long TRAFFIC_THRESHOLD = 1024;
	long ticks = 0;
	private long idleTime = 0;
	public SegmentSpeedMonitor() {
		report.append("cycleDelay,startPoint,cycleTraffic;");
	}
	private boolean isNumeric(String str){
	    Pattern pattern = Pattern.compile("^\\d+(\\.\\d+)?$");
	    return pattern.matcher(str).matches();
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
		
		rxBytes.offer(b1);
		timestamps.offer(t1);
		
		// Each sample is paired with the one before it: the older value is polled, so the queues
		// hold at most two entries. The first tick only stores a baseline.
		if (rxBytes.size() > 1) { // need at least 2 samples to derive speed
			Long b0 = rxBytes.poll();
			if (b0 == null) return;
			long t0 = timestamps.poll();
			long timeCycle = t1 - t0;
			
			long rxBps = 0;
			if (timeCycle == 0) {
				rxBps = (long) ((b1 - b0) * 10L * 8L / ((baseInterval) / 100.0));
			} else {
				rxBps = (long) ((b1 - b0) * 10L * 8L / ((timeCycle) / 100.0));
			}

			// cycles with less traffic than the threshold count as idle
			if (b1 - b0 < TRAFFIC_THRESHOLD) {
				idleTime = idleTime + timeCycle;
			}
			report.append(timeCycle + ",");
			report.append(t0 + ",");
			report.append((b1 - b0) + ";");
		}
	}

	private int myUid() {
		return android.os.Process.myUid();
	}

	public void start() {
		String chunkSize = VideoTestManager.getInstance().getChunkSize();
		// The threshold becomes the chunk size only when that is a plain number; otherwise the
		// previous value, 1024 at first, stays.
		if(isNumeric(chunkSize)){
			TRAFFIC_THRESHOLD = Integer.parseInt(chunkSize);
		}
		//设置sample间隔
		String maxWaitMs=VideoTestManager.getInstance().getMaxWaitMs();
		if(isNumeric(maxWaitMs)){
			// Wait times outside 100..2000 ms keep the current interval, yet baseInterval is still
			// reset to it whenever the value is numeric. With a 2000 ms interval, SegmentSpeedTask
			// stops on tick 16 (32000 > 30000), after 15 sampling ticks.
			if(Integer.parseInt(maxWaitMs)>=100 && Integer.parseInt(maxWaitMs)<=2000){
				interval = Integer.parseInt(maxWaitMs);
			}
			baseInterval = interval;
		}
		idleTime = 0;
		uid = myUid();
		running = true;
		timer = new java.util.Timer();
		task = new SegmentSpeedTask(this);
		timer.schedule(task, 0, interval); // check every interval milliseconds
	}

	public String getReport() {
		return report.toString();
	}

	/**
	 * Passes the idle total on every call; cancelling the task and the timer stops further ticks.
	 */
	public void stop() {
		stopped = true;
		VideoTestManager.getInstance().setStartTime(idleTime);
		if (task != null)
			task.cancel();
		if (timer != null) {
			timer.purge();
			timer.cancel();
		}
	}

}
