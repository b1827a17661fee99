/*
 * Click handler for the video radio. Its body is empty, so ResultTypeListener alone switches the
 * list.
 */
package com.taldevio.new_ui;

import android.view.View;

class VideoRadioClickListener implements View.OnClickListener {
    final ResultFragment resultFragment;


    VideoRadioClickListener(ResultFragment rf){this.resultFragment=rf;}

    @Override
    public void onClick(View v) {
    }
}
