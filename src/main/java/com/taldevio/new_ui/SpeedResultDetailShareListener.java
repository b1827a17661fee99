/*
 * Opens ShareSpeedDetail after copying the detail screen's video into the static latestVideo. Both
 * branches leave latestVideo equal to detailVideo, so a null video clears any earlier value.
 */
package com.taldevio.new_ui;

import android.content.Intent;
import android.view.View;

class SpeedResultDetailShareListener implements View.OnClickListener {

    SpeedResultDetailShareListener(SpeedResultDetail detail) {
        this.detail = detail;
    }

    final SpeedResultDetail detail;

    @Override
    public void onClick(View v) {
        Intent i = new Intent(detail, ShareSpeedDetail.class);

        if (detail.detailVideo != null) {
            // Set before startActivity so the value is already in place when the new screen reads
            // it.
            SpeedResultDetail.latestVideo = detail.detailVideo;
        } else {
            SpeedResultDetail.latestVideo = null;
        }

        detail.startActivity(i);
    }
}
