// Stand-in for the Mob SDK tools' resource helper (obfuscated com.mob.tools.c.k): looks resources up by
// name through getResources().getIdentifier in the app's package; 0 means there is none.
package com.mob.tools.c;

import android.content.Context;

public class k {

	/** string resource id */
	public static int b(Context context, String name) {
		return id(context, name, "string");
	}

	/** style resource id */
	public static int c(Context context, String name) {
		return id(context, name, "style");
	}

	/** color resource id */
	public static int d(Context context, String name) {
		return id(context, name, "color");
	}

	private static int id(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
