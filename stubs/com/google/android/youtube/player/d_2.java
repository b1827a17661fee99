// Stand-in for the YouTube Android Player API (obfuscated name d_2 = YouTubeInitializationResult).
package com.google.android.youtube.player;

public enum d_2 {
	SERVICE_MISSING,
	ERROR_CONNECTING_TO_SERVICE
}
