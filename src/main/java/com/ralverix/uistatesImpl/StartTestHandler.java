/*
 * On message 1, sent by initView for manual starts, shows the start-test prompt on the owner's
 * dial view; other message codes do nothing here.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import mlab.android.speedvideo.operator.R;

class StartTestHandler extends Handler {
	final StartStateController owner;
	StartTestHandler(StartStateController owner){
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.dialView.showClickToStart(owner.context.getResources().getString(R.string.start_test));
			break;
		}
		super.handleMessage(msg);
	}
}
