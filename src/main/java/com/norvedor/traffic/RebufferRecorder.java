/*
 * Builds a CSV of rebuffer episodes. startRebuffer writes the start time and remembers the
 * received-byte count; stopRebuffer completes the row with the stop time, the duration and the
 * bytes received in between. Calls must alternate start then stop, or rows lose or gain columns.
 * The byte count is device-wide when Config.skipWarmup is set, otherwise it is for the given uid.
 */
package com.norvedor.traffic;

import android.net.TrafficStats;

import com.taldevio.Config;

public class RebufferRecorder {

	// CSV rows: rebufferStart,rebufferStop,rebufferTime,rebufferTraffic(bytes)
	private StringBuffer report = new StringBuffer();
	private int uid = 0;
	private long rxBytesAtStart = 0;
	private long startTime = 0;
	
	public RebufferRecorder(int uid) {
		this.uid = uid;
		report.append("rebufferStart,rebufferStop,rebufferTime,rebufferTraffic\n");
	}
	
	public String getReport(){
		return report.toString();
	}
	
	public void startRebuffer(long startTimeStamp) {
		startTime = startTimeStamp;
		report.append(startTime + ",");
        if (Config.skipWarmup) {
            rxBytesAtStart = TrafficStats.getTotalRxBytes();
        } else {
            rxBytesAtStart = TrafficStats.getUidRxBytes(uid);
        }
	}
	
	public void stopRebuffer(long stopTime) {
		report.append(stopTime + ",");
		
		long rebufferTime = stopTime - startTime;
		long rebufferTraffic = 0;
        long bytesNow;
        if (Config.skipWarmup) {
            bytesNow = TrafficStats.getTotalRxBytes();
        } else {
            bytesNow = TrafficStats.getUidRxBytes(uid);
        }
        rebufferTraffic = (bytesNow - rxBytesAtStart);

		report.append(rebufferTime + "," + rebufferTraffic + "\n");
	}
}
