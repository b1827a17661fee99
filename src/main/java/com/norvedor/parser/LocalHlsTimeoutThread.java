package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Two-minute watchdog that reports code 22 unconditionally.
 */
class LocalHlsTimeoutThread extends Thread {
	final LocalHlsUrlParser parser;
	final ParseCallback listener;
	final ProfileVideoInfo request;

	LocalHlsTimeoutThread(LocalHlsUrlParser parser, ParseCallback listener, ProfileVideoInfo request) {
		this.parser = parser;
		this.listener = listener;
		this.request = request;
	}

	// Reports a timeout (code 22) after two minutes
	@Override
	public void run() {
		// Interrupt shortens the wait but still reports the timeout.
		try {
			Thread.sleep(120000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		this.listener.onParseResult(22, this.request, null);
		Logger.getInstance().log(LocalHlsUrlParser.TAG, "LocalUrlParserHLSApi - internal timer expired on parseThread");
		super.run();
	}
}
