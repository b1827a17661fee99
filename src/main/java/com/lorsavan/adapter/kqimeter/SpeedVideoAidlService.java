/*
 * Android bound service whose binder is a SpeedVideoMessageHandler and which also listens for test
 * events, turning each kqi-ready, video-info and first-buffer event into a new background thread
 * that reports to the connected tester. Its package-visible fields are shared state written by the
 * handler, the connection callback and the report threads. The label and peak-speed helpers format
 * values for those reports.
 */
package com.lorsavan.adapter.kqimeter;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorsavan.adapter.adb_socket.TestEventListener;
import com.norvedor.entity.VideoInfo;
import com.norvedor.buffer.initial.InitialBufferController;

public class SpeedVideoAidlService extends Service implements TestEventListener {

	private static final String TAG = SpeedVideoAidlService.class.getName();
	TesterMessage remoteService;
	ServiceConnection connection;
	ResponseEntity responseEntity;
	StatusEntity statusEntity;
	SpeedVideoEntity speedVideoEntity;
	/**
	 * Set true when the meter asks to bind and false on disconnect; while false, the handler
	 * answers the other request codes with status "2".
	 */
	boolean bound = false;
	private SpeedVideoMessageStub binder = new SpeedVideoMessageHandler(this);

	// Label of the form "<website> <stream type> <encoding>"
	final String buildVideoLabel(VideoInfo videoInfo) {
		String streamType = "";
		// Checks run in order on the upper-cased test type, so a type containing both HLS and DASH
		// yields HLS; no match leaves the stream type empty.
		if (videoInfo.getTestType().toUpperCase().contains("HLS")) {
			streamType = "HLS";
		} else if (videoInfo.getTestType().toUpperCase().contains("HPD")) {
			streamType = "HPD";
		} else if (videoInfo.getTestType().toUpperCase().contains("DASH")) {
			streamType = "DASH";
		}
		String website = videoInfo.getWebsiteName();
		// Site matching is case-sensitive on the raw name; an unmatched name passes through
		// unchanged, and a null one prints as "null" in the label through string concatenation.
		if (website != null && website.contains("youku")) {
			website = "Youku";
		} else if (website != null && website.contains("youtube")) {
			website = "YouTube";
		} else if (website != null && website.contains("tencent")) {
			website = "Tencent";
		} else if (website != null && website.contains("iqiyi")) {
			website = "Iqiyi";
		} else if (website != null && website.contains("sohu")) {
			website = "Sohu";
		} else if (website != null && website.contains("local")) {
			website = "local";
		}
		String encoding = videoInfo.getVideoEncoding();
		// Example: test type "hls_live", website "local_server" and encoding "H264" give "local
		// HLS H264"; a null encoding leaves a trailing space.
		return website + " " + streamType + " " + (encoding == null ? "" : encoding);
	}

	final String getPeekSpeedText(VideoInfo videoInfo) {
		// Uses the user-defined initial peak speed when the buffer controller says the
		// user-defined buffer applies, otherwise the measured one, converted to text by
		// concatenation.
		return InitialBufferController.shouldUseUserDefinedBuffer(videoInfo) ? "" + videoInfo.getInitPeekDLSpeedUserDefined()
				: "" + videoInfo.getInitPeekDLSpeed();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onKqiReady(StatusData statusData) {
		new StatusReportThread(this, statusData).start();
	}

	@Override
	public void onVideoInfo(VideoInfo videoInfo) {
		new SpeedVideoReportThread(this, videoInfo).start();
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onFirstBuffer(VideoInfo videoInfo) {
		new VmosReportThread(this, videoInfo).start();
	}

	@Override
	public void onRealtimeStats(VideoInfo live_video_info) {
	}

	@Override
	public void onTotalDownload(VideoInfo videoInfo) {
	}

}
