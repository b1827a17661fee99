// Stand-in for the YouTube Android Player API (obfuscated name j = YouTubePlayer.PlaybackEventListener).
package com.google.android.youtube.player;

public interface j {
	/** onPlaying */
	void a();

	/** onPaused */
	void b();

	/** onStopped */
	void c();

	/** onBuffering */
	void a(boolean buffering);

	/** onSeekTo */
	void a(int position);
}
