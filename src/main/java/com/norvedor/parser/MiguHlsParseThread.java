/*
 * Builds a signed playlist URL from the base URL, the source path and the timestamp, then
 * downloads it through the parser's checkUrlValid. On success it fills the request and reports
 * code 4, with the parser's downloadTimeMs as extra info and the downloaded m3u8Content as
 * payload. A failed check reports code 5 and an exception reports code 3.
 */
package com.norvedor.parser;

import android.util.Log;

import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.ui.profile.ProfileVideoInfo;

class MiguHlsParseThread extends Thread {
	final MiguHlsUrlParser parser;
	final String baseUrl;
	final String originalUrl;
	final String timestamp;
	final ParseCallback listener;
	final ProfileVideoInfo request;
	MiguHlsParseThread(MiguHlsUrlParser parser, String threadName, String baseUrl, String originalUrl, String timestamp, ParseCallback listener, ProfileVideoInfo request) {
		super(threadName);
		this.parser = parser;
		this.baseUrl = baseUrl;
		this.originalUrl = originalUrl;
		this.timestamp = timestamp;
		this.listener = listener;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			// Signed playlist URL: MD5 over path, query, timestamp and key
			String signedUrl = this.baseUrl + this.originalUrl + this.parser.urlSuffix + this.timestamp + "&encrypt=" + this.parser.md5Hex(this.originalUrl + this.parser.urlSuffix + this.timestamp + this.parser.signKey);
			Log.i(MiguHlsUrlParser.TAG, "video url is : " + signedUrl);
			boolean urlValid = false;
			if(this.parser.checkUrlValid(signedUrl)) {
				urlValid = true;
			} else {
				this.listener.onParseResult(5, null, null);
			}

			if(urlValid) {
				Log.i(MiguHlsUrlParser.TAG, "_checkUrlValid success");
				this.request.setRealUrl(signedUrl);
				this.request.setFormat("mp4");
				// A duration of 0 or less, such as the 0 that parse sets when the preferences are
				// not numeric, becomes 300.
				if(this.request.getDuration()<=0){
					this.request.setDuration(300);
				}
				// downloadTimeMs and m3u8Content live on the parser and hold the latest
				// checkUrlValid download, so parses running at the same time on one parser share
				// them.
				this.request.setExtraInfo(Integer.valueOf(this.parser.downloadTimeMs));
				this.listener.onParseResult(4, this.request, this.parser.m3u8Content);
			} else {
				this.listener.onParseResult(5, null, null);
			}
		} catch (Exception e) {
			Logger.getInstance().logError(MiguHlsUrlParser.TAG, "exception", e);
			this.listener.onParseResult(3, null, null);
		}

	}

}
