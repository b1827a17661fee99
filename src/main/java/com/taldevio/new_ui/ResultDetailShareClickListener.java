/*
 * Opens ShareDetailActivity for the result shown in ResultDetailvMOS. The video is passed through
 * the static defaultVideo field, not as intent extras.
 */
package com.taldevio.new_ui;

import android.content.Intent;
import android.view.View;

class ResultDetailShareClickListener implements View.OnClickListener {
    final ResultDetailvMOS activity;

    ResultDetailShareClickListener(ResultDetailvMOS activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity,ShareDetailActivity.class);
        // The static field is set before startActivity, so it already holds this screen's video,
        // or null, when the new activity starts.
        if (activity.video!=null) {
            ResultDetailvMOS.defaultVideo = activity.video;
        } else {
            ResultDetailvMOS.defaultVideo = null;
        }
        activity.startActivity(intent);
    }
}
