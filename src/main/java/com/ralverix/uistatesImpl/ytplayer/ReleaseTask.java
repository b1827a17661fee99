/*
 * Delayed task that endVideoPlay posts to call releasePlayer one second after playback ends.
 */
package com.ralverix.uistatesImpl.ytplayer;

class ReleaseTask implements Runnable {

  final YouTubePlayerController controller;

  ReleaseTask(YouTubePlayerController controller) {

    this.controller = controller;
  }

  @Override
  public void run() {
    this.controller.releasePlayer();
  }
};
