/*
 * Handles one upload result for one POVideo. Code 1 logs success, sets the alternate-IP uploaded
 * flag and saves the video through a new DbHelper; any other code only logs, so the flag is left
 * unchanged.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

/**
 * TaskCuccUploadCallback class hold the action after upload result
 */
class TaskCuccUploadCallback implements LogCallback{
	final VideoUploadTask outer;
	final POVideo video;

	TaskCuccUploadCallback(VideoUploadTask outer, POVideo video) {
		this.outer = outer;
		this.video = video;
	}
	@Override
	public void log(int code, Throwable ex, Object obj) {
		DbHelper dbHelper = new DbHelper();
		// Only code 1 counts as success; the throwable and object arguments are not read.
		if(code == 1) {//update log status;
			FileLogger.getInstance().info(SpeedTestUrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc success");
			video.setIsUploadedToAlternateIp(true);
			dbHelper.update(video);
		}else {
			FileLogger.getInstance().info(SpeedTestUrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc fail");
		}
	}
}
