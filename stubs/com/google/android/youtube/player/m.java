// Stand-in for the YouTube Android Player API (obfuscated name m = YouTubePlayerFragment). The player
// needs the YouTube app's player service, which is not here: initialize reports SERVICE_MISSING, as
// the real API does when that service is missing, so callers take their failure path.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;

public class m extends Fragment implements l {

	/** initialize(developerKey, listener) */
	public void a(String developerKey, final i listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(m.this, d_2.SERVICE_MISSING);
			}
		});
	}
}
