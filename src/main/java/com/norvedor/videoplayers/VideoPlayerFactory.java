/*
 * Chooses the player implementation for a site name and video URL, and returns null when either
 * argument is null.
 */
package com.norvedor.videoplayers;

import android.app.Activity;

import com.ralverix.externInterfaces.ViewBinder;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;

public class VideoPlayerFactory {
	public ViewBinder createPlayer(final String webSite, final String videoUrl,
                                   Activity activity) {
		ViewBinder videoPlayer = null;
		if (webSite == null || videoUrl == null)
			return null;

		// The match is case-sensitive: webSite "youtube" with a URL containing "dash" takes this
		// branch, while "YouTube" or any other site gets the Vitamio player.
		if ("youtube".equals(webSite) && videoUrl.contains("dash")) {

			if (TestSettingPrefsActivity.isAutoResolution() && "youtube".equals(webSite) && Config.enableAutoSync) {
				com.ralverix.uistatesImpl.ytplayer.YouTubePlayerController controller = new com.ralverix.uistatesImpl.ytplayer.YouTubePlayerController();
				controller.setActivity(activity);
				videoPlayer = controller;
			} else {
				// corresponding to MPEG DASH replay (YouTube-specific)
				if (TestSettingPrefsActivity.isOverrideEnabled()) {
					videoPlayer = new YouTubeVideoPlayer2();
				} else {
					videoPlayer = new YouTubeVideoPlayer();
				}
			}
		} else {
			videoPlayer = new VitamioVideoPlayer();
		}
		return videoPlayer;
	}
}
