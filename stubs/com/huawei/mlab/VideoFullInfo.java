// Stand-in for the VideoFullInfo input bean of the app maker's own video-QoE scoring library (not to be
// had). Holds one played segment as the callers set it; units and codes as vMOS reads them.
package com.huawei.mlab;

public class VideoFullInfo {

	private double initialBufferTime;	// s
	private double videoPlayDuration;	// s
	private double stallingRatio;		// stall time / play time
	private double videoBitrate;		// kbps
	private int videoResolution;		// 0 <=360 .. 5 <=2160 (short side), -1 unknown
	private int videoCode;				// 0 H.264, 1 H.265, 2 VP9
	private int videoCodeProfile;		// 0 base, 1 main, 2 high

	public double getInitialBufferTime() { return initialBufferTime; }
	public void setInitialBufferTime(double v) { initialBufferTime = v; }
	public double getVideoPlayDuration() { return videoPlayDuration; }
	public void setVideoPlayDuration(double v) { videoPlayDuration = v; }
	public double getStallingRatio() { return stallingRatio; }
	public void setStallingRatio(double v) { stallingRatio = v; }
	public double getVideoBitrate() { return videoBitrate; }
	public void setVideoBitrate(double v) { videoBitrate = v; }
	public int getVideoResolution() { return videoResolution; }
	public void setVideoResolution(int v) { videoResolution = v; }
	public int getVideoCode() { return videoCode; }
	public void setVideoCode(int v) { videoCode = v; }
	public int getVideoCodeProfile() { return videoCodeProfile; }
	public void setVideoCodeProfile(int v) { videoCodeProfile = v; }
}
