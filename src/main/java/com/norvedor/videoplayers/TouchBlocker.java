/*
 * Touch listener for the YouTube web view that claims every event, so the user cannot tap or
 * scroll the embedded player.
 */
package com.norvedor.videoplayers;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {

	final YouTubeVideoPlayer owner;

	TouchBlocker(YouTubeVideoPlayer output) {
		this.owner = output;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true; // consumes every touch event
	}
}
