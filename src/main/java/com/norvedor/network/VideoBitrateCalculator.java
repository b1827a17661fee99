/*
 * Models how long a video stream takes to fill its start-up buffer over TCP, and searches for a
 * rate that fits a time limit. Each estimate caps the rate at 8*mss/(unitScale*rtt*sqrt(lossRate))
 * and counts the window-doubling rounds until the window covers that rate times rtt. It then
 * credits the data those rounds carry and charges the rest at targetUtilization of the rate, plus
 * fixed overhead terms. findMaxBitrate checks the time under the cap alone, then calls
 * estimateDownloadTime with rising rates.
 */
package com.norvedor.network;

import android.util.Log;

public class VideoBitrateCalculator {
	/**
	 * overheadFactor rounds are added in transferMode 0 and extraDelayRounds in mode 1; unitScale
	 * converts between rate and size units; initialRoundCount is a flat addition;
	 * targetUtilization shrinks the usable rate.
	 */
	double overheadFactor = 2.5;
	int extraDelayRounds = 0;
	double unitScale = 1000;
	int initialRoundCount = 10;
	int streamLevel = 1;
	double targetUtilization = 0.95;
	/**
	 * Set only by a completed findMaxBitrate search, from computeSlowStartRounds at the found
	 * rate; it stays 0 before that.
	 */
	int estimatedBitrate = 0;
	
	double min(double a, double b) {
		if (a<b)
			return a;
		return b;
	}

	public int getEstimatedBitrate() {
		return estimatedBitrate;
	}
	/**
	 * The second argument serves as the round-trip value. Example: mss 1460, rtt 50 and lossRate
	 * 0.0001 give a cap of 23.36. With throughput 0 that cap is used, so bDP is 1,168,000, and
	 * with preloadInitialWindow 10 the ratio to 116,800 is 10, giving 4 rounds. With packetSize
	 * 1460 those rounds carry 219; a preloadSize of 500 leaves 281, which costs ceil(2248/22.192)
	 * = 102, so the result is ceil(50*6.5+102) = 427.
	 */
	int computeSlowStartRounds(VideoParams p,double rtt,double throughput_bps) {
		double cc = (double)p.packetSize;
		double ssthresh_pkt = p.preloadSize;
		Double tp_tcp_pkt_rt = 8*(double)p.mss/(unitScale*rtt*Math.sqrt(p.lossRate)); 
		double throughput_est_tcp_bps = throughput_bps/unitScale;
		// A zero measured throughput falls back to the cap; a lossRate of 0 makes the cap
		// infinite, so min picks the measured value.
		if (throughput_est_tcp_bps == 0) {
			throughput_est_tcp_bps = tp_tcp_pkt_rt;
		}
		Double bDP = min(tp_tcp_pkt_rt,throughput_est_tcp_bps)*rtt*unitScale;
		int nRounds_bDP = (int)Math.ceil( (Math.log(bDP/(8*p.preloadInitialWindow*(double)p.mss)))/(Math.log(2)) );
		// A negative count means bDP is below one initial window.
		if (nRounds_bDP<0) {
			nRounds_bDP = 0;
		}
		double possibleDownload = (double)p.preloadInitialWindow * cc * (Math.pow(2, nRounds_bDP) - 1);
		possibleDownload = Math.ceil(possibleDownload/unitScale);
		double possibleRtt = 0;
		if (possibleDownload < ssthresh_pkt) {
			double defic = ssthresh_pkt - possibleDownload;
			int defic_time = 0;
			defic_time = (int)  Math.ceil(defic * 8 / (min(tp_tcp_pkt_rt,throughput_est_tcp_bps) * targetUtilization));
			possibleRtt = Math.abs((double)nRounds_bDP)+(double)overheadFactor;
			possibleRtt = Math.ceil(rtt*possibleRtt+defic_time);
		}else {
			// When the ramp-up rounds already cover preloadSize, only the rounds needed for
			// preloadSize itself plus overheadFactor are charged.
			possibleRtt = (double) Math.ceil(Math.log((ssthresh_pkt  * unitScale / (p.packetSize*p.preloadInitialWindow) ))/Math.log(2));
			possibleRtt = (double) Math.ceil(rtt*(overheadFactor+possibleRtt));
		}
		return (int) possibleRtt;
	}
	/**
	 * Returns -1 for a non-positive rate or rtt or a negative probe_tp, and 0 for any transferMode
	 * other than 0 or 1.
	 */
	int estimateDownloadTime (VideoParams p,double downloadTP_bps, double rtt, double probe_tp) {
		if (downloadTP_bps<=0 || rtt<=0 || probe_tp<0) {
			return -1;
		}
		int ssExtraTime = 0;
		Double download_tp_temp = downloadTP_bps/unitScale;
		int download_time = 0;
		int download_initial_time_sun = 0;
		double download_sun = (double)p.bitrate * (double)p.bufferDuration/8.0;
		// Only mode 0 without preload state subtracts preloadSize, and adds the slow-start term
		// when preloadSize and probe_tp are positive.
		if (p.transferMode == 0 && p.preloadState == 0) {
			download_sun = (double)p.bitrate * (double)p.bufferDuration/8.0 - (double)p.preloadSize;
			if (p.preloadSize>0.0f && probe_tp>0) {
				ssExtraTime = computeSlowStartRounds(p,probe_tp,downloadTP_bps);
			}
		}
		int round_min_num = 0;
		Double initialDownloadTime = 0.0;
	
		Double tp_tcp_pp = 8*(double)p.mss/(unitScale*rtt*Math.sqrt(p.lossRate));
	
		//求满载前的轮数
		round_min_num =(int) Math.ceil(Math.log(min(tp_tcp_pp,download_tp_temp)*rtt*unitScale/(p.initialWindow*(double)p.mss*8))/Math.log(2));
		if(round_min_num < 0)
			round_min_num = 0;
	
		//求满载前的所能下载的容量
		double maxCapibility = ((double)p.initialWindow * ((double)Math.pow(2,round_min_num)-1) * p.packetSize);
		maxCapibility = Math.ceil(maxCapibility/unitScale);
	
		download_initial_time_sun = (int) (rtt * round_min_num);
		//如果满载前容量小于视频的第一个分块
		double download_time_sun_entire = 0;
		if(maxCapibility < download_sun) {
			download_time_sun_entire = download_sun - maxCapibility;
			// The remainder beyond what the ramp-up rounds carry is charged at targetUtilization
			// of the smaller of the two rates.
			download_time_sun_entire =(int) Math.ceil((download_time_sun_entire * 8)/(min(download_tp_temp,tp_tcp_pp) * targetUtilization));
		}
		if (p.transferMode==0) {
			if (maxCapibility<download_sun) {
				initialDownloadTime = Math.ceil(download_time_sun_entire + download_initial_time_sun + overheadFactor * rtt) + p.extraRtts*rtt  + ssExtraTime + initialRoundCount;
			}else {
				// Math.abs turns a quotient below 1, whose log is negative, into a positive round
				// count.
				download_time = (int)Math.ceil((Math.ceil(Math.abs(Math.log((download_sun *unitScale)/(p.packetSize*p.initialWindow))/Math.log(2)))+ overheadFactor)*rtt + p.extraRtts*rtt  + ssExtraTime + initialRoundCount);
				initialDownloadTime = Double.valueOf(download_time);
			}
		}else if (p.transferMode==1) {
			if (maxCapibility<download_sun) {
				initialDownloadTime = Math.ceil(download_initial_time_sun + download_time_sun_entire + extraDelayRounds * rtt) + p.extraRtts*rtt  + initialRoundCount;
			}else {
				// Mode 1 takes log2 of the quotient plus one, uses extraDelayRounds instead of
				// overheadFactor, and adds no slow-start term.
				download_time = (int)Math.ceil((Math.ceil(Math.abs(Math.log(((download_sun*unitScale)/(p.packetSize*p.initialWindow))+1)/Math.log(2)))+extraDelayRounds)*rtt  + p.extraRtts*rtt  + initialRoundCount);
				initialDownloadTime = Double.valueOf(download_time);
			}
		}
		return initialDownloadTime.intValue();
	}
	
