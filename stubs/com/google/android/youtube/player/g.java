// Stand-in for the YouTube Android Player API (obfuscated name g = YouTubePlayer.ErrorReason).
package com.google.android.youtube.player;

public enum g {
}
