/*
 * Passes each message to r.b and returns false, so the Handler still processes it.
 */
package com.mob.tools.c;

import android.os.Handler;
import android.os.Message;

/** 将收到的消息转交给r处理的回调 */
final class s implements Handler.Callback {

	/**
	 * 收到消息后进行处理
	 */
	public boolean handleMessage(Message msg) {
		r.b(msg);
		return false;
	}

}
