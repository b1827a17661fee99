/*
 * One-shot thread run for each kqi-ready event: it copies status code, text and detail into a new
 * StatusEntity on the shared service and sends it through the tester proxy, printing any exception
 * instead of propagating it.
 */
package com.lorsavan.adapter.kqimeter;

class StatusReportThread extends Thread {
	
	final SpeedVideoAidlService service;
	final StatusData statusData;
	
	StatusReportThread(SpeedVideoAidlService service, StatusData statusData) {
		this.service = service;
		this.statusData = statusData;
	}

	@Override
	public void run() {
		try {
			service.statusEntity = new StatusEntity();
			service.statusEntity.a = statusData.getStatusCode();
			service.statusEntity.b = statusData.getStatusText();
			service.statusEntity.c = statusData.getStatusDetail();
			service.remoteService.reportStatus(service.statusEntity);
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
