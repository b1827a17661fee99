// Stand-in for the YouTube Android Player API (obfuscated name b_2 = YouTubeBaseActivity): a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class b_2 extends Activity {
}
