// Stand-in for the Mob SDK tools' main-thread message helper (obfuscated com.mob.tools.c.r; the tree
// holds its callback s and its message/callback pair t): b hands a message that carries a pair t to
// that pair's callback.
package com.mob.tools.c;

import android.os.Message;

final class r {

	static void b(Message msg) {
		if (msg.obj instanceof t) {
			t pair = (t) msg.obj;
			if (pair.b != null) {
				pair.b.handleMessage(pair.a);
			}
		}
	}
}
