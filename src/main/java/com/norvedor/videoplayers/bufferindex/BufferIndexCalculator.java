/*
 * Recomputes a video's bitrate and initial-buffer metrics from traffic logs stored on a VideoInfo,
 * writing the results back into the same object and returning it. recalcInitialBufferIndexes first
 * requires enough debug text, then derives an average bitrate according to the site. It uses a
 * segment scan of the per-interval traffic log, or the summed sizes of m3u8 segments fetched over
 * the network, or file size over duration. That bitrate sets byte thresholds for two seconds, four
 * seconds and a user-defined span. InitialBufferCalculator and InitialBufferController turn those
 * thresholds into buffer end times, byte counts and end speeds, with StartCreateTimeCallback
 * supplying the start create time.
 */
package com.norvedor.videoplayers.bufferindex;

import android.util.Log;

import com.norvedor.buffer.initial.BufferThresholdListener;
import com.norvedor.buffer.initial.InitialBufferCalculator;
import com.norvedor.buffer.initial.InitialBufferController;
import com.norvedor.buffer.initial.TrafficSample;
import com.norvedor.d.videoconf.UrlListParser;
import com.norvedor.entity.VideoInfo;
import com.norvedor.network.ContentLengthFetcher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据流量调试日志重新计算初始缓冲相关的指标
 */
public class BufferIndexCalculator {
    private static final String TAG = BufferIndexCalculator.class.getName();

