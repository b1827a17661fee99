/*
 * Click handler that sends every tap on its view to the resolution setting activity's back-press
 * handling.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.view.View;

class BackClickListener implements View.OnClickListener{
    final YTResolutionSettingActivity activity;

    BackClickListener(YTResolutionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
