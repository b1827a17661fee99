// Stand-in for the YouTube Android Player API (obfuscated name h = YouTubePlayer.OnFullscreenListener).
package com.google.android.youtube.player;

public interface h {
	/** onFullscreen */
	void a(boolean fullscreen);
}
