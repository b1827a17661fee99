package com.mob.tools.c;

import android.os.Handler;
import android.os.Message;

/** 对消息和回调的封装类 */
final class t {

	/**
	 * Both fields are final, so a message and its callback stay paired once built.
	 */
	public final Message a;
	public final Handler.Callback b;

	/**
	 * @param msg
	 *            消息对象
	 * @param callback
	 *            回调
	 */
	public t(Message msg, Handler.Callback callback) {
		this.a = msg;
		this.b = callback;
	}

}
