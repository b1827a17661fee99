// Stand-in for the YouTube Android Player API's YouTubePlayerView. The player needs the YouTube app's
// player service, which is not here: initialize reports SERVICE_MISSING, as the real API does when
// that service is missing. The view stays empty.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements l {

	public YouTubePlayerView(Context context) {
		super(context);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** initialize(developerKey, listener) */
	public void a(String developerKey, final i listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(YouTubePlayerView.this, d_2.SERVICE_MISSING);
			}
		});
	}
}
