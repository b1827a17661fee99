/*
 * Handles messages for a UrlParseState: what 0, sent once from that state's constructor, shows the
 * file-preparing text on its dial view; other codes do nothing here.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import mlab.android.speedvideo.operator.R;

class StateMessageHandler extends Handler {
	final UrlParseState outer;

	StateMessageHandler(UrlParseState outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				outer.dialView.showPreparation(outer.context.getResources().getString(R.string.file_preparing));
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
