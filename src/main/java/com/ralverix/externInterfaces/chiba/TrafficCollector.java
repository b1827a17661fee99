package com.ralverix.externInterfaces.chiba;

import android.content.Context;
import android.net.TrafficStats;

import com.taldevio.Config;
import com.norvedor.buffer.initial.TrafficSample;
import com.norvedor.traffic.TrafficCounter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Samples received bytes once per second and writes per-interval and since-start bitrates into the
 * shared record.
 */
public class TrafficCollector {

    boolean stopped = false;

    private final Context context;

    private int uid;
    private Timer timer;
    private TimerTask task;

    private TrafficSample last = new TrafficSample();
    private TrafficSample baseline = new TrafficSample();

    private OneSecRecord record;

    public TrafficCollector(Context context, OneSecRecord record) {
        this.context = context;
        this.record = record;
    }

    /**
     * With Config.skipWarmup the sample counts device-wide received bytes, otherwise only bytes
     * for the uid found in start.
     */
    private TrafficSample takeSample() {
        TrafficSample sample = new TrafficSample();
        sample.timeMillis = System.currentTimeMillis();
        if (Config.skipWarmup)
            sample.rxBytes = TrafficStats.getTotalRxBytes();
        else
            sample.rxBytes = TrafficStats.getUidRxBytes(uid);
        return sample;
    }

    /**
     * Bytes times 8 divided by milliseconds gives kbit/s: 250000 bytes in 1000 ms is 2000. A zero
     * time span gives 0.
     */
    final void recordDelta() {
        TrafficSample current = takeSample();

        // 本次下载字节数
        record.setRxBytes(current.rxBytes - last.rxBytes);

        // 实时比特率
        int bytesDelta = (int) (current.rxBytes - last.rxBytes);
        int timeDelta = (int) (current.timeMillis - last.timeMillis);
        // bytesDelta * 8 overflows int above about 268 MB, so the since-start average, which can
        // reach that on long runs, is computed in long.
        int bitrate = (timeDelta != 0) ? (bytesDelta * 8) / timeDelta : 0;
        record.setBitrate(bitrate);

        // 平均速度
        bytesDelta = (int) (current.rxBytes - baseline.rxBytes);
        timeDelta = (int) (current.timeMillis - baseline.timeMillis);
        int avgBitrate = (timeDelta != 0) ? (int) (((current.rxBytes - baseline.rxBytes) * 8) / timeDelta) : 0;
        record.setAvgSpeed(avgBitrate);
        // last moves forward every tick; baseline stays at the start sample.
        last = current;
    }

    public void start() {
        uid = TrafficCounter.getUidForWebsite("youtube");

        // Baseline and last start out equal, so the first tick measures the first second.
        last = takeSample();
        baseline = last;

        timer = new Timer("ChibaCollector StartOutput One Second Timer");
        task = new TrafficSampleTask(this);
        // 每隔一秒统计一次
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Sets the flag first, so a tick already scheduled returns without sampling.
     */
    public void stop() {
        stopped = true;

        if (task != null) {
            task.cancel();
        }


        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
    }
}
