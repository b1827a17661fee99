/*
 * Handles one upload result for one POVideo, in the same way as TaskCuccUploadCallback. Code 1
 * logs success, sets the alternate-IP uploaded flag and saves the video through a new DbHelper;
 * any other code only logs.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

/**
 * TaskOperatorUploadCallback holds the action after upload to cucc server result
 */
class TaskOperatorUploadCallback implements LogCallback{
	final VideoUploadTask outer;
	final POVideo video;

	TaskOperatorUploadCallback(VideoUploadTask outer, POVideo video) {
		this.outer = outer;
		this.video = video;
	}
	@Override
	public void log(int code, Throwable ex, Object obj) {
		DbHelper dbHelper = new DbHelper();
		// Any code other than 1, including error codes with a throwable, goes to the logging
		// branch.
		if(code == 1) {//update log status;
			FileLogger.getInstance().info(SpeedTestUrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc success");
			video.setIsUploadedToAlternateIp(true);
			dbHelper.update(video);
		}else {
			FileLogger.getInstance().info(SpeedTestUrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc fail");
		}
	}
}
