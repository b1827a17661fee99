/*
 * Samples downlink speed during one playback period and derives peak speeds for start-up windows.
 * start() starts both monitors with the period index and a Timer that runs a PeriodTask every 100
 * ms. Each tick pushes the instant speed to the listener until stop() runs or the duration cap
 * passes. stop() records the final speed and the recent-average bandwidth. The getInitPeek methods
 * scan the speed log report for the peak up to a window end, then raise it to the VideoInfo's own
 * end speed when that is higher.
 */
package com.ralverix.externInterfaces.netprobe;

import android.util.Log;

import com.ralverix.uistatesImpl.PlayerEventListener;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;
import com.norvedor.traffic.DownlinkSpeedMonitor;
import com.norvedor.traffic.SpeedMonitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PeriodSpeedCalculator {
	private static final String LOG_TAG = PeriodSpeedCalculator.class.getName();

	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Cap on the tick run in ms, shared by all instances because it is static. At 600000 ms,
	 * PeriodTask stops on tick 6001, the first where tickCount*100 exceeds it.
	 */
	static int maxDurationMs = 10*60*1000;
	long tickCount = 0;
	/**
	 * Set first in stop(), so ticks still queued afterwards neither report speed nor call stop()
	 * again.
	 */
	boolean finished = false;
	private double currentSpeed = 0;
	private int bandwidth = 0;
	DownlinkSpeedMonitor speedRecorder = new DownlinkSpeedMonitor();
	private SpeedMonitor speedLog = new SpeedMonitor();
	private int periodIndex;
	PlayerEventListener listener;
	
	public PeriodSpeedCalculator(PlayerEventListener listener)
	{
		speedRecorder.setSampleInterval(100);
		this.listener = listener;
	}
	
	// Highest logged speed up to the given time, or -1 if no time or log is available.
	private double getPeekSpeedBefore(long untilwhen) {
		double peekspeed = 0;
		// Each report line is read as comma fields, with the time in field 2 and the speed in
		// field 0. Lines with fewer than 4 fields or unparsable numbers are skipped.
		String speedLog = this.speedLog.getReport();
		if (untilwhen > 0 && speedLog != null) {  
			String[] logArray = speedLog.split("\n");
				
			long lastIndex=0;
			for (int i=0; i<logArray.length; i++)
			{
				String[] record = logArray[i].split(",");
				if(record.length>=4)
				{
					try{
						if(Long.parseLong(record[2]) > untilwhen)
						{
							// The scan stops at the first record later than untilwhen and keeps
							// records up to two lines before it. For times 100, 200, 300 and
							// untilwhen 250, record 2 exceeds, lastIndex is 0 and only the first
							// record counts. If neither branch fires, lastIndex stays 0.
							lastIndex = i-2;
							break;
						}
						else if(i==(logArray.length-1)){
							lastIndex = i;
							break;
						}
							
					}catch(Exception e){
					}
				}	
			}
			// Returns 0 when nothing in range parses, unlike the -1 of the no-log case.
			for(int i=0;i<=lastIndex;i++)
			{
				String[] record = logArray[i].split(",");
				try{
					long value = Long.parseLong(record[0]);
					if(peekspeed < value)
						peekspeed = value;
				}catch(Exception e){	
				}
			}
		}
		else {
			peekspeed = -1;
		}
		return peekspeed;
	}
	
	public double getInitPeekSpeed(VideoInfo info) {

		// The window end is absolute: start time plus the create-to-play delay. A -1 from the log
		// is replaced by any positive stored init-end speed.
		long currentEndTime = info.getStartCreateTime() + info.getCreate_to_play_time();
		double peekspeedinperiod = getPeekSpeedBefore(currentEndTime);
		if(info.getInitEndDLSpeed()>0 && peekspeedinperiod<info.getInitEndDLSpeed())
			peekspeedinperiod = info.getInitEndDLSpeed();
		return peekspeedinperiod;
	}
	
	public void start() {
	
		// periodIndex must be set through setPeriodIndex before this call; otherwise both monitors
		// start with 0.
		speedRecorder.start(periodIndex);
		speedLog.start(periodIndex);
		if(TestSettingPrefsActivity.isOverrideEnabled())
			maxDurationMs = 60*1000*10;
		timer=new Timer(); 
		timerTask=new PeriodTask(this); 		
		timer.schedule(timerTask, 0, 100);
	}

	public void setPeriodIndex(int index) {
		periodIndex = index;
	}

	public double getInitPeekSpeedUserDefined(VideoInfo info) {

		long startTime = info.getStartCreateTime();
		long initEndTime = startTime + info.getCreate_to_play_timeUserDefined();
		double peekspeedinperiod = getPeekSpeedBefore(initEndTime);
		Log.i(LOG_TAG,"getInitPeekDLSpeedUserDefined initEndTime:"+initEndTime+", initpeedinperiod:"+peekspeedinperiod);
		
		if(info.getInitEndDLSpeedUserDefined()>0 && peekspeedinperiod<info.getInitEndDLSpeedUserDefined())
			peekspeedinperiod = info.getInitEndDLSpeedUserDefined();
		
		return peekspeedinperiod;
	}
	
	public void stop() {
		finished = true;
    	Log.i(LOG_TAG,"PeriodSpeedCalculator end periodic output");
		// Index 1 of the stream speeds is kept as the final speed, while ticks report index 0.
		this.currentSpeed = speedRecorder.getStreamSpeeds()[1];
		this.bandwidth = speedRecorder.getRecentAverage()	;
		Log.i(LOG_TAG, "PeriodSpeedCalculator currentSpeed: " + this.currentSpeed+" networkCapibilityBandwidth:"+this.bandwidth);
		this.listener.onBufferRatioUpdate(currentSpeed);
		if (timerTask != null) {
			timerTask.cancel();
		}
		if(timer != null) {
			timer.purge();
			timer.cancel();
		}
		speedRecorder.stop();
		speedLog.stop();
 
	}

	public double getCurrentSpeed() {
		return this.currentSpeed;
	}

	public int getInitPeekSpeed2Seconds(VideoInfo info) {

		long currentEndTime2Seconds = info.getStartCreateTime() + info.getCreate_to_play_time2Seconds();
		double peekspeedinperiod = getPeekSpeedBefore(currentEndTime2Seconds);
		if(info.getInitEndDLSpeed2Seconds()>0 && peekspeedinperiod<info.getInitEndDLSpeed2Seconds())
			peekspeedinperiod = info.getInitEndDLSpeed2Seconds();
		return (int) peekspeedinperiod;
	}

	public int getBandwidth() {
		return bandwidth ;
	}

	public int getInitPeekSpeedOtt(VideoInfo info) {

		// A non-positive OTT delay returns 0 without scanning the log.
		if (info.getCreate_to_play_timeOTT() <= 0)
			return 0;
		else
		{
			double peekspeedinperiod = getPeekSpeedBefore(info.getStartCreateTime() + info.getCreate_to_play_timeOTT());
			if(info.getInitEndDLSpeedOTT()>0 && peekspeedinperiod<info.getInitEndDLSpeedOTT())
				peekspeedinperiod = info.getInitEndDLSpeedOTT();
			return (int) peekspeedinperiod;
		}
	}

	public String getSpeedLog() {
		return speedLog.getReport();
	}
	
	/**
	 * Builds the four start-up windows as PeriodEntry items and sorts them by window time
	 * ascending; speeds play no part in the order.
	 */
	public void sortCandidates(VideoInfo info)
	{
		PeriodEntry create_to_play_time2Seconds = new PeriodEntry(this, info.getCreate_to_play_time2Seconds(), info.getInitPeekDLSpeed2Seconds());
		PeriodEntry create_to_play_timeOTT = new PeriodEntry(this, info.getCreate_to_play_timeOTT(), info.getInitPeekDLSpeedOTT());
		PeriodEntry create_to_play_time = new PeriodEntry(this, info.getCreate_to_play_time(), (long) info.getInitPeekDLSpeed());
		PeriodEntry create_to_play_timeUserDefined = new PeriodEntry(this, info.getCreate_to_play_timeUserDefined(), info.getInitPeekDLSpeedUserDefined());
		List<PeriodEntry> candidates = new ArrayList<>();
		candidates.add(create_to_play_time2Seconds);
		candidates.add(create_to_play_timeOTT);
		candidates.add(create_to_play_time);
		candidates.add(create_to_play_timeUserDefined);
		Collections.sort(candidates);
	}
}
