/*
 * Samples traffic counters every 100 ms for up to ten seconds and builds CSV text of per-interval
 * download and upload rates. start picks the uid and schedules TrafficTickTask, which calls sample
 * on each tick and calls stop after tick 100. Each sample compares the newest counters with those
 * from the previous tick, held in four queues. getOutput returns the header plus one row per
 * interval.
 */
package com.ralverix.uistatesImpl;

import android.net.TrafficStats;

import com.taldevio.Config;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class TrafficSpeedRecorder {
    private static final String TAG = TrafficSpeedRecorder.class.getName();
    /**
     * TrafficTickTask increments this; ticks beyond 100 end recording.
     */
    long tickCount;
    private Timer timer;
    private int uid = 0;
    private boolean recording = false;
    boolean stopped = false;
    private Queue<Long> rxBytesQueue = new LinkedList();
    private Queue<Long> timeQueue = new LinkedList();
    private Queue<Long> txBytesQueue = new LinkedList<Long>();
    private Queue<Long> txPacketsQueue = new LinkedList<Long>();
    private TimerTask timerTask;
    int mode;
    private StringBuffer output = new StringBuffer();

    public TrafficSpeedRecorder(int m) {
        this.tickCount = 0;
        this.mode = m;
        if (m == 0) {
            this.output.append("cycleSpeed,cycleDelay,startPoint,cycleTraffic,cycleUlSpeed,cycleUlTraffic,cycleUlPacketNum,0\n");
        } else {
            this.output.append("cycleSpeed,cycleDelay,startPoint,cycleTraffic,cycleUlSpeed,cycleUlTraffic,cycleUlPacketNum,1\n");
        }
    }

    final void sample() {
        // recording is set only in start, so calls made before start add nothing.
        if (this.recording) {
            long time = System.currentTimeMillis();
            long totalRxBytes = TrafficStats.getUidRxBytes(this.uid);
            long totalTxBytes = Config.skipWarmup ?
                    TrafficStats.getTotalTxBytes() : TrafficStats.getUidTxBytes(this.uid);
            long totalTxPackets = TrafficStats.getTotalTxPackets();
            this.rxBytesQueue.offer(Long.valueOf(totalRxBytes));
            this.timeQueue.offer(Long.valueOf(time));
            this.txBytesQueue.offer(Long.valueOf(totalTxBytes));
            this.txPacketsQueue.offer(Long.valueOf(totalTxPackets));
            // The four queues are offered and polled together, so they keep equal lengths. The
            // first sample only fills them, and each later sample pairs with its predecessor.
            if (this.rxBytesQueue.size() > 1) {
                Long rxBytesBefore = this.rxBytesQueue.poll();
                if (rxBytesBefore != null) {
                    long startTime = this.timeQueue.poll();
                    long deltaDelay = time - startTime;
                    // Example: 12,500 bytes received in 100 ms gives 12500*10*8/1.0 = 1,000,000
                    // bits/s, written as 1000000/1024 = 976. A zero interval divides by 1 instead.
                    long deltaRxBytes = totalRxBytes - rxBytesBefore;
                    // bits per second over the sampling interval
                    long speed = deltaDelay == 0 ? (long) (deltaRxBytes * 10L * 8L / 1.0d)
                                                 : (long) (deltaRxBytes * 10L * 8L / (((double)deltaDelay) / 100.0d));

                    // The upload rate uses the same formula on transmitted bytes. That counter is
                    // device-wide when Config.skipWarmup is set, and the packet count is always
                    // device-wide.
                    long deltaULBytes = totalTxBytes - this.txBytesQueue.poll();
                    long deltaPackages = totalTxPackets - this.txPacketsQueue.poll();
                    long ulspeed = deltaDelay == 0 ? (long) (deltaULBytes * 10L * 8L / 1.0d)
                                                   : (long) (deltaULBytes * 10L * 8L / (((double)deltaDelay) / 100.0d));

                    // Column order matches the header. Both rates are divided by 1024, and the row
                    // ends with a trailing comma where the header has its mode column.
                    this.output.append((int) (speed / 1024)).append(",")
                            .append(deltaDelay).append(",")
                            .append(startTime).append(",")
                            .append(deltaRxBytes).append(",")
                            .append((int) (ulspeed / 1024)).append(",")
                            .append(deltaULBytes).append(",")
                            .append(deltaPackages).append(",").append("\n");
                }
            }
        }
    }

    private int getUid() {
        return android.os.Process.myUid();
    }


    public String getOutput() {
        return this.output.toString();
    }

    /**
     * An id of zero or less falls back to this process's uid.
     */
    public void start(int id) {
        if (id > 0) {
            this.uid = id;
        } else {
            this.uid = getUid();
        }
        this.recording = true;
        this.timer = new Timer();
        this.timerTask = new TrafficTickTask(this);
        this.timer.schedule(timerTask, 0, 100);
    }

    public void stop() {
        // TrafficTickTask checks stopped, so no sample runs after this call; recording stays true.
        this.stopped = true;
        if (this.timerTask != null) {
            this.timerTask.cancel();
        }
        if (this.timer != null) {
            this.timer.purge();
            this.timer.cancel();
        }
    }
}
