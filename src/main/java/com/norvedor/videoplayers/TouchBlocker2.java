/*
 * Consumes every touch on the view it is attached to by returning true, so the page never receives
 * user input.
 */
package com.norvedor.videoplayers;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker2 implements View.OnTouchListener {
    final YouTubeVideoPlayer2 player;

    TouchBlocker2(YouTubeVideoPlayer2 player) {
        this.player = player;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
