/*
 * Turns message code 1, which YouTubePlayerController.stop sends, into a call to endVideoPlay on
 * the thread whose looper this handler was created on.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler extends Handler {

  final YouTubePlayerController controller;

  ActivityMessageHandler(YouTubePlayerController activity) {

    controller = activity;
  }

  @Override
  public void handleMessage(Message msg) {

    switch (msg.what) {

      case 1 :
        controller.endVideoPlay();
        break;
    }

  }
}
