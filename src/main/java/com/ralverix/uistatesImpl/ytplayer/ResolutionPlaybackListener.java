/*
 * Listener for the resolution setting activity whose no-argument a() at once calls b() on the
 * activity's player; the other callbacks do nothing.
 */
package com.ralverix.uistatesImpl.ytplayer;

import com.google.android.youtube.player.j;

class ResolutionPlaybackListener implements j {

    final YTResolutionSettingActivity activity;

    ResolutionPlaybackListener(YTResolutionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.youTubePlayer.b();
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void a(boolean buffering) {
    }

    @Override
    public void a(int position) {
    }
}
