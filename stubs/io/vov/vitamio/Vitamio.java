// Stand-in for the Vitamio player SDK's Vitamio class. The stand-in player (widget.VideoView) needs no
// native libraries to unpack, so it is always initialised.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	public static boolean isInitialized(Context context) {
		return true;
	}
}
