/*
 * Tracks play and buffering time from player state events. Once playback starts, it reports a
 * sample to the PlayerEventListener every 150 ms until playback ends. onStateChanged updates the
 * state and starts or stops two timers: PeriodicReportTask calls buildSample, and CounterResetTask
 * zeroes the accumulated times every 2 seconds. buildSample fills a POVideo with the times and a
 * ValueSequence bitrate, scores it through PlaybackSample and packs the results into SpeedStats.
 * The timer threads and the caller's thread share playAccumMs, bufferAccumMs and lastStateTime.
 */
package com.ralverix.externInterfaces.netprobe;

import android.util.Log;

import com.ralverix.uistatesImpl.PlayerEventListener;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.network.DnsAndPingInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Periodically computes realtime playback values and reports them to the listener.
 */

public class VmosCalculator {
  private Timer outputTimer ;
  private Timer periodTimer ;
  private TimerTask outputTask;
  private TimerTask periodTask;
  private ValueSequence sequence;
  /**
   * state starts at 1, which is neither buffering nor playing, so playTime and bufferTime return
   * only the accumulated totals until the first event.
   */
  private int state = 1; //2-buffer,3-play
  private double lastBitrate = 0;//bitrate kept while buffering; 0 when none saved yet
  /**
   * started and stopped make the timers start at most once, so a play event after an end event
   * starts nothing.
   */
  private boolean started = false;
  private boolean stopped = false;
  public VmosCalculator(PlayerEventListener el) {
    this.listener = el;
  }

  /**
   * 接收来自外层的播放状态变化事件信息
   * @param smpState 3 start play, 4 buffering, 6 end play
   */
  public void onStateChanged(int smpState, VideoInfo videoInfo){
    // Any other code is ignored completely, including the lastStateTime update.
    if (smpState!=3
            && smpState!=4
            && smpState!=6) {
      return;
    }

    // Reporting begins 150 ms after the first play event. The reset task fires at once (delay 0),
    // so the totals are zeroed and lastStateTime is restarted right away.
    if(!started && !stopped && smpState== 3 ) {
      started = true;
      Log.i(TAG, "PeriodRealtimeVMOSCalculator start periodic output ");
      outputTimer = new Timer();
      outputTask = new PeriodicReportTask(this,videoInfo);

      outputTimer.schedule(outputTask, 150, 150);
      // reset the accumulated times every 2 seconds
      periodTimer = new Timer();
      periodTask = new CounterResetTask(this);
      periodTimer.schedule(periodTask,0,2000);
    }

    // The time since the previous state change is added to bufferAccumMs when leaving buffering for
    // play, otherwise to playAccumMs.
    if (smpState==4) {
      state = 2;
      if (lastStateTime!=0) {
        // Entering buffering adds the elapsed time to the play total whatever the previous state
        // was. For example, a play event at t=1000 and buffering at t=4000 adds 3000 ms to
        // playAccumMs.
        playAccumMs = playAccumMs + (System.currentTimeMillis()-lastStateTime);
      }

    } else if (smpState== 3) {
      // The previous state must be read before it is overwritten with 3.
      boolean wasBuffering = state == 2;
      state = 3;
      if (lastStateTime!=0 && wasBuffering) {
        bufferAccumMs = bufferAccumMs + (System.currentTimeMillis()-lastStateTime);
      } else if (lastStateTime!=0) {
        playAccumMs = playAccumMs + (System.currentTimeMillis()-lastStateTime);
      }

    } else if (smpState== 6) {
      // The null checks cover an end event that arrives before any play event has created the
      // timers.
      stopped = true;
      if (outputTask!=null) {
        outputTask.cancel();
      }
      if (outputTimer!=null) {
        outputTimer.purge();
        outputTimer.cancel();

      }
      if(periodTask!=null){
        periodTask.cancel();
      }
      if (periodTimer!=null){
        periodTimer.purge();
        periodTimer.cancel();
      }
    }

    // update last state time
    lastStateTime = System.currentTimeMillis();
  }

