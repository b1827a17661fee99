/*
 * Stops the running video test on the first click, with a short toast, and ignores every later
 * click through the clicked flag.
 */
package com.ralverix.uistatesImpl;

import android.view.View;
import android.widget.Toast;

import mlab.android.speedvideo.operator.R;

class StopClickListener implements View.OnClickListener {

    final VideoPlayState videoState;
    boolean clicked;

    StopClickListener(VideoPlayState playState) {
        this.videoState = playState;
        this.clicked = false;
    }

    @Override
    public void onClick(View view) {
        if (!this.clicked) {
            // Reads context and testController directly from VideoPlayState.
            Toast.makeText(this.videoState.context, this.videoState.context.getString(R.string.stoppingTest), Toast.LENGTH_SHORT).show();
            this.videoState.testController.stopVideoTest();
        }

        // Set on every click, so only the first click reaches stopVideoTest.
        this.clicked = true;
    }
}
