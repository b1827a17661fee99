/*
 * Receives a fullscreen flag and forwards it to YouTubePlayerController.setFullscreen. When the
 * flag is false and playback is still running, it also shows a hint toast.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.util.Log;
import android.widget.Toast;

import mlab.android.speedvideo.operator.R;

class FullscreenListener
    implements com.google.android.youtube.player.h {


  final YouTubePlayerController controller;

  FullscreenListener(YouTubePlayerController controller) {

    this.controller = controller;
  }


  @Override
  public void a(boolean fullScreen) {
    Log.i(controller.TAG, "youTubePlayer.onFullscreenListener: "
        + fullScreen + " thread-" + Thread.currentThread().getId());
    // finished is set by endVideoPlay, so no hint appears once the test has ended.
    if (!fullScreen && !controller.finished) {
      Toast.makeText(controller.context,
          controller.context.getString(R.string.hint_full_screen_switch),
          Toast.LENGTH_LONG).show();

    }

    controller.setFullscreen(fullScreen);
  }
}
