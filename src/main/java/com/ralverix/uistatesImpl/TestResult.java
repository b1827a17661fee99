/*
 * Plain holder for one traffic test's timing, server, location and network fields, tied to the
 * TrafficMonitor that creates it. Numeric fields start at 0 until set. endTime, url and
 * serverAddress have setters but no getters in this class.
 */
package com.ralverix.uistatesImpl;

public class TestResult {
	private long timestamp;
	private long endTime;
	private String url;
	private String serverAddress;
	private double gpsLatitude;
	private double gpsLongitude;
	private double latBaidu;
	private double lonBaidu;
	private long startTime;
	private long duration;
	private String networkType;
	private long sampleCount;
	final TrafficMonitor owner;
	private String tag;
	
	public TestResult(TrafficMonitor owner) {
		this.owner = owner;
		// The tag starts empty rather than null, so appendTag can concatenate from the first call.
		this.tag = "";
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setGpsLongitude(double gpsLongitude) {
		this.gpsLongitude = gpsLongitude;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public double getGpsLongitude() {
		return gpsLongitude;
	}

	public void setLonBaidu(double lonBaidu) {
		this.lonBaidu = lonBaidu;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public double getLonBaidu() {
		return lonBaidu;
	}

	/**
	 * Each call adds an underscore and then the value: appending "a" and then "b" to the empty tag
	 * gives "_a_b".
	 */
	public void appendTag(String tag) {
		this.tag = this.tag + "_" + tag;
	}

	public void setGpsLatitude(double gpsLatitude) {
		this.gpsLatitude = gpsLatitude;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getTag() {
		return tag;
	}

	public void setLatBaidu(double latBaidu) {
		this.latBaidu = latBaidu;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setSampleCount(long sampleCount) {
		this.sampleCount = sampleCount;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getDuration() {
		return duration;
	}

	public long getSampleCount() {
		return sampleCount;
	}

	public double getGpsLatitude() {
		return gpsLatitude;
	}

	public double getLatBaidu() {
		return latBaidu;
	} 
}
