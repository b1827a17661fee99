// Stand-in for the YouTube Android Player API (obfuscated name i = YouTubePlayer.OnInitializedListener).
package com.google.android.youtube.player;

public interface i {
	/** onInitializationFailure */
	void a(l provider, d_2 result);

	/** onInitializationSuccess */
	void a(l provider, f player, boolean wasRestored);
}
