/*
 * Handles the upload result for one POVideo sent to a third address. Code 1 logs success, sets the
 * third-IP uploaded flag and saves the video through a new DbHelper; any other code only logs, so
 * the flag is left unchanged.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

/**
 * TaskThirdIpUploadCallback class hold action after upload data result to the third ip
 */

class TaskThirdIpUploadCallback implements LogCallback {
	final VideoUploadTask outer;
	final POVideo video;

	TaskThirdIpUploadCallback(VideoUploadTask outer, POVideo video) {
		this.outer = outer;
		this.video = video;
	}

	@Override
	public void log(int code, Throwable ex, Object obj) {
		DbHelper dbHelper = new DbHelper();
		// Only code 1 changes state.
		if (code == 1) {//update log status;
			FileLogger.getInstance().info(SpeedTestUrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc success");
			video.setIsUploadedToThirdIp(true);
			dbHelper.update(video);
		} else {
			FileLogger.getInstance().info(SpeedTestUrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc fail");
		}
	}
}
