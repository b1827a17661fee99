// Stand-in for the YouTube Android Player API (obfuscated name k = YouTubePlayer.PlayerStateChangeListener).
package com.google.android.youtube.player;

public interface k {
	/** onLoading */
	void a();

	/** onLoaded */
	void a(String videoId);

	/** onAdStarted */
	void b();

	/** onVideoStarted */
	void c();

	/** onVideoEnded */
	void d();

	/** onError */
	void a(g reason);
}
