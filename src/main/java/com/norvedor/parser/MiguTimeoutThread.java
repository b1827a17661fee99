package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

/**
 * Two-minute watchdog of MiguUrlResolver, reporting code 22 unless the parse thread's result,
 * passed through this callback, has interrupted it first.
 */
class MiguTimeoutThread extends Thread implements ParseCallback {
	final MiguUrlResolver parser;
	final ParseCallback listener;
	final ProfileVideoInfo request;

	MiguTimeoutThread(MiguUrlResolver parser, ParseCallback listener, ProfileVideoInfo request) {
		this.parser = parser;
		this.listener = listener;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(120000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		}
		this.listener.onParseResult(22, this.request, null);
		Logger.getInstance().log(MiguUrlResolver.logTag, "MiguUrlParserHPDApi - internal timer expired on parseThread");
	}

	// Cancels the watchdog, then passes the parse thread's result on.
	@Override
	public void onParseResult(int code, ProfileVideoInfo info, Serializable payload) {
		interrupt();
		this.listener.onParseResult(code, info, payload);
	}
}
