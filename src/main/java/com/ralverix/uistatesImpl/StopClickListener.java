package com.ralverix.uistatesImpl;

import android.view.View;
import android.widget.Toast;

import mlab.android.speedvideo.operator.R;

/**
 * Stops the test on the first tap only. Later taps do nothing.
 */
class StopClickListener implements View.OnClickListener {

    final ResultState videoState;
    boolean clicked;

    StopClickListener(ResultState resultState) {
        this.videoState = resultState;
        this.clicked = false;
    }

    @Override
    public void onClick(View view) {
        if (!this.clicked) {
            // Reads context and testController directly from ResultState.
            Toast.makeText(this.videoState.context, this.videoState.context.getString(R.string.stoppingTest), Toast.LENGTH_SHORT).show();
            this.videoState.testController.stopVideoTest();
        }

        this.clicked = true;
    }
}
