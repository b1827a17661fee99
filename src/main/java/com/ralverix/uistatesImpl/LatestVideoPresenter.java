/*
 * Reads values out of the engine's recorded state history for the result screen. Construction may
 * stop a packet capture, naming the capture after the last DownloadTestPresenter's VideoInfo plus
 * a timestamp. getLatestVideoInfo returns the last UploadTestUiState's VideoInfo, and in probe
 * modes also hands it to VideoTestManager. Both walk the whole iterator and keep the last match,
 * so later states win over earlier ones.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.util.Log;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class LatestVideoPresenter {

	private static final String TAG = LatestVideoPresenter.class.getName();
	private Context context;
	private VideoTestEngine stateContext;

	public LatestVideoPresenter(VideoTestEngine testContext) {
		super();
		context = testContext.getFragment().getActivity();
		stateContext = testContext;

		// Java binds && tighter than ||, so this reads enableFallback || (capture mode &&
		// enableProbeX); fallback alone is enough to stop the capture.
		if (Config.enableFallback || TestSettingPrefsActivity.isCaptureDataPacketMode() && Config.enableProbeX) {
			Iterator<VideoTestState> iterator = stateContext.getStateIterator();
			VideoInfo info = null;
			while (iterator.hasNext()) {
				VideoTestState state = iterator.next();
				if (state instanceof DownloadTestPresenter) {
					info = (VideoInfo) state.getStateValue();
				}
			}
			Date d;
			d = new Date();
			// The pattern yields names such as the website name followed by an eight-digit date,
			// an underscore and a six-digit time.
			SimpleDateFormat fDate = new SimpleDateFormat("yyyyMMdd_HHmmss");
			if (info != null) {
				VideoTestManager.getInstance().stopCapture(info.getWebsiteName() + fDate.format(d));
			}
			else {
				// With no VideoInfo found, the capture name is the timestamp alone.
				VideoTestManager.getInstance().stopCapture("" + fDate.format(d));
			}

		}
	}

	public VideoInfo getLatestVideoInfo() {

		Iterator<VideoTestState> iterator = stateContext.getStateIterator();
		VideoInfo info = null;
		while (iterator.hasNext()) {
			VideoTestState state = iterator.next();
			if (state instanceof UploadTestUiState) {
				info = (VideoInfo) state.getStateValue();
			}
		}

		if (info != null) {
			// The probe hand-off happens only when a probe flag is on and the manager's network
			// type is exactly "IBS" or "PROBE"; dispatchAction runs after setCurrentInfo.
			if ((Config.enableProbe || Config.enableProbeX) && (VideoTestManager.getInstance().getNetworkType().equals("IBS") || VideoTestManager.getInstance().getNetworkType().equals("PROBE"))) {
				VideoTestManager.getInstance().setCurrentInfo(info);
				VideoTestManager.getInstance().dispatchAction(1);
			}

		}
		else {
			Log.e(TAG, "ResultViewPresenter - getLatestvMOS: VideoInfo is null");
			info = null;
		}

		return info;

	}

}
