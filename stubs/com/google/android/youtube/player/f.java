// Stand-in for the YouTube Android Player API (obfuscated name f = YouTubePlayer). The player service
// cannot be had here, so no instance is ever handed out (initialisation fails, see m).
package com.google.android.youtube.player;

public interface f {
	/** setPlayerStateChangeListener */
	void a(k listener);

	/** setPlaybackEventListener */
	void a(j listener);

	/** setOnFullscreenListener */
	void a(h listener);

	/** setFullscreenControlFlags */
	void a(int flags);

	/** setFullscreen */
	void a(boolean fullscreen);

	/** loadVideo */
	void a(String videoId);

	/** pause */
	void b();

	/** release */
	void a();
}
