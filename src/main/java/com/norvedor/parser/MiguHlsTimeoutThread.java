package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Two-minute watchdog reporting code 22 whether or not parsing finished.
 */
class MiguHlsTimeoutThread extends Thread {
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
		// Interruption still leads to the timeout report.
		try {
			Thread.sleep(120000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.listener.onParseResult(22, this.request, null);
		Logger.getInstance().log(MiguHlsUrlParser.TAG, "MiguUrlParserHLS - internal timer expired on parseThread");
		super.run();
	}
}
