/*
 * Measures an app's download rate in two independent ways. start takes a baseline of
 * TrafficCounter counters and launches DownlinkSpeedThread, which calls countLowSamples every
 * sampleIntervalMs until stop. getStreamSpeeds then averages each counter since start, leaving out
 * the stalled intervals. sampleSpeeds instead polls TrafficStats on each call, keeps a ten-sample
 * window and records a peak and a history that getRecentAverage summarises; nothing is measured
 * until start sets running.
 */
package com.norvedor.traffic;

import android.net.TrafficStats;

import com.taldevio.Config;
import com.norvedor.network.TaskExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

public class DownlinkSpeedMonitor {
	static final String TAG = DownlinkSpeedMonitor.class.getName();

	long sampleIntervalMs = 2000;
    private int bytesPerKb = 1024;
	/**
	 * Per-counter number of sampling intervals with almost no traffic; only indices 0 and 2 are
	 * ever incremented.
	 */
	private int[] stallCounts = {0,0,0,0};

	private boolean running = false;
	boolean stopped = false;
	int uid = 0;
    private long[] baselineCounters;
	private long startTime = 0;
	private int[] lastSpeeds = {0, 0, 0, 0};
	
	Queue<String> rxSamples = new LinkedList<String>();//in bytes
	Queue<Long> rxLongs = new LinkedList<Long>();
	Queue<String> timeSamples = new LinkedList<String>();//in millisecond
	Queue<Long> timeLongs = new LinkedList<Long>();
	private int peakSpeed = 0;
	private int sampleCounter = 0;
	private ArrayList<Integer> speedHistory = new ArrayList<Integer>();
	
	private StringBuffer report = new StringBuffer();
	
	public DownlinkSpeedMonitor() {
		report.append("cycleSpeed,cycleDelay,startPoint,cycleTraffic\n");
	}

	/**
	 * With the default 2000 ms interval the stall threshold is 2048 bytes per interval. The
	 * interval is divided by 1000 in integer math, so any interval under 1000 ms gives a threshold
	 * of 0, and then only intervals with no growth count.
	 */
	final void countLowSamples(long[] b1, long[] b0){
        final long[] traffic=new long[]{
        		b1[0] - b0[0],
        		b1[1] - b0[1],
        		b1[2] - b0[2],
        		b1[3] - b0[3]};
        for (int i = 0; i < stallCounts.length; i++) {
            // a sample with at most 1 KB per second counts as a stall (streams 0 and 2 only)
            if (traffic[i] <= (sampleIntervalMs / 1000) * bytesPerKb) {
                if (i==0 || i==2) stallCounts[i]++;
            }
        }
    }

	public static int myUid() {
        return android.os.Process.myUid();
	}

	public void stop() {
		// Only sets the flag the sampling thread polls, so the thread exits after its current
		// sleep; before start this has no effect.
		if (running) stopped = true;
	}

	public void start(int uid) {
		// A non-positive uid falls back to this process's own uid.
		this.uid = (uid > 0) ? uid : myUid();
		running = true;
        baselineCounters = TrafficCounter.getCurrentCounters(this.uid);
		startTime = System.currentTimeMillis();
		DownlinkSpeedThread thread = new DownlinkSpeedThread(this, "record downlink speed");
        TaskExecutor.getInstance().execute(thread);
	}

	public void setSampleInterval(long msec) {
		sampleIntervalMs = msec;
	}

	/**
	 * Returns bits per millisecond (kbit/s) per counter, with stalled intervals removed from the
	 * elapsed time: 1,000,000 bytes over 4000 ms with one stall at 2000 ms gives 8,000,000 / 2000
	 * = 4000. The same array instance is returned on every call.
	 */
	public int[] getStreamSpeeds() {
        if (!running) return new int[] {0, 0, 0, 0};
        final long[] traffic = TrafficCounter.getCurrentCounters(this.uid);
        for (int i = 0; i < baselineCounters.length; i++) {
            final long diffByte = traffic[i] - baselineCounters[i];
            final long durationTime = System.currentTimeMillis() - startTime
                    - sampleIntervalMs * stallCounts[i];
            final long duration = System.currentTimeMillis() - startTime;
			lastSpeeds[i] = durationTime > 0 ? (int) (diffByte * 8 / durationTime) : 0;//convert to kbps
        }
        return lastSpeeds;
	}
	
	/**
	 * Returns {current, peak} in units of 1024 bit/s. Speed is bits per second over the window
	 * from the oldest queued sample, computed as bytes*10*8/(ms/100), so 250,000 bytes over 2000
	 * ms gives 1,000,000. Up to ten samples the oldest is only peeked, so the window grows; from
	 * the eleventh it is removed, which keeps a sliding window. Every call adds to the history,
	 * including a first call that yields 0.
	 */
	public int[] sampleSpeeds(){
		if (!running) return new int[] {0, 0};
		long t1 = System.currentTimeMillis();
		long b1 = Config.skipWarmup ? TrafficStats.getTotalRxBytes() : TrafficStats.getUidRxBytes(uid);
		int cycleSpeed = 0;
		rxSamples.offer("" + b1);
		timeSamples.offer("" + t1);
		if(rxSamples.size() > 1){
			//need at least 2 samples to derive speed
			if(rxSamples.size() <= 10){
				String rxTemp = rxSamples.peek();
				if(rxTemp != null){
					long b0 = Long.parseLong(rxTemp);
					String timeTemp = timeSamples.peek();
					long t0 = Long.parseLong(timeTemp);
					long timeCycle = t1 - t0;
					if(timeCycle != 0){
						cycleSpeed = (int) ((b1 - b0) * 10.0 * 8.0 / ((timeCycle) / 100.0));
					}else{
						cycleSpeed = (int) ((b1 - b0) * 10.0 * 8.0 / (rxLongs.size() - 1));
					}
				}
			}else{
				//keep 10 numbers
				String temp = rxSamples.poll();
				if(temp != null){
					long b0 = Long.parseLong(temp);
					String timeTemp = timeSamples.poll();
					long t0 = Long.parseLong(timeTemp);
					long timeCycle = t1 - t0;
					if (timeCycle == 0) {
						cycleSpeed = (int) ((b1 - b0) * 8);
					} else {
						cycleSpeed = (int) ((b1 - b0) * 10.0 * 8.0 / ((timeCycle) / 100.0));
					}
				}
			}
		}
		if(peakSpeed < cycleSpeed){
			peakSpeed = cycleSpeed;
		}
		speedHistory.add(cycleSpeed);
		return new int[] {cycleSpeed / 1024, peakSpeed / 1024};
	}
	/**
	 * Averages the five highest recorded speeds, then divides by 1024; with fewer than five
	 * samples it falls back to the peak. For example, top values of 500k, 600k, 700k, 800k and
	 * 900k sum to 3,500,000, giving 700,000 / 1024 = 683.
	 */
	public int getRecentAverage(){
		int speed = 0;
		//average of the five highest speeds
		Object[] speedArr = speedHistory.toArray();
		Arrays.sort(speedArr);
		if(speedArr.length >= 5){
			int sum = 0;
			for(int i = speedArr.length - 1; i > speedArr.length - 6; i--){
				sum = sum + (Integer) speedArr[i];
			}
			speed = (sum / 5) / 1024;
		}else{
			speed = peakSpeed / 1024;
		}
		return speed;
	}
}
