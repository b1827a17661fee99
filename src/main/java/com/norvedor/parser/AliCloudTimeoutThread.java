package com.norvedor.parser;

import com.norvedor.filelog.Logger;
import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

/**
 * Reports code 22 with the original videoInfo once the sleep ends, unless the parse thread's
 * result, passed through this callback, has interrupted it first.
 */
class AliCloudTimeoutThread extends Thread implements ParseCallback {
  final AliCloudUrlParser parser;
  final ParseCallback callback;
  final ProfileVideoInfo videoInfo;

  AliCloudTimeoutThread(AliCloudUrlParser parser, ParseCallback callback, ProfileVideoInfo videoInfo) {
    this.parser = parser;
    this.callback = callback;
    this.videoInfo = videoInfo;
  }

  public void run() {
    // reports a timeout (code 22) after two minutes
    try{
      // An interrupt cancels the timeout report.
      Thread.sleep(120000L);}catch (InterruptedException e){
      e.printStackTrace();
      return;}
    this.callback.onParseResult(22, this.videoInfo, null);
    Logger.getInstance().log(AliCloudUrlParser.TAG, "AliCloudUrlParser - internal timer expired on parseThread");
    super.run();
  }

  // Cancels the watchdog, then passes the parse thread's result on.
  @Override
  public void onParseResult(int code, ProfileVideoInfo info, Serializable payload) {
    interrupt();
    this.callback.onParseResult(code, info, payload);
  }
}
