// Stand-in for the Mob SDK tools' log (obfuscated com.mob.tools.f; the SMS SDK's log cn.a.e.a_2 is
// pointed here too): writes to android.util.Log only.
package com.mob.tools;

import android.util.Log;

public class f {

	private static final f INSTANCE = new f();

	public static f a() {
		return INSTANCE;
	}

	public void w(Throwable t) {
		Log.w("MobSDK", t);
	}
}
