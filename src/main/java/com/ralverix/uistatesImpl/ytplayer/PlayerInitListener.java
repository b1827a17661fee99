/*
 * Receives the result passed back from playerFragment.a in YouTubePlayerController.bindView. The
 * overload that takes an error reason logs it, informs the user and ends the test. The overload
 * that takes a player starts playback unless the restored flag is set.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.util.Log;
import android.widget.Toast;

import mlab.android.speedvideo.operator.R;

class PlayerInitListener implements com.google.android.youtube.player.i {

  final YouTubePlayerController controller;

  PlayerInitListener(YouTubePlayerController controller) {
    this.controller = controller;
  }

  @Override
  public void a(com.google.android.youtube.player.l provider,
      com.google.android.youtube.player.d_2 errorReason) {

    Log.e(controller.TAG, "onInitializationFailure, 原因值："
        + errorReason);

    // Only ERROR_CONNECTING_TO_SERVICE offers to switch to the YouTube app; every other reason
    // gets a toast that places the reason between two string resources.
    if (errorReason == com.google.android.youtube.player.d_2.ERROR_CONNECTING_TO_SERVICE) {

      YouTubeDialogs.showRedirectDialog(controller.context);

    } else {
      Toast.makeText(
          controller.context,
          controller.context
              .getString(R.string.yt_ini_failure_start)
              + errorReason
              + controller.context
                  .getString(R.string.yt_ini_failure_end),
          Toast.LENGTH_LONG).show();

    }

    controller.endVideoPlay();

  }

  @Override
  public void a(
      com.google.android.youtube.player.l provider, com.google.android.youtube.player.f player,
      boolean wasRestored) {
    // On a restore, youTubePlayer is left as it was and no playback is started.
    if (!wasRestored) {

      controller.youTubePlayer = player;
      controller.startVideoPlayback(player);

    } else {
      Log.e(controller.TAG,
          "onInitializationSuccess this video is restored");

    }
  }



}
