package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Two-minute watchdog of MiguUrlResolver, reporting code 22 whether or not parsing finished.
 */
class MiguTimeoutThread extends Thread {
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
		}
		this.listener.onParseResult(22, this.request, null);
		Logger.getInstance().log(MiguUrlResolver.logTag, "MiguUrlParserHPDApi - internal timer expired on parseThread");
	}
}
