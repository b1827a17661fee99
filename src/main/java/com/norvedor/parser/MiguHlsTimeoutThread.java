package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

/**
 * Two-minute watchdog reporting code 22 unless interrupted first. It is the parse thread's
 * callback, so the parse result interrupts it.
 */
class MiguHlsTimeoutThread extends Thread implements ParseCallback {
	final MiguHlsUrlParser parser;
	final ParseCallback listener;
	final ProfileVideoInfo request;

	MiguHlsTimeoutThread(MiguHlsUrlParser parser, ParseCallback listener, ProfileVideoInfo request) {
		this.parser = parser;
		this.listener = listener;
		this.request = request;
	}

	// Reports a timeout (code 22) after two minutes
	@Override
	public void run() {
		// Interrupt cancels the wait without reporting the timeout.
		try {
			Thread.sleep(120000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		}
		this.listener.onParseResult(22, this.request, null);
		Logger.getInstance().log(MiguHlsUrlParser.TAG, "MiguUrlParserHLS - internal timer expired on parseThread");
		super.run();
	}

	// Cancels the watchdog, then passes the parse thread's result on.
	@Override
	public void onParseResult(int code, ProfileVideoInfo info, Serializable payload) {
		interrupt();
		this.listener.onParseResult(code, info, payload);
	}
}
