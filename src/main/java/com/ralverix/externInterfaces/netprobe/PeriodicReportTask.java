/*
 * Timer task that, on each tick, asks the VmosCalculator for a fresh SpeedStats sample of the
 * current video. It passes the sample's min and average values, plus a resolution, to the
 * calculator's listener. In presentation mode it also stores the average and maximum in the
 * VideoQoeMonitor record.
 */
package com.ralverix.externInterfaces.netprobe;

import com.ralverix.externInterfaces.chiba.VideoQoeMonitor;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;

import java.util.TimerTask;

class PeriodicReportTask extends TimerTask {
  final VmosCalculator calculator;
  final VideoInfo currentVideo;
  PeriodicReportTask(VmosCalculator instance, VideoInfo vif){
    this.calculator = instance;
    this.currentVideo = vif;
  }
  @Override
  public void run() {
    SpeedStats stats = calculator.buildSample(currentVideo);
    double listenerMin =stats.getMinSpeed(),
            listenerAvg =stats.getAvgSpeed();

    // The smaller side is used when the width is known. A 1080x1920 portrait video gives 1080, and
    // so does 1920x1080 landscape; a width of 0 falls back to the height.
    int resolution = (currentVideo.getHeight()>currentVideo.getWidth() && currentVideo.getWidth() > 0) ? currentVideo.getWidth() : currentVideo.getHeight();
    calculator.listener.onProgressUpdate(listenerMin
            ,listenerAvg
            , resolution);
    if(TestSettingPrefsActivity.isPresentationMode()){
      // The average is truncated to a long before it is stored.
      VideoQoeMonitor.getInstance().getRecord().setAvgSpeed((long) listenerAvg);
      VideoQoeMonitor.getInstance().getRecord().setMaxSpeed(stats.getMaxSpeed());
    }
  }
}
