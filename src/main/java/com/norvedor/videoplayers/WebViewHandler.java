/*
 * Handler for the YouTube player; message 1 runs destroyWebView on this handler's looper thread,
 * and any other message code is ignored.
 */
package com.norvedor.videoplayers;

import android.os.Handler;
import android.os.Message;

class WebViewHandler extends Handler {

	final YouTubeVideoPlayer owner;

	WebViewHandler(YouTubeVideoPlayer output) {
		this.owner = output;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// 销毁WebView
		case 1:
			owner.destroyWebView();
			break;
		}
	}
}
