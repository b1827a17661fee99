/*
 * Runs after the delay set by OpenYouTubeClickListener and starts this app's own launch intent
 * through the listener's context, bringing the app back to the front.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.content.Intent;

class RelaunchAppTask implements Runnable {
  final OpenYouTubeClickListener owner;

  RelaunchAppTask(OpenYouTubeClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    Intent restartIntent = owner.context.getPackageManager()
        .getLaunchIntentForPackage(owner.context.getPackageName());

    owner.context.startActivity(restartIntent);
  }
}
