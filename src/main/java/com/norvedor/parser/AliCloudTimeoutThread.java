package com.norvedor.parser;

import com.norvedor.filelog.Logger;
import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Reports code 22 with the original videoInfo once the sleep ends, whether or not parsing has
 * already finished.
 */
class AliCloudTimeoutThread extends Thread {
  final AliCloudUrlParser parser;
  final ParseCallback callback;
  final ProfileVideoInfo videoInfo;

  AliCloudTimeoutThread(AliCloudUrlParser paramAliCloudUrlParser, ParseCallback paramParseCallback, ProfileVideoInfo paramProfileVideoInfo) {
    this.parser = paramAliCloudUrlParser;
    this.callback = paramParseCallback;
    this.videoInfo = paramProfileVideoInfo;
  }

  public void run() {
    // reports a timeout (code 22) after two minutes
    try{
      // An interrupt only cuts the wait short; the timeout is still reported.
      Thread.sleep(120000L);}catch (InterruptedException localInterruptedException){
      localInterruptedException.printStackTrace();}
    this.callback.onParseResult(22, this.videoInfo, null);
    Logger.getInstance().log(AliCloudUrlParser.TAG, "AliCloudUrlParser - internal timer expired on parseThread");
    super.run();
  }
}
