/*
 * Chrome client for the YouTube web view that copies page console output into the file log and
 * confirms script alerts without showing them.
 */
package com.norvedor.videoplayers;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norvedor.filelog.Logger;

class YouTubeChromeClient extends WebChromeClient {
	final YouTubeVideoPlayer owner;

	YouTubeChromeClient(YouTubeVideoPlayer output) {
		this.owner = output;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		Logger.getInstance().log(YouTubeVideoPlayer.TAG,
				"console: " + consoleMessage.message() + " line:" + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
		return super.onConsoleMessage(consoleMessage);
	}

	/**
	 * Confirming and returning true marks the alert as handled, so no dialog appears and the page
	 * script continues.
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		Log.i(YouTubeVideoPlayer.TAG, "console: onJsAlert: " + message);
		result.confirm();

		return true;
	}
}
