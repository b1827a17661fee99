/*
 * Switches the share detail's location text between two address forms. Each click flips expand and
 * rewrites locationView with formatAddress(video, expand). Clicks before setVideo do nothing, and
 * the first click passes true.
 */
package com.taldevio.new_ui;

import android.view.View;

import com.norvedor.entity.POVideo;

class ShareDetailToggleListener implements View.OnClickListener {

    ShareDetailToggleListener(ShareDetailActivity activity) {
        this.activity = activity;
        expand = false;
    }

    final ShareDetailActivity activity;

    POVideo video;
    // 是否由精确位置的显示
    boolean expand;

    public void setVideo(POVideo video) {

        this.video = video;
    }

    @Override
    public void onClick(View v) {
        if (video != null) {
            // The flag flips even when locationView is null, so the next click shows the other
            // form.
            expand = !expand;
            if (activity.locationView != null) {
                activity.locationView.setText(""
                        + activity.formatAddress(video, expand));
            }
        }
    }

}