    /**
     * Returns the same VideoInfo it was given, unchanged when the debug info is shorter than 100
     * characters or has ten lines or fewer.
     */
    public static VideoInfo recalcInitialBufferIndexes(VideoInfo videoInfo) {
        if( !hasEnoughDebugInfo(videoInfo)) {
            return videoInfo;
        }

        String hdVerifyDebugInfo = videoInfo.getHDVerifyDebugInfo();
        String[] debugInfoSplitByLine = hdVerifyDebugInfo.split("\n");
        if (debugInfoSplitByLine.length <= 10) {
            Log.i(TAG, "_reCalcInitialBufferIndexes hdVerifyDebugInfo数据量太小，不足以计算分片");
            return videoInfo;
        }
        //需要自己算video 的 bitrate
        double avgBitrateForThisVideo = 0.0D;
        // Website names are compared lowercased, so "Migu" and "MIGU" also take the m3u8 branch.
        if (videoInfo.getWebsiteName().toLowerCase().equals("6rooms")) {
            avgBitrateForThisVideo = calcAverageBitrate(debugInfoSplitByLine);
        } else if (videoInfo.getWebsiteName().toLowerCase().equals("migu")) {
            // A null playlist gives an empty map, so both lists are null; the loop's segUrls null
            // check then stops it before segDurations is read.
            Map m3u8Content = parseM3u8(videoInfo.getYoukuM3U8Content());
            List<String> segUrls = (List<String>)m3u8Content.get("segUrls");
            List<Float> segDurations = (List<Float>)m3u8Content.get("segDurations");
            ContentLengthFetcher c = new ContentLengthFetcher();
            // Segment lines are taken as relative to the playlist's directory: an original URL
            // ending in a/b/index.m3u8 gives a base ending in a/b/.
            String baseUrl = videoInfo.getOriginalUrl().substring(0, videoInfo.getOriginalUrl().lastIndexOf("/")+1);
            long totalBytes = 0;
            float totalDuration = 0;
            // Segments are summed in order until the running byte total reaches the video's total
            // downloaded bytes, and only while both lists still have entries; each segment costs
            // one network size lookup.
            for (int i=0; segUrls != null && i < segUrls.size() && i < segDurations.size(); i++){
                if(totalBytes >= videoInfo.getTotal_dl_bytes()){
                    break;
                }
                long fileSize = c.getFileSize(baseUrl+segUrls.get(i),0);
                totalBytes += fileSize;
                float duration = segDurations.get(i);
                totalDuration += duration;
            }
            // Bitrate is 8 × bytes / (1024 × seconds): 1,280,000 bytes over 10 s gives 10,240,000
            // / 10,240 = 1000. divide with only a rounding mode keeps the dividend's scale, which
            // is zero here, so the result is a whole number.
            if(totalDuration > 0) {
                BigDecimal b = new BigDecimal(8 * totalBytes);
                BigDecimal d = new BigDecimal(1024 * totalDuration);
                avgBitrateForThisVideo = b.divide(d, 4).doubleValue();
            }else{
                avgBitrateForThisVideo = 0.0D;
            }
        } else {
            long videoSize = videoInfo.getVideoSize(); //获得 video 的大小
            long duration = videoInfo.getDuration(); // video 的时常 默认是ms
            // Duration is in milliseconds, hence the extra factor of 1000: 1,024,000 bytes over
            // 8000 ms gives 8,192,000,000 / 8,192,000 = 1000. A zero or negative duration gives
            // bitrate 0, which makes every threshold below 0.
            if (duration > 0L) {
                BigDecimal b = new BigDecimal(videoSize * 8L * 1000L);
                BigDecimal d = new BigDecimal(duration * 1024L);
                avgBitrateForThisVideo = b.divide(d, 4).doubleValue();
            } else {
                avgBitrateForThisVideo = 0.0D;
            }
        }


        videoInfo.setBitrate(avgBitrateForThisVideo);

        InitialBufferCalculator initialBufferCalculator = new InitialBufferCalculator();
        // Traffic samples come from HDVerifyResult, while the 6rooms bitrate scan above reads
        // HDVerifyDebugInfo.
        List<TrafficSample> dloadLog = InitialBufferCalculator.parseTrafficLog(videoInfo.getHDVerifyResult());
        initialBufferCalculator.setTrafficSamples(dloadLog);
        BufferThresholdListener bufferThresholdListener = new StartCreateTimeCallback(videoInfo);
        initialBufferCalculator.setListener(bufferThresholdListener);
        // Each threshold is bitrate × seconds / 8, truncated to int: a bitrate of 1000 gives 250
        // for two seconds and 500 for four, and the user-defined one uses
        // getInitialBufferSizeUserDefined as the multiplier.
        int THRESOLD_2SECOND = (int) (avgBitrateForThisVideo * 2 / 8);
        int THRESOLD_4SECOND = (int) (avgBitrateForThisVideo * 4 / 8);
        int THRESOLD_USER_DEFINED = (int) (avgBitrateForThisVideo * videoInfo.getInitialBufferSizeUserDefined() / 8);
        TrafficSample triggerTheadhold2Second = initialBufferCalculator.calcBufferEndTime(THRESOLD_2SECOND);
        TrafficSample triggerTheadhold4Second = initialBufferCalculator.calcBufferEndTime(THRESOLD_4SECOND);
        TrafficSample triggerTheadholdUserDefined = initialBufferCalculator.calcBufferEndTime(THRESOLD_USER_DEFINED);
        double initEndloadSpeed4Second = InitialBufferController.calcInitEndSpeed(initialBufferCalculator.getTrafficSamples(), THRESOLD_4SECOND);
        videoInfo.setInitEndDLSpeed(initEndloadSpeed4Second);
        // A null sample leaves these fields as they were; otherwise the sample's time offset is
        // added to the start create time to give the buffer end time.
        if (triggerTheadhold4Second != null) {
            videoInfo.setCreate_to_play_time((int) triggerTheadhold4Second.timeMillis);
            videoInfo.setFirstBufRxBytesFromCreate((int) triggerTheadhold4Second.rxBytes);
            videoInfo.setBufferEndTime(videoInfo.getStartCreateTime() + triggerTheadhold4Second.timeMillis);
        }
        double initEndloadSpeedUserDefined = InitialBufferController.calcInitEndSpeed(initialBufferCalculator.getTrafficSamples(), THRESOLD_USER_DEFINED);
        videoInfo.setInitEndDLSpeedUserDefined((int)initEndloadSpeedUserDefined);
        if (triggerTheadholdUserDefined != null) {
            videoInfo.setCreate_to_play_timeUserDefined((int) triggerTheadholdUserDefined.timeMillis);
            videoInfo.setFirstBufRxBytesFromCreateUserDefined((int) triggerTheadholdUserDefined.rxBytes);
            videoInfo.setBufferEndTimeUserDefined(videoInfo.getStartCreateTime() + triggerTheadholdUserDefined.timeMillis);
        }
        double initEndloadSpeed2Second = InitialBufferController.calcInitEndSpeed(initialBufferCalculator.getTrafficSamples(), THRESOLD_2SECOND);
        videoInfo.setInitEndDLSpeed2Seconds((int)initEndloadSpeed2Second);
        // The two-second result sets time and bytes but, unlike the other two, no buffer end time.
        if (triggerTheadhold2Second != null) {
            videoInfo.setCreate_to_play_time2Seconds((int) triggerTheadhold2Second.timeMillis);
            videoInfo.setFirstBufRxBytesFromCreate2Seconds((int) triggerTheadhold2Second.rxBytes);
        }

        return videoInfo;
    }

