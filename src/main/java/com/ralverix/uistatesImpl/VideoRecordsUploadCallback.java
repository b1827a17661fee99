package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.netprobe.VideoRecordsUploader;
import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.callback.LogCallback;

import java.util.List;

//class that hold the action to handle when first upload's result
class VideoRecordsUploadCallback implements LogCallback{
	/**
	 * records is kept so that the same batch can be sent again to the fallback endpoint.
	 */
	final VideoUploadTask outer;
	final POVideo video;
	final List records;

	VideoRecordsUploadCallback(VideoUploadTask outer,POVideo video, List records) {
		this.outer = outer;
		this.video = video;
		this.records = records;
	}
	@Override
	public void log(int code, Throwable ex, Object obj) {
		DbHelper dbHelper = new DbHelper();
		// Code 1 means success: the video is marked uploaded and saved. Any other code re-sends
		// the records once to a fixed fallback address, and TaskRetryUploadCallback handles
		// that result.
		if(code  == 1) {//update log status;
			FileLogger.getInstance().info(SpeedTestUrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded success");
			video.setUploaded(true);
			dbHelper.update(video); // update video uploaded status
		}else {
			FileLogger.getInstance().info(SpeedTestUrlParsePresenter.TAG, "VideoRecordsUploader - onClientResult uploaded fail,upload again by using ip 203.0.113.4");

			//upload again;
			String url = "https"+"://"+ "203.0.113.4" + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
			VideoRecordsUploader videoUploader = new VideoRecordsUploader(records,url);
			videoUploader.upload(new TaskRetryUploadCallback(this));
		}
	}
}
