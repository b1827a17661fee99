/*
 * One-shot hook that the Vitamio player registers on its video view to run before the media file
 * is opened. On its first call it starts stats collection, notifies the progress listener and
 * stamps the video's start-create time. When probing is enabled and the network type is IBS or
 * PROBE, it also fills the player's shared test record with a type-dependent status code and that
 * start time, then passes the record to the probe manager.
 */
package com.norvedor.videoplayers;

import android.util.Log;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.norvedor.callback.PrepareCallback;

class MediaPrepareCallback implements PrepareCallback {

	final VitamioVideoPlayer outerPlayer;
	boolean prepareNotified;

	MediaPrepareCallback(VitamioVideoPlayer outerPlayer) {
		this.outerPlayer = outerPlayer;
		this.prepareNotified = false;
	}

	@Override
	public void onPrepare() {
		// Later calls do nothing, so the start time and probe record are written once per player
		// instance.
		if (!prepareNotified) {
			prepareNotified = true;
			if (outerPlayer.videoInfo != null) {
				outerPlayer.statsCollector.onCreate();

				if (outerPlayer.progressListener != null)
					outerPlayer.progressListener.onVideoInfo(1, outerPlayer.videoInfo);

				Log.i(VitamioVideoPlayer.TAG, "set startcreatetime here: mMediaPlayer.prepareAsync() start ");

				long startTime = System.currentTimeMillis();
				outerPlayer.videoInfo.setStartCreateTime(startTime);

				if (Config.enableProbe || Config.enableProbeX) {
					if (VideoTestManager.getInstance().getNetworkType().equals("IBS")
							|| VideoTestManager.getInstance().getNetworkType().equals("PROBE")) {
						if (VideoTestManager.getInstance().getNetworkType().equals("PROBE"))
							outerPlayer.testRecord.setStatusCode(4);
						else
							outerPlayer.testRecord.setStatusCode(0x10);

						outerPlayer.testRecord.setStatusDetail(String.valueOf(startTime));
						outerPlayer.testRecord.setStatusText("0");
						VideoTestManager.getInstance().setKqiMeter(outerPlayer.testRecord);
						VideoTestManager.getInstance().dispatchAction(4);
					}
				}

			}

		}
	}

}