    /**
     * 根据每100ms的流量记录划分分片, 计算视频的平均码率
     */
    private static double calcAverageBitrate(String[] debugInfoSplitByLine) {
        // accuByteAll is the running byte total, and accuByteSegment snapshots it at a segment
        // start, so a segment's length counts the bytes after its start line up to the current
        // line.
        long accuByteAll = 0;
        long accuByteSegment = 0;
        boolean inSegment = false;
        double avgBitrate = 0.0;
        int startIndex = -1;
        int endIndex = -1;
        List<Integer> getSegmentStartIndex = new ArrayList<Integer>();
        List<Integer> getSegmentEndIndex = new ArrayList<Integer>();
        List<Double> allSegmentBitrateList = new ArrayList<Double>();
        // Starts at 1 to skip the first line; lines with fewer than three comma fields are
        // skipped.
        for (int i = 1; i < debugInfoSplitByLine.length; i++) {
            String s = debugInfoSplitByLine[i];
            String[] sArr = s.split(",");
            if (sArr.length < 3) {
                continue;
            }
            long bytes = 0;
            long lastBytes = 0;
            long nextBytes = 0;
            try {
                // The fourth comma field is the line's byte count, and the neighbouring lines'
                // counts are read too so a rise or fall can be seen; an exception leaves any count
                // not yet parsed at zero.
                String bytesStr = sArr[3];
                bytes = Long.parseLong(bytesStr);
                if (i >= 2) {
                    lastBytes = Long.parseLong(debugInfoSplitByLine[i - 1].split(",")[3]);
                }
                if (i < debugInfoSplitByLine.length-1 && debugInfoSplitByLine[i + 1].split(",").length >= 3) {
                    nextBytes = Long.parseLong(debugInfoSplitByLine[i + 1].split(",")[3]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            accuByteAll += bytes;


            // 如果当前网速大于1Kb/s 并且 未标记为 下载中. 则直接下一个位置开始是一个有效的
            if (bytes >= 1000 && nextBytes > bytes && !inSegment) {
                // A segment opens on a line of at least 1000 bytes followed by a larger one, for
                // example 1200 then 5000; a segment already open is not restarted.
                inSegment = true;
                startIndex = i;
                getSegmentStartIndex.add(startIndex);
                accuByteSegment = accuByteAll;
            }

            // 如果当前网速小于5Kb/s 并且 前一个网速肯定比当前网速大
            if (bytes <= 5000 && lastBytes > bytes) {
                // A segment can close on a line of at most 5000 bytes that is smaller than the
                // previous one. Lengths up to 416000 are too short, so the loop continues and an
                // open segment stays open. The length check also runs with no open segment, but
                // only an open one records a bitrate.
                long segmentByteLen = accuByteAll - accuByteSegment;
                if (segmentByteLen <= 416000) {
                    Log.i(TAG, "不满足一个分片大小跳出");
                    continue;
                } else if (segmentByteLen > 704000) {
                    Log.i(TAG, "超出了一个分片的大小");
                    if (inSegment) {
                        Log.i(TAG, "--------------------超出分片大小后直接取上一个100ms作为分片的结束点----------------------");
                        inSegment = false;
                        endIndex = i - 1;
                        getSegmentEndIndex.add(endIndex);
                        double segmentBitrate = (segmentByteLen - bytes) * 8.0 / 5.0 / 1024;
                        allSegmentBitrateList.add(segmentBitrate);
                    }
                    continue;
                } else {
                    Log.i(TAG, "流量在一个正常的范围");
                    //not overflow, but over the segment length, 流量是正常的
                    if (inSegment) {
                        inSegment = false;
                        endIndex = i;
                        getSegmentEndIndex.add(endIndex);

                        // Each segment is treated as five seconds of video, so kbit/s = bytes × 8
                        // / 5 / 1024: 640,000 bytes gives 1000.
                        double segmentBitrate = segmentByteLen * 8.0 / 5.0 / 1024;
                        allSegmentBitrateList.add(segmentBitrate);
                    }
                    continue;
                }
            }

        }

        // 如果到了最后一条仍然认为在某段的区间内则需要单独处理一下
        if (inSegment) {
            Log.i(TAG, "获取了最后一条记录作为分片结束的点");
            long segmentByteLen = accuByteAll - accuByteSegment;
            // A segment still open after the last line ends there and uses the same five-second
            // formula.
            endIndex = debugInfoSplitByLine.length;
            getSegmentEndIndex.add(endIndex);
            double segmentBitrate = segmentByteLen * 8.0 / 5.0 / 1024;
            allSegmentBitrateList.add(segmentBitrate);
        }

        double totalBitrate = 0;
        int totalEffectcCount = 0;
        for (int i = 0; i < allSegmentBitrateList.size(); i++) {
            double allSegmentBitrate = allSegmentBitrateList.get(i);
            // Only segment bitrates above 500 and up to 1100 are averaged: segments of 1000 and
            // 1200 give 1000, and if none qualify the result falls back to 815.
            if (allSegmentBitrate > 500 && allSegmentBitrate <= 1100) {
                totalBitrate += allSegmentBitrate;
                totalEffectcCount ++;
            }
        }
        avgBitrate = totalEffectcCount > 0 ? totalBitrate / totalEffectcCount : 815;
        Log.i(TAG, "视频" +  "最终的平均码率是" + avgBitrate);
        return avgBitrate;
    }

    /**
     * Builds two independent lists, durations from #EXTINF lines and URLs from lines containing
     * ts, which the caller pairs by index; a null playlist yields an empty map.
     */
    private static Map parseM3u8(String youkuM3U8Content){
        Map ret = new HashMap();
        if(youkuM3U8Content != null)
        {
            List<String> segUlrs = new ArrayList<String>();
            List<Float> segDurations = new ArrayList<Float>();
            String[] lines = youkuM3U8Content.split("\n");
            for(String line : lines){
                // Duration is the text after the colon up to the comma, e.g.
                // "#EXTINF:10.0," gives "10.0"; non-numeric values are skipped.
                if(line.contains("#EXTINF")) {
                    String durationStr = line.substring(line.indexOf(":")+1, line.length());
                    if (durationStr.contains(",")) {
                        durationStr = durationStr.substring(0, durationStr.indexOf(","));
                    }
                    if( durationStr != null) {
                        if (UrlListParser.isNumeric(durationStr)) {
                            segDurations.add(Float.parseFloat(durationStr));
                        }
                    }
                }
                // Any line containing the letters ts is kept as a segment URL, whether or not it
                // is a tag line.
                if(line.contains("ts")){
                    segUlrs.add(line);
                }
            }
            ret.put("segUrls",segUlrs);
            ret.put("segDurations",segDurations);
        }
        return ret;
    }

    private static boolean hasEnoughDebugInfo(VideoInfo videoInfo) {
        String strDebugInfo = videoInfo.getHDVerifyDebugInfo();
        // Null, or fewer than 100 characters, counts as too little to split into segments.
        if (strDebugInfo == null || strDebugInfo.length() < 100) {
            Log.i(TAG, "_reCalcInitialBufferIndexes videoInfo入参数据量太小，不足以计算分片");
            return false;
        }
        return true;
    }
}
