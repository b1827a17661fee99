/*
 * Handles the result of the second upload made by VideoRecordsUploadCallback after its first
 * upload failed. Code 1 sets the main uploaded flag on that callback's video and saves it; any
 * other code only logs, with no further attempt.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

//class holds the actions to take when upload by using other ip success or not
class TaskRetryUploadCallback implements LogCallback{
	final VideoRecordsUploadCallback firstUploadCallback ;

	TaskRetryUploadCallback(VideoRecordsUploadCallback firstUploadCallback) {
		this.firstUploadCallback = firstUploadCallback;
	}
	@Override
	public void log(int code, Throwable ex, Object obj) {
		DbHelper dbHelper = new DbHelper();
		// The video is reached through the first callback, so both attempts update the same
		// POVideo.
		if(code == 1) {
			FileLogger.getInstance().info(SpeedTestUrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded success by using ip 203.0.113.4");
			firstUploadCallback.video.setUploaded(true);
			dbHelper.update(firstUploadCallback.video);
		}else {
			FileLogger.getInstance().info(SpeedTestUrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded fail by using ip 203.0.113.4");
		}
	}

}
