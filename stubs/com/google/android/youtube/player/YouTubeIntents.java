// Stand-in for the YouTube Android Player API's YouTubeIntents (also seen obfuscated as e_2): asks the
// PackageManager whether the YouTube app is installed and for its versionCode.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;

public final class YouTubeIntents {

	private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

	public static boolean isYouTubeInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** -1 when the app is not installed. */
	public static int getInstalledYouTubeVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
}
