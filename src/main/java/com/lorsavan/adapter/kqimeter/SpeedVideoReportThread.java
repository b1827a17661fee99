/*
 * Background task run for each video-info event. It builds a fresh SpeedVideoEntity, with a set to
 * 8, from a VideoMetrics computed over the video and from raw VideoInfo values. It stores the
 * entity on the shared service and sends it through the tester proxy. Every value is converted to
 * text, and any exception is printed and the report dropped.
 */
package com.lorsavan.adapter.kqimeter;

import com.norvedor.entity.VideoInfo;
import com.norvedor.playback.metrics.VideoMetrics;

class SpeedVideoReportThread extends Thread {
	
	final SpeedVideoAidlService service;
	final VideoInfo videoInfo;
	
	SpeedVideoReportThread(SpeedVideoAidlService service, VideoInfo videoInfo) {
		this.service = service;
		this.videoInfo = videoInfo;
	}

	@Override
	public void run() {
		try {
			VideoMetrics vml = new VideoMetrics(videoInfo, 1);
			
			String url = videoInfo.getWebsiteName();
			if (url!=null && url.contains("youku")) {
			} else if (url!=null && url.contains("youtube")) {
				
			}
			try {
				// The entity lives in the service field shared with VmosReportThread, and the send
				// below reads that field rather than a local.
				service.speedVideoEntity = new SpeedVideoEntity();
				service.speedVideoEntity.a = 8;
				service.speedVideoEntity.f = "1.0";
				service.speedVideoEntity.g = vml.getStartupScore()+"";
				service.speedVideoEntity.h = vml.getPlaybackScore()+"";
				service.speedVideoEntity.i = vml.getRebufferScore()+"";
				service.speedVideoEntity.j = vml.getQualityScore()+"";
				service.speedVideoEntity.k = vml.getStartTimeText();
				service.speedVideoEntity.l = vml.getNetworkName();
				service.speedVideoEntity.m = vml.getStartupTime()+"";
				service.speedVideoEntity.n = vml.getRebufferRatio() +"";
				service.speedVideoEntity.o = vml.getBitRate() + "";
				service.speedVideoEntity.p = videoInfo.getHeight()+"";
				service.speedVideoEntity.q = "NULL";
				// r holds the label from buildVideoLabel; for example, type "hls_live", site
				// "local_server" and encoding "H264" give "local HLS H264".
				service.speedVideoEntity.r = service.buildVideoLabel(videoInfo);
				service.speedVideoEntity.s = "" + videoInfo.isPlayed();
				service.speedVideoEntity.t = "" + service.getPeekSpeedText(videoInfo);
				service.speedVideoEntity.u = vml.getAverageBitrate() + "";
				service.speedVideoEntity.v = "" + videoInfo.getDlSpeedForPlayUserPercept();
				service.speedVideoEntity.w = "" + videoInfo.getPeekDlSpeed();
				service.speedVideoEntity.x = "" + videoInfo.getDLSpeedForTotalProcessFromCreateUserPercept();
				service.speedVideoEntity.y = "" + videoInfo.getMax_single_buffer_time();
				service.speedVideoEntity.z = "" + videoInfo.getCountBufferTimes();
				service.speedVideoEntity.A = "" + videoInfo.getTotalBufferTime();
				service.speedVideoEntity.B = "" + vml.getPlayTime();
				service.speedVideoEntity.C = "" + videoInfo.getFirstReachableHopAvgRtt();
				service.speedVideoEntity.D = "" + vml.getPingRtt();
				// A null ISP name is sent as the text "null" because of the string concatenation.
				service.speedVideoEntity.E = "" + videoInfo.getVideoServerISPName();
				service.speedVideoEntity.F = "" + vml.getSizeDurationText();
				// F and G both receive the same size and duration text.
				service.speedVideoEntity.G = "" + vml.getSizeDurationText();
				// Location is sent as latitude and longitude joined by a slash.
				service.speedVideoEntity.H = vml.getLatitude() + "/" + vml.getLongitude();
				service.speedVideoEntity.I = "" + vml.getAddress();
					service.remoteService
							.reportSpeedVideo(service.speedVideoEntity);				
			} catch (Exception e) {
				e.printStackTrace();
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
