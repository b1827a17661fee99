/*
 * Measures how long a video download takes to reach several buffer sizes, using cumulative
 * received-byte samples taken every 10 ms. start() creates the sample list and schedules
 * CycleSpeedTask. That task reads the thresholds and flags in this class, calls hasEnoughTraffic,
 * and on a crossing calls calcBufferEndTime and calcBufferEndTimeMs, reporting through the
 * listener. The listener and videoInfo must be set before start(), because the first run already
 * reads the website name. Alongside sampling, a CSV log of per-interval speed and traffic is built
 * for later parsing by parseTrafficLog.
 */
package com.norvedor.buffer.initial;

import android.util.Log;

import com.lorsavan.adapter.kqimeter.StatusData;
import com.norvedor.entity.VideoInfo;
import com.norvedor.network.VideoParams;
import com.norvedor.network.VideoBitrateCalculator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class InitialBufferCalculator {

    private final static String TAG = InitialBufferCalculator.class.getName();

    /**
     * These package-private flags are read and set by CycleSpeedTask on the timer thread.
     */
    boolean stopped = false;
    boolean userDefinedEnabled = false;
    boolean initReached = false;
    boolean userDefinedReached= false;
    boolean ottReached = false;
    boolean miguReached = false;
    BufferThresholdListener listener;

    /**
     * Thresholds are in KB and are compared as value*1024 bytes. They stay at 512 until the
     * setters run.
     */
    int initThreshold = 512;
    int userThreshold = 512;
    int ottThreshold = 512;
    int miguThreshold = 512;

    /**
     * Cumulative rxBytes in time order. start() replaces the list, and calcBufferEndTime may drop
     * samples from its head.
     */
    List<TrafficSample> trafficSamples;
    VideoInfo videoInfo;
    private Timer timer;
    private TimerTask task;
    StatusData rateCalculator;
    /**
     * Holds the CSV rows written by appendCycleRecord, under the header added in the constructor.
     */
    private StringBuffer log;

    public InitialBufferCalculator()
    {
        log=new StringBuffer();
        rateCalculator=new StatusData();
        log.append("cycleSpeed,cycleDelay,startPoint,cycleTraffic\n");
    }

    /**
     * Scans back from the last sample for the latest one whose bytes since sample 0 are still
     * below the threshold, and returns the index after it. Example: rx 0, 200000, 400000, 600000,
     * 800000 with 512 KB (524288 bytes) gives index 3. With fewer than three samples or a
     * threshold of 0 or less, it returns the last index, which is -1 for an empty list.
     */
    public static int findEndIndex(int bufferSearchSize,List<TrafficSample> samples) {
        int endIndex = samples.size()-1;
        if (samples.size() >= 3 && bufferSearchSize > 0) {
            for (int i = samples.size()-1; i >= 1; --i) {
                if (samples.get(i).rxBytes - samples.get(0).rxBytes < bufferSearchSize*1024) {
                    endIndex = (i + 1);
                    break;
                }
            }
            // If even the newest sample is below the threshold, i+1 is past the end, so the result
            // is clamped to the last sample.
            if (endIndex >= samples.size() - 1) {
                endIndex = samples.size()-1;
            }
        }
        return endIndex;
    }

    /**
     * The first argument is compared with sample timestamps in ms. The speed is measured from the
     * first sample at or after that time up to endIndexTmp. It stays 0 if no sample before the
     * last one is that late, or if the bytes or time difference is zero.
     */
    private int calcSpeed(long kbits, int endIndexTmp) {
        int speed = 0;
        int index = 0;
        //基于各个流量采样点计算下载速度,
        // 首次发现采样点时间达到给定时刻的点，与终点求两点间的速度
        for(; index < trafficSamples.size() - 1; index ++) {
            if (trafficSamples.get(index).timeMillis >= kbits) {
                int endIndex = endIndexTmp;
                long bytes = trafficSamples.get(endIndex).rxBytes - trafficSamples.get(index).rxBytes;
                long timeOfPoint = trafficSamples.get(endIndex).timeMillis - trafficSamples.get(index).timeMillis;
                if ((timeOfPoint != 0) && (bytes != 0)) {
                    // Bits per millisecond, i.e. kbit/s. For example, 125000 bytes over 1000 ms
                    // gives 125000*8*1000/(1000*1000) = 1000.
                    speed = (int)(bytes * 8 * 1000/(timeOfPoint * 1000));
                }
                break;
            }
        }
        return speed;
    }

    /**
     * Despite the name, this returns a speed. It estimates when the buffer should end (start time
     * plus recommended duration plus an RTT allowance) and measures the speed from that moment to
     * the threshold sample. It returns 0 with fewer than three samples or a zero duration
     * estimate.
     */
    public int calcBufferEndTimeMs(int bufferSizeThreshold) {
        int value = 0;
        if (trafficSamples != null && trafficSamples.size() >= 3) {

            //找到第一个超过门限值的流量采样点
            int endIndex = findEndIndex(bufferSizeThreshold, trafficSamples);
            if (endIndex == 0) {
                endIndex = 1; // 至少以1为起始点
            }

            //计算缓冲时长
            int videoBufferDurationMs;
            try {
                // Integer.parseInt on the RTT string inside calcRecommendedBufferSize throws
                // NumberFormatException when that string is not numeric.
                videoBufferDurationMs = calcRecommendedBufferSize();
            } catch (NumberFormatException e) {
                // YouTube may lack a numeric RTT; then no estimate can be made.
                if (!videoInfo.getWebsiteName().equals("youtube")) {
                    throw e;
                }
                videoBufferDurationMs = 0;
            }

            if (videoBufferDurationMs == 0) {
                return 0;
            }

            long startTimeMs = listener.getStartCreateTime();
            long bufferEndTimeMs = startTimeMs + videoBufferDurationMs;

            int videoIp = 0;
            if (!videoInfo.getWebsiteName().equals("youtube")) {
                // This parses the same RTT string and can still throw for sites other than
                // youtube. For example, an RTT of 40 adds 2.5*40 = 100 ms.
                videoIp = Integer.parseInt(videoInfo.getPingNumBytesVideoServerAvgRTT());
                //计算缓冲时长时补偿APP的逻辑延时, 按rtt的2.5倍计
                bufferEndTimeMs += 2.5*videoIp;
            }

            int speed = calcSpeed(bufferEndTimeMs, endIndex);

            value = speed;
        } else {
            Log.i(TAG, "calcBufferEndTime current array is null cannot print results");
        }
        return value;
    }

    /**
     * Compares the byte difference between the newest and the oldest sample, not a KB value, with
     * thresholdKB*1024. The difference must be strictly greater: 512 needs more than 524288 bytes.
     * The result is false with fewer than three samples.
     */
    final boolean hasEnoughTraffic(int thresholdKB) {
        if (trafficSamples != null && trafficSamples.size() >= 3) {
            long rxDiffKB = (trafficSamples.get(trafficSamples.size() - 1).rxBytes - trafficSamples.get(0).rxBytes);
            if ( rxDiffKB > (thresholdKB * 1024)) {
                return true;
            }
        }
        return false;
    }

    //计算到达缓冲量门限时的时长与流量
    public TrafficSample calcBufferEndTime(int thresholdKB) {
        // Returns a TrafficSample whose timeMillis holds a duration and whose rxBytes holds the
        // bytes received up to the threshold sample. It returns null with fewer than three
        // samples. Trimming changes the shared list for every later caller.
        TrafficSample thresholdPoint = null;
        if (trafficSamples != null && trafficSamples.size() >= 3) {

            //抓到req_start:时刻的值以后，移去不需要的流量采样点
            long startTimeMs = listener.getStartCreateTime();
            Log.i(TAG, "startcreatetime = " + startTimeMs);

            // 如有必要，移除早于req_start的采样点
            trimStartTime(startTimeMs, trafficSamples);


            //找到第一个超过门限值的流量采样点
            int endIndex = findEndIndex(thresholdKB, trafficSamples);
            if (endIndex == 0) {
                endIndex = 1; // 至少以1为起始点
            }

            //门限值点及其流量
            long cycleDurationMs = trafficSamples.get(endIndex).timeMillis - trafficSamples.get(0).timeMillis;
            // Start times at or below 10^10, including 0, fall back to measuring from the first
            // sample.
            if (startTimeMs > Math.pow(10,10)) {
                //如果有req_start的即差出到第一个点的时间差
                cycleDurationMs = trafficSamples.get(endIndex).timeMillis - startTimeMs;
            }
            long cycleDownloadBytes = trafficSamples.get(endIndex).rxBytes - trafficSamples.get(0).rxBytes;
            thresholdPoint = new TrafficSample();
            thresholdPoint.timeMillis = cycleDurationMs;
            thresholdPoint.rxBytes = cycleDownloadBytes;

            Log.i(TAG, "calcBufferEndTime here: " + thresholdPoint);

        } else {
            Log.i(TAG, "calcBufferEndTime current array is null cannot print results");
        }
        return thresholdPoint;
    }

    /**
     * Drops leading samples so that the sample interval containing startTimeMs begins at index 0.
     * Example: times 100, 110, 120, 130 with start 125 gives index 2, so two samples are removed
     * and the list begins at 120. A start at or before the first sample removes nothing.
     */
    private void trimStartTime(long startTimeMs, List<TrafficSample> samples) {

        if (samples != null && samples.size() >= 3 && (startTimeMs >= samples.get(1).timeMillis  || startTimeMs <= samples.get(0).timeMillis) ) {
            int index = 0;
            int indexWithTrim = -1;
            // When intervals share a boundary, the loop keeps overwriting, so the last matching
            // interval wins.
            for (; index < samples.size()-1; ++index) {
                //检索出startTimeMs所在的采样区间, 进行剪枝
                if (startTimeMs >= samples.get(index).timeMillis && startTimeMs < samples.get(index+1).timeMillis) {
                    indexWithTrim = index;
                }
            }

            if (indexWithTrim > 0) {
                Log.i(TAG, "InitialBufferCalculatorTimer 此时发生了 trim trimStartCreateTime with index： " + indexWithTrim);
                for (int i = 0; i < indexWithTrim; ++i) {
                    // Removing index 0 repeatedly shifts the list each time. On the
                    // CopyOnWriteArrayList from start(), each removal copies the array.
                    samples.remove(0);
                }

            }
        }
    }

    /**
     * Writes one CSV row per new sample: speed, interval in ms, previous sample time and byte
     * delta. The very first sample writes nothing because there is no earlier sample.
     */
    void appendCycleRecord(TrafficSample traffic) {
        if (trafficSamples.size() != 0) {
            TrafficSample lastTraffic = trafficSamples.get(trafficSamples.size()-1);
            long lastTick = lastTraffic.timeMillis;
            long lastTraffi = lastTraffic.rxBytes;
            long tick = traffic.timeMillis;
            int trafficChanged = (int)(traffic.rxBytes - lastTraffi);
            int tickChanged = (int)(tick - lastTick);

            int speed = 0;
            if (trafficChanged > 0 && tickChanged != 0) {
                // The byte delta times 8 per ms gives kbit/s: 5000 bytes over 10 ms gives 4000.
                // The speed stays 0 when no bytes arrived or the interval is 0.
                speed = trafficChanged * 8 / tickChanged;
            }

            log.append(speed);
            log.append(",");
            log.append(tickChanged);
            log.append(",");
            log.append(lastTick);
            log.append(",");
            log.append(trafficChanged);
            log.append("\n");
        }
    }

    /**
     * Rebuilds samples from getLog() text. It skips the header line, takes the time from column 2
     * and sums the column-3 deltas, starting from 0. It returns null for null text or text under
     * 100 characters. Rows with fewer than four columns are skipped, and a non-numeric field
     * throws NumberFormatException.
     */
    public static List<TrafficSample> parseTrafficLog(String log) {
        List<TrafficSample> trafficSamples = null;
        if (log != null && log.length() >= 100 ) {
            trafficSamples = new ArrayList<TrafficSample>();
            String[] lines = log.split("\n");
            long trafficBytesLast = 0;
            for (int i = 1; i < lines.length; ++i) {
                TrafficSample sample = new TrafficSample();
                String[] columns = lines[i].split(",");
                if (columns.length >= 4) {
                    sample.timeMillis = Long.parseLong(columns[2]);
                    trafficBytesLast += Long.parseLong(columns[3]);
                    sample.rxBytes = trafficBytesLast;
                    trafficSamples.add(sample);
                }
            }
        }
        return trafficSamples;
    }


    public void start() {

        // A copy-on-write list lets callers on other threads read the samples while the timer
        // thread appends to them.
        trafficSamples = new CopyOnWriteArrayList<TrafficSample>();
        timer = new Timer("InitialBufferCalculatorTimer timer");
        task =new CycleSpeedTask(this);
        //立即开始，每10毫秒采样一次流量
        timer.schedule(task,  0,10);
    }

    /**
     * Returns a duration estimate that is 0 when either calculator step yields 0 or less. Any
     * non-numeric RTT string makes parseInt throw, which calcBufferEndTimeMs handles.
     */
    private int calcRecommendedBufferSize()
    {
        int bufferDuraSize=0;

        //获取网站信息以及码率速度...
        VideoParams bitrateParams=new VideoParams();
        VideoBitrateCalculator videoBitrateCalculator=new VideoBitrateCalculator();
        // The bytes received until the first buffer, times 8, divided by 4000.
        bitrateParams.setDownloadRate(videoInfo.getFirstBufRxBytesFromCreate()*8L/4000L);
        bitrateParams.setBufferSize(videoInfo.getInitialBufferSizeUserDefined());

        if (videoInfo.getWebsiteName().equals("youtube"))
        {
            bitrateParams.setSiteType(2);
        }
        else if (videoInfo.getWebsiteName().equals("youku")|| videoInfo.getWebsiteName().equals("migu"))
        {
            bitrateParams.setSiteType(0);
        }
        else{
            bitrateParams.setSiteType(1);
        }

        if (videoInfo.getWebsiteName().equals("youtube"))
        {
            bitrateParams.setPlayerFlag(1);
        }
        else
        {
            bitrateParams.setPlayerFlag(0);
        }

        //获取首次回应的时间
        int bytesRttMs=videoBitrateCalculator.findMaxBitrate(bitrateParams, (int)videoInfo.getCreate_to_play_time(), Integer.parseInt(videoInfo.getPingNumBytesVideoServerAvgRTT()),Integer.parseInt(videoInfo.getPingNumBytesVideoServerAvgRTT()));

        // The duration is the round count from estimateRoundsForSize times the RTT. For the two
        // site literals tested below, the estimated bitrate is added as well.
        int video_bufferFull_byteRTT=0;
        if (bytesRttMs>0)
        {
            video_bufferFull_byteRTT = videoBitrateCalculator.estimateRoundsForSize(bitrateParams, Integer.parseInt(videoInfo.getPingNumBytesVideoServerAvgRTT()),bytesRttMs);

            if (video_bufferFull_byteRTT>0)
            {
                if ((!videoInfo.getWebsiteName().equals("youku"))&&(!videoInfo.getWebsiteName().equals("migu")))
                {
                    bufferDuraSize=video_bufferFull_byteRTT* Integer.parseInt(videoInfo.getPingNumBytesVideoServerAvgRTT());
                }
                else
                {
                    bufferDuraSize=video_bufferFull_byteRTT*Integer.parseInt(videoInfo.getPingNumBytesVideoServerAvgRTT())+videoBitrateCalculator.getEstimatedBitrate();
                }
            }
        }

        return bufferDuraSize;
    }

    public void setListener(BufferThresholdListener listener) {
        this.listener = listener;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setTrafficSamples(List<TrafficSample> trafficSamples) {
        this.trafficSamples = trafficSamples;
    }

    public boolean setInitThreshold(int initThreshold) {
        this.initThreshold = initThreshold;
        return true;
    }

    public boolean setUserThreshold(int userThreshold) {
        this.userThreshold = userThreshold;
        return true;
    }

    public void setOttThreshold(int ottThreshold) {
        this.ottThreshold = ottThreshold;
    }

    public boolean setMiguThreshold(int miguThreshold) {
        this.miguThreshold = miguThreshold;
        return true;
    }

    public void setUserDefinedEnabled(boolean b) {
        this.userDefinedEnabled = b;
    }

    /**
     * The flag is set first so a run already in progress returns at its checks. Cancelling the
     * Timer ends its thread; a later start() builds a new Timer.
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

    public List<TrafficSample> getTrafficSamples() {
        return trafficSamples;
    }
    public String getLog() {
        return log.toString();
    }
}
