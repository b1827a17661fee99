/*
 * Runnable posted by the YouTube player's postDelayedRemove; when run, it passes the stored URL
 * and delay value to the stats collector's onUrlRequest.
 */
package com.norvedor.videoplayers;

class DelayedUrlCloseTask implements Runnable {

	final YouTubeVideoPlayer owner;
	final String url;
	final long delayMillis;

	DelayedUrlCloseTask(YouTubeVideoPlayer owner, String url, long delayMillis) {
		this.owner = owner;
		this.url = url;
		this.delayMillis = delayMillis;

	}

	@Override
	public void run() {
		owner.statsCollector.onUrlRequest(url, delayMillis);
	}
}
