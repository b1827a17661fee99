/*
 * Runnable posted by the YouTube player's postDelayedLoad; when run, it hands the stored URL and
 * delay value to the stats collector's onVideoUrl.
 */
package com.norvedor.videoplayers;

class DelayedUrlOpenTask implements Runnable {
	final YouTubeVideoPlayer owner;
	final String url;
	final long delayMillis;

	DelayedUrlOpenTask(YouTubeVideoPlayer owner, String url, long delayMillis) {
		this.owner = owner;
		this.url = url;
		this.delayMillis = delayMillis;
	}

	@Override
	public void run() {
		owner.statsCollector.onVideoUrl(url, delayMillis);
	}

}
