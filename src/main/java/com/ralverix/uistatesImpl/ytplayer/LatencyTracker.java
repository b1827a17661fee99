/*
 * markStart stores a wall-clock start, and recordPrepareLatency writes time minus that start into
 * the shared VideoInfo as an int. For example, a start of 5000 and a time of 5350 give 350.
 */
package com.ralverix.uistatesImpl.ytplayer;

import com.norvedor.entity.VideoInfo;

public class LatencyTracker {

  private VideoInfo videoInfo;
  private long lastStartMillis = 0;

  public LatencyTracker(VideoInfo videoInfo) {
    super();
    this.videoInfo = videoInfo;
  }

  public void markStart() {
    this.lastStartMillis = System.currentTimeMillis();
  }

  public void recordPrepareLatency(long time) {
    this.videoInfo
        .setVideoPrepareLatency((int) (time - this.lastStartMillis));
  }


}
