// Stand-in for the YouTube Android Player API (obfuscated name l = YouTubePlayer.Provider).
package com.google.android.youtube.player;

public interface l {
}