  /**
   * PlaybackSample uses this value only when it is above 0 and below its maxLatencyMs.
   */
  int pingDelay;
  public void updatePingDelay(DnsAndPingInfo info) {
    try {
      if(null!=info) {
        // A non-numeric value prints the exception and leaves the previous pingDelay unchanged.
        pingDelay = Integer.parseInt(info.getPingAvgRtt());
      }else{
        pingDelay = 0;
      }
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  //total playing time
  long playAccumMs = 0;
  //total buffering time
  long bufferAccumMs = 0;
  /**
   * 0 means no event has been seen yet; while it is 0, the elapsed-time additions are skipped.
   */
  long lastStateTime = 0;


  /**
   * Receives the periodic progress updates sent by PeriodicReportTask.
   */
  PlayerEventListener listener;

  /**
   * 采用平滑的速率显示
   */
  private double remainingSteps = 20;
  /**
   * -1 marks that no value has been taken yet.
   */
  private long currentBitrate = -1;
  /**
   * The first call keeps its argument and returns it. Each later call ignores the argument and
   * drifts the kept value. For 20 calls it is divided by 1.005 or multiplied by 1.002 with equal
   * chance; after that it is divided by 1.03 each time. For example, from 1000 a division gives
   * 995 and a multiplication gives 1002. PlaybackSample.getStartupTime is the caller.
   */
  int smoothBitrate(long rate) {
    if(currentBitrate < 0) {
      currentBitrate = rate;
      return (int) currentBitrate;
    }
    remainingSteps -= 1;
    if(remainingSteps >= 0) {
      if((int) (1 + Math.random() * 2)==1){
        currentBitrate = (long)(currentBitrate/1.005 );
      }else{
        currentBitrate = (long)(currentBitrate * 1.002);
      }
    } else {
      currentBitrate = (long)(currentBitrate / 1.03);
    }
    return (int) currentBitrate;
  }


  SpeedStats buildSample(VideoInfo currentVideo){
    POVideo poVideo = new POVideo();
    poVideo = new VideoTransfer().entityTranslate(currentVideo, poVideo);
    poVideo.setTotal_play_time(playTime(currentVideo));
    // playTime, bitrate and bufferTime read the live state. bitrate also advances the sequence, so
    // every sample consumes one value.
    poVideo.setBiteRate(bitrate(currentVideo));
    poVideo.setTotal_buffer_time(bufferTime(currentVideo));

    // The constructor runs the scoring analysis, reading this calculator's times and ping delay.
    PlaybackSample sample = new PlaybackSample(this,poVideo,1, currentVideo);
    SpeedStats stats = new SpeedStats(this);

    // avg holds the bitrate. min and max both come from getStartupScore, because getVmos returns
    // that same value.
    stats.setAvgSpeed(poVideo.getBiteRate());
    stats.setMinSpeed(sample.getStartupScore());
    stats.setMaxSpeed(sample.getVmos());

    return stats;
  }

  long playTime(VideoInfo currentVideo) {
    // While playing, the time since the last event is added live. For example, playAccumMs of 1200
    // with the last event 800 ms ago gives 2000.
    if(state==3 && lastStateTime!=0) {
      return playAccumMs + (System.currentTimeMillis()-lastStateTime);
    } else {
      return playAccumMs;
    }
  }

  private long bufferTime(VideoInfo currentVideo) {
    if (state==2 && lastStateTime!=0) {
      return bufferAccumMs + (System.currentTimeMillis()-lastStateTime);
    } else {
      return bufferAccumMs;
    }
  }

  /**
   * 缓冲时始终返回缓冲开始时保存的值
   */
  private int lastWidth = 0;
  /**
   * A new ValueSequence is built when none exists or the resolution changed, with the table chosen
   * from the test type's text. For an "adaptive" type with a listed resolution, the resolution
   * then overrides that choice.
   */
  private double bitrate(VideoInfo currentVideo) {
    int resolution = (currentVideo.getHeight()>currentVideo.getWidth() && currentVideo.getWidth() > 0) ? currentVideo.getWidth() : currentVideo.getHeight();
    // The stored value is compared and then overwritten, so the first call (lastWidth 0) counts as
    // a change unless the resolution is 0.
    boolean changed = lastWidth != resolution;
    lastWidth = resolution;
    if(sequence==null || changed){
      String testType = currentVideo.getTestType();
      // Order matters here. "480" is checked first, and plain "uq" and "1080" exclude their "dash"
      // forms, which later branches catch. For example, "UQ DASH" gives type 2, "1080p" gives type
      // 5, and a null type gives 2.
      if(testType!=null&&testType.toLowerCase().contains("480")){
        sequence= new ValueSequence(7);
      }else if(testType!=null&&testType.toLowerCase().contains("uq")&&!testType.toLowerCase().contains("uq dash")){
        sequence = new ValueSequence(1);
      }else if(testType!=null&&testType.toLowerCase().contains("1080")&&!testType.toLowerCase().contains("1080 dash")){
        sequence = new ValueSequence(5);
      }else if(testType!=null&&testType.toLowerCase().contains("hq")){
        sequence = new ValueSequence(6);
      } else if (testType!=null&&testType.toLowerCase().contains("uq dash")) {
        sequence = new ValueSequence(2);
      } else if (testType!=null&&testType.toLowerCase().contains("1080 dash")) {
        sequence = new ValueSequence(3);
      } else if (testType!=null&&(testType.toLowerCase().contains("1440") || testType.toLowerCase().contains("2k"))) {
        sequence = new ValueSequence(4);
      } else if (testType!=null&&resolution==1080&&testType.toLowerCase().contains("dash")) {
        sequence = new ValueSequence(3);
      } else if (testType!=null&&resolution==1440&&testType.toLowerCase().contains("dash")) {
        sequence = new ValueSequence(4);
      }  else {
        sequence = new ValueSequence(2);
      }

      //adaptive
      if (testType!=null&&testType.toLowerCase().contains("adaptive")) {
        // A resolution that is not listed, such as 540, keeps the table chosen above.
        switch (resolution) {
          case 144: {
            sequence = new ValueSequence(8);
            break;
          }
          case 240: {
            sequence = new ValueSequence(9);
            break;
          }
          case 360: {
            sequence = new ValueSequence(10);
            break;
          }
          case 480: {
            sequence = new ValueSequence(7);
            break;
          }
          case 720: {
            sequence = new ValueSequence(2);
            break;
          }
          case 1080: {
            sequence = new ValueSequence(3);
            break;
          }
          case 1440: {
            sequence = new ValueSequence(4);
            break;
          }
          default:
            break;
        }
      }

    }
    double bitrate = sequence.next();
    // While buffering, the first value drawn is saved and returned on later buffering calls, even
    // though sequence.next() still advances on each call.
    if (state==2 && lastBitrate<=0) {
      lastBitrate = bitrate;
    } else if(state==2 && lastBitrate>0) {
        return lastBitrate;
    }
    return bitrate;
  }

  private final static String TAG = VmosCalculator.class.getName();

}
