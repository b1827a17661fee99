/*
 * One-shot thread run for each first-buffer event: it builds a SpeedVideoEntity, with a set to 7,
 * holding VMOS, peak download speed, current wall-clock time in milliseconds and bitrate as text,
 * stores it on the shared service and sends it through the proxy; any exception is printed and
 * dropped.
 */
package com.lorsavan.adapter.kqimeter;

import com.norvedor.entity.VideoInfo;

class VmosReportThread extends Thread {

	final SpeedVideoAidlService service;
	final VideoInfo videoInfo;
	
	VmosReportThread(SpeedVideoAidlService service, VideoInfo videoInfo) {
		this.service = service;
		this.videoInfo = videoInfo;
	}
	
	@Override
	public void run() {
		try {
			service.speedVideoEntity = new SpeedVideoEntity();
			service.speedVideoEntity.a = 7;
			service.speedVideoEntity.f = "1.0";
			service.speedVideoEntity.b = videoInfo.getVMOS() + "";
			service.speedVideoEntity.c = videoInfo.getPeekDlSpeed() + "";
			service.speedVideoEntity.d = System.currentTimeMillis() + "";
			service.speedVideoEntity.e = videoInfo.getBitrate() + "";
			service.remoteService.reportSpeedVideo(service.speedVideoEntity);
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (
					Exception e1) {
				e1.printStackTrace();
			}
		}
	}

}