	public int findMaxBitrate(VideoParams p,int initialTime,double rtt,double probe_tp) {
		int ssExtraTime = 0;
		Log.i("Video.bitrate", "" + p.bitrate);
		Log.i("Video.bitrate", "" + p.bufferDuration);
		Log.i("Video.bitrate", "" + p.packetSize);
		Log.i("Video.bitrate", "" + p.mss);
		Log.i("Video.bitrate", "" + p.transferMode);
		Log.i("Video.bitrate", "" + p.preloadState);
		Log.i("Video.bitrate", "" + p.lossRate);
		Log.i("Video.bitrate", "" + p.extraRtts);
		
		int download_sun =(int) ((double)p.bitrate * (double)p.bufferDuration/8.0);
		
		Log.i("InitBuffer", "" + download_sun);
		
		// Here the preload subtraction depends only on preloadState, and the slow-start term is
		// computed with throughput 0, so it uses the loss-based cap.
		if (p.preloadState == 0) {
			download_sun = (int)((double)p.bitrate * (double)p.bufferDuration/8.0 - (double)p.preloadSize);
			if (p.preloadSize>0.0f && probe_tp >0) {
				ssExtraTime = computeSlowStartRounds(p,probe_tp,0);
			}
		}
		int download_initial_time_sun = 0;
		Log.i("m3u8DownloadLatency", "" + ssExtraTime);
		int maxRTT = 0;
	
		Double tp_tcp_pp = 8*(double)p.mss/(unitScale*rtt*Math.sqrt(p.lossRate));
		Log.i("TcpRate", "" + tp_tcp_pp);
		//求满载前的轮数
		int round_min_num = (int) Math.ceil(Math.log(tp_tcp_pp*rtt*unitScale/(p.initialWindow*(double)p.mss*8))/Math.log(2));
		if(round_min_num < 0)
			round_min_num = 0;
		Log.i("RttNum", "" + round_min_num);
		//求满载前的所能下载的容量
		double maxCapibility = ((double)p.initialWindow * ((double)Math.pow(2,round_min_num)-1) * p.packetSize);
		maxCapibility = Math.ceil(maxCapibility/unitScale);
		Log.i("HaveInitBuffer", "" + maxCapibility);
		// The cast applies to rtt alone, so a fractional rtt is truncated before the multiply.
		download_initial_time_sun = (int) rtt * round_min_num;
		//如果满载前容量小于视频的第一个分块
		double download_time_sun_entire = 0;
		if(maxCapibility < (double)download_sun) {
			download_time_sun_entire = (double)download_sun - maxCapibility;
			download_time_sun_entire = Math.ceil((download_time_sun_entire * 8)/(tp_tcp_pp *targetUtilization));
		}
		Log.i("normalTime", "" + download_time_sun_entire);
		if (p.transferMode==0) {
			if (maxCapibility<download_sun) {
				maxRTT = (int) (Math.ceil(download_time_sun_entire + download_initial_time_sun + overheadFactor * rtt) + p.extraRtts*rtt + initialRoundCount  + ssExtraTime);
			}else {
				double download_initial_time =  Math.ceil(Math.abs(Math.log((download_sun *unitScale)/(p.packetSize*p.initialWindow))/Math.log(2)))+ overheadFactor;
				maxRTT = (int) Math.ceil(download_initial_time * rtt + p.extraRtts*rtt + initialRoundCount + ssExtraTime);
			}
		}else if (p.transferMode==1) {
			if (maxCapibility<download_sun) {
				maxRTT = (int) (Math.ceil(download_initial_time_sun + download_time_sun_entire + this.extraDelayRounds * rtt) + p.extraRtts*rtt  + this.initialRoundCount);
			}else {
				double download_initial_time_entire =  Math.ceil(Math.abs(Math.log((download_sun *unitScale)/(p.packetSize*p.initialWindow) + 1)/Math.log(2))) + this.extraDelayRounds;
				maxRTT = (int) Math.ceil(download_initial_time_entire * rtt + p.extraRtts*rtt  + this.initialRoundCount);
			}
		}
	
		int needTime = 0;
	
		// If even the cap-only time exceeds initialTime, the method returns -1 without searching.
		if (maxRTT > initialTime) {
			return -1;
		}else {
			// coarse-to-fine search for the lowest rate whose download time fits in initialTime
			double maxRateGaps = 10000.0;
			double currentRate = 1.0;
			while (true)
			{
				needTime = this.estimateDownloadTime(p, currentRate, rtt,probe_tp);
				if (needTime<=initialTime) {
					break;
				}
				currentRate = currentRate + maxRateGaps;
			}
			currentRate = Math.max(currentRate - maxRateGaps, 1.0);
			maxRateGaps  = maxRateGaps / 10;
			while (true)
			{
				needTime = this.estimateDownloadTime(p, currentRate, rtt,probe_tp);
				if (needTime<=initialTime) {
					break;
				}
				currentRate = currentRate + maxRateGaps;
			}
			currentRate = Math.max(currentRate - maxRateGaps, 1.0);
			maxRateGaps  = maxRateGaps / 10;
			while (true)
			{
				needTime = this.estimateDownloadTime(p, currentRate, rtt,probe_tp);
				if (needTime<=initialTime) {
					break;
				}
				currentRate = currentRate + maxRateGaps;
			}
			currentRate = Math.max(currentRate - maxRateGaps, 1.0);
			maxRateGaps  = maxRateGaps / 10;
			while (true)
			{
				needTime = this.estimateDownloadTime(p, currentRate, rtt,probe_tp);
				if (needTime<=initialTime) {
					break;
				}
				currentRate = currentRate + maxRateGaps;
			}
			currentRate = Math.max(currentRate - maxRateGaps, 1.0);
			maxRateGaps  = maxRateGaps / 10;
			while (true)
			{
				needTime = this.estimateDownloadTime(p, currentRate, rtt,probe_tp);
				if (needTime<=initialTime) {
					break;
				}
				currentRate = currentRate + maxRateGaps;
			}
			// The last pass has no step back, so the returned rate is the first fitting one in
			// steps of one.
			this.estimatedBitrate = computeSlowStartRounds(p,probe_tp,currentRate);
			return (int)currentRate;
		}
	
	}
	/**
	 * Counts doubling rounds for the total segment bytes against one initial window; e.g. 10
	 * segments of 146000 with initialWindow 10 and mss 1460 give log2(12.5), rounded up to 4. The
	 * byte product is int arithmetic and wraps above Integer.MAX_VALUE.
	 */
	public int estimateRoundsForSize(VideoParams p,int numSegments,int segmentSizeBytes) {
		// A quotient at or below 1 makes the log zero, negative or infinite.
		// Results at or below 0 become 1.
		int rounds = (int)Math.ceil(Math.log((double)(segmentSizeBytes*numSegments)/(p.initialWindow*p.mss*8))/Math.log(2));
		if (rounds<=0) {
			return 1;
		}
		return rounds;
	}

}
