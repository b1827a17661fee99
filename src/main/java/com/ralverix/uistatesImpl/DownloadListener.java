/*
 * Callbacks through which a download test run reports its speed, progress, ping samples and its
 * final result with an error code.
 */
package com.ralverix.uistatesImpl;

import com.norvedor.entity.VideoInfo;

public interface DownloadListener {

	public void onSpeedUpdate(double speedMbps);

	public void onProgress(int progress);

	public void onTestFinished(int errorCode, VideoInfo videoInfo);

	public void onPingSample(double rtt);

}
