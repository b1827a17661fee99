/*
 * Splits one video play, read from a POVideo, into runs of constant resolution. It builds a vMOS
 * input and a CSV report row for each run. build() first loads segment records, adaptive state
 * changes and HD verify text through loadInput. It then walks the state changes, adding play and
 * stall time until the resolution changes, and passes each finished run to addResolutionSegment.
 * setInitialBufferTime must be called before build(), because only the first run carries that
 * value. The getters read the lists that build() fills, and every list is only appended to, so
 * each extra build() call adds rows to what earlier calls produced.
 */
package com.norvedor.metrics;

import android.util.Log;

import com.huawei.mlab.VideoFullInfo;
import com.norvedor.entity.POVideo;
import com.norvedor.events.FormatInfo;
import com.norvedor.quality.StateChange;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QoeReportBuilder {

    private static final String TAG = QoeReportBuilder.class.getName();
    
    private List<VideoFullInfo> videoInfos = new ArrayList<VideoFullInfo>();
    
    //分辨率列表，videoInfos和resolution的索引是对应的
    private List<Integer> resolutions = new ArrayList<Integer>();
    
    /**
     * Epoch milliseconds at which the play stopped; it closes the last run.
     */
    private long stopPlayTime = 0;
    private List<StateChange> stateChanges = new ArrayList<StateChange>();
    private List<FormatInfo> segments = new ArrayList<FormatInfo>();
    private double initialBufferTime;
    /**
     * CSV header; appendReportRow adds one row per run, with the columns in this order.
     */
    private String reportText = "VideoResolution(P),VideoBitrate(kbps),initialBufferTime(s),"
            + "VideoPlayDuration(s),StallingDuration(s),StallingRatio,"
            + "VideoCode,VideoCodeProfile,StartTimestamp,DlSpeedForPlay(kbps),"
            + "DlSpeedForPlayUserPercept(kbps),DlTraffic(Bytes)\n";
    
    private POVideo video;
    /**
     * Average positive segment bitrate for each raw resolution value, filled by loadInput.
     */
    private Map<Integer, Double> bitrateByResolution = new HashMap<Integer, Double>();
    private SegmentStatsCalculator segmentStats = new SegmentStatsCalculator();
    /**
     * Becomes true after the first split, so every later run gets an initial buffer time of 0.
     */
    private boolean resolutionChanged = false;
    
    public QoeReportBuilder(POVideo video){
        this.video = video;
    }
    
    /**
     * Maps the raw pixel height to a vMOS category: 0–432→0, 433–532→1, 533–720→2, 721–1439→3,
     * 1440→4, 2160→5, and anything else, such as 1800 or a negative value, →-1. For example, 1080
     * maps to 3. It then records the run and appends its report row.
     */
    private void addResolutionSegment(
            long startTime, 
            int resolution, 
            long playDuration, 
            long stallingDuration, 
            boolean firstSegment){
        
        int videoResolution;
        if(resolution<=432 && resolution>=0){
            videoResolution = 0;
            
        }else if(resolution<=532 && resolution>=433){
            videoResolution = 1;
        
        }else if(resolution<=720 && resolution>=533){
            videoResolution = 2;

        }else if(resolution<=1439 && resolution>=721){
            videoResolution = 3;

        }else if(resolution==1440){
            videoResolution = 4;

        }else if(resolution==2160){
            videoResolution = 5;
            
        }else{
            videoResolution = -1;
        }
        
        int videoCodec;
        // Category -1 also satisfies this test, so it gets profile 1.
        if(videoResolution<=2){ //0,1,2 categorized into LQ
            videoCodec = 1;
        }else{
            videoCodec = 2;
        }
        
        double initialBufferTime_new;
        if(firstSegment){
            initialBufferTime_new = initialBufferTime;
        }else{
            initialBufferTime_new = 0;
        }
        
        double videoPlayDuration = playDuration/1000.0;
        double stallingRatio = 0;
        // Both durations are in ms, so the ratio has no unit; for example, 2000 ms of stalling
        // over 10000 ms of play gives 0.2. With zero play time it stays 0.
        if(playDuration>0){
            stallingRatio = (double)stallingDuration/playDuration;
        }
        
        double videoBitrate = 0;
        if(bitrateByResolution.size()>0){
            // Looked up by raw height, not by category; a height with no positive segment bitrate
            // gets 0.
            Double resolutionBitrate = bitrateByResolution.get(resolution);
            if(resolutionBitrate!=null){
                videoBitrate = resolutionBitrate;
            }
        }
        
        VideoFullInfo videoInfo = new VideoFullInfo();
        videoInfo.setInitialBufferTime(initialBufferTime_new);
        videoInfo.setVideoPlayDuration(videoPlayDuration);
        videoInfo.setStallingRatio(stallingRatio);
        videoInfo.setVideoBitrate(videoBitrate);
        videoInfo.setVideoResolution(videoResolution);
        // The codec is always 0, which appendReportRow prints as "h.264"; profile 1 prints as
        // "main" and profile 2 as "high".
        videoInfo.setVideoCode(0);
        videoInfo.setVideoCodeProfile(videoCodec);
        
        videoInfos.add(videoInfo);
        resolutions.add(resolution);
        
        appendReportRow(videoInfo, resolution, stallingDuration, startTime);
    }
    
    private void appendReportRow(
            VideoFullInfo videoFullInfo, 
            int resolution,
            long stallingDurationMilliseconds, 
            long startPlayTimestamp){
        
        int video_code = videoFullInfo.getVideoCode();
        int video_code_profile = videoFullInfo.getVideoCodeProfile();
        
        String videocode = "";
        if(video_code==0){
            videocode = "h.264";
        }else if(video_code==2){
            videocode = "vp9";
        }else if(video_code==1){
            videocode = "h.265";
        }
        
        String video_profile = "";
        if(video_code_profile==0){
            video_profile = "base";
        }else if(video_code_profile==2){
            video_profile = "high";
        }else if(video_code_profile==1){
            video_profile = "main";
        }
        
        // Rebuilds the run's end time from its parts; for example, a start of 1000, 10.0 s of play
        // and 2000 ms of stalling give 13000.
        long endPlayTimestamp = (long)(startPlayTimestamp+videoFullInfo.getVideoPlayDuration()*1000+stallingDurationMilliseconds);
        PlayStats playStats;
        // When the first recorded run reaches the play's stop time, the whole-play figures stored
        // on the POVideo are used instead of per-segment estimates.
        if(videoInfos!=null && videoInfos.size()==1 
                && endPlayTimestamp>=video.getStopplaytime_millions()){
            Log.i(TAG, "发现该自适应的分辨率并没有发生任何变化");
            playStats = new PlayStats();        
            playStats.bytes = video.getPlay_dl_bytes();
            playStats.userPerceivedSpeed = video.getDlSpeedForPlayUserPercept();
            playStats.avgDownlinkSpeed = video.getAvgDownlinkSpeedForPlay();
            playStats.playTime = video.getTotal_play_time();
            
        }else{
            // Covers only the HD verify segments between the run's start and end; the null check
            // falls back to all-zero stats.
            playStats = segmentStats.computeStats(startPlayTimestamp, endPlayTimestamp);
            
            if(playStats==null){
                playStats = new PlayStats();
            }
        }
        
        // PlayStats.playTime is filled but not written; the speeds and bytes come from playStats
        // and everything else from the VideoFullInfo.
        this.reportText += resolution+","+
                videoFullInfo.getVideoBitrate()+","+
                videoFullInfo.getInitialBufferTime()+","+
                videoFullInfo.getVideoPlayDuration()+","+
                stallingDurationMilliseconds/1000.0+","+videoFullInfo.getStallingRatio()+","+
                videocode+","+video_profile+","+
                startPlayTimestamp+","+
                playStats.avgDownlinkSpeed+","+
                playStats.userPerceivedSpeed+","+
                playStats.bytes+"\n";
    }

    /**
     * Each text input starts with a header line, which is skipped, and lines that FormatInfo.parse
     * or StateChange.fromCsv turn into null are dropped.
     */
    private void loadInput(POVideo video){
        
        stopPlayTime = video.getStopplaytime_millions();
        
        String segmentText = video.getSegmentInfoList();
         
        String stateChangesText = video.getAdaptiveStateChangeInfoList();
        
        if(segmentText!=null&&!segmentText.equals(""))
            
        {
            // The regex "\\n" splits on the same newline as a plain "\n".
            String segmentRecords[] = segmentText.split("\\n");
            
            for(int i=0;i<segmentRecords.length;i++){
                
                if(i==0)
                {
                    continue;
                }
    
                FormatInfo formatInfo = FormatInfo.parse(segmentRecords[i]);
    
                if(formatInfo!=null){
                    
                    segments.add(formatInfo);
                }
            }
        }
        
        if(stateChangesText!=null&&!stateChangesText.equals(""))
            
        {
            String stateChangeRecords[] = stateChangesText.split("\\n");
            
            for(int i=0;i<stateChangeRecords.length;i++){
                
                if(i==0)
                {
                    continue;
                }
                
                StateChange stateChange = StateChange.fromCsv(stateChangeRecords[i]);
                
                if(stateChange!=null){
                    
                    stateChanges.add(stateChange);
                }                        
            }
        }
        
        Map<Integer, List<Double>> bitrateByResolution_tmp = new HashMap<Integer, List<Double>>();
        
        for(int i=0;i<segments.size();i++){
            
            FormatInfo segmentInfo = segments.get(i);
            int resolution = segmentInfo.getResolution();
            double bitrate = segmentInfo.getBitrate();
            if(bitrateByResolution_tmp.get(resolution)==null){
                List<Double> bitrates = new ArrayList<>();
                bitrateByResolution_tmp.put(resolution, bitrates);
            }
            
            List<Double> bitrates = bitrateByResolution_tmp.get(resolution);
            // Non-positive bitrates are left out of the average, but the resolution still gets an
            // entry with an empty list.
            if(bitrate>0){
                bitrates.add(bitrate);
            }
        }
        
        // For example, 720 with bitrates 1200, 1800 and 0 averages to 1500; a resolution whose
        // list stayed empty gets no map entry.
        for(int resolution:bitrateByResolution_tmp.keySet()){
            
            List<Double> bitrates = bitrateByResolution_tmp.get(resolution);
            
            if(bitrates.size()==0){
                continue;
            }
            
            double sum = 0;
            for(int i=0;i<bitrates.size();i++){
                sum += bitrates.get(i);
            }
            
            double avg = sum/bitrates.size();
            
            bitrateByResolution.put(resolution, avg);
        }
    
        String hdVerifyInfo = video.getHDVerifyDebugInfo();
        // These records feed SegmentStatsCalculator.computeStats for each run's speeds and bytes.
        segmentStats.parseSegments(hdVerifyInfo);
    }
    
    /**
     * With no state changes it returns after loading, leaving no runs: getResolution and
     * getBitrate then return 0 and getResolutionSummary returns null.
     */
    public void build(){
        
        loadInput(video);
        
        if(stateChanges==null || stateChanges.size()==0){
            return;
        }
        
        long startTime = stateChanges.get(0).getTimestamp();
        
        // With a single change, the whole span up to stopPlayTime counts as play, whatever state
        // it records.
        if(stateChanges.size()==1){
        	StateChange newStateChange = stateChanges.get(0);        	 
        	int resolution = newStateChange.getResolution();
        	long playDuration = 0;
        	long stallingDuration = 0;
        	long newStartTime = startTime;
        	stallingDuration += 0;
        	// stopPlayTime earlier than the change's timestamp yields a negative duration.
        	playDuration += stopPlayTime-newStateChange.getTimestamp();                
            addResolutionSegment(newStartTime, resolution, playDuration, 
                    stallingDuration, true);
        	return ;
        }
        
        long playDuration = 0;
        long stallingDuration = 0;
        long newStartTime = startTime;
        int segmentResolution = stateChanges.get(0).getResolution();
        // Each interval is charged by the state of the change that starts it: 3 adds to stalling,
        // 1 adds to play, and other states add to neither. For example, the changes (0 ms, state
        // 1, 720), (5000, 3, 720) and (7000, 1, 1080) with stop at 12000 give a 720 run of 5000 ms
        // play and 2000 ms stall starting at 0, then a 1080 run of 5000 ms play starting at 7000.
        for(int i=0;i<stateChanges.size();i++){
            
            StateChange stateChange = stateChanges.get(i);
            
            if(i+1>=stateChanges.size()){

                int resolution = segmentResolution;
                
                // state 3: buffering
                if(stateChange.getState()==3){

                    // In the final interval, only state 3 counts as stalling; every other state
                    // counts as play.
                    stallingDuration += stopPlayTime-stateChange.getTimestamp();
                } else {

                    playDuration += stopPlayTime-stateChange.getTimestamp();
                }
                
                addResolutionSegment(newStartTime, resolution, playDuration, 
                        stallingDuration, !resolutionChanged);
                
                break;
            }
            
            StateChange newStateChange = stateChanges.get(i+1);                 
            
            // state 3: buffering, state 1: playing
            if(stateChange.getState()==3){

                stallingDuration += newStateChange.getTimestamp()-stateChange.getTimestamp();
            }                    
            if(stateChange.getState()==1){
                
                playDuration += newStateChange.getTimestamp()-stateChange.getTimestamp();
            }
            
            // A resolution change that arrives while buffering does not split the run; the split
            // waits for a later non-buffering change.
            if(newStateChange.getResolution()!=segmentResolution 
                    && newStateChange.getState()!=3){

                int resolution = segmentResolution;
                
                addResolutionSegment(newStartTime, resolution, playDuration, 
                                     stallingDuration, !resolutionChanged);
                
                stallingDuration = 0;
                
                playDuration = 0;
                
                newStartTime = newStateChange.getTimestamp();
                
                segmentResolution = newStateChange.getResolution();
                
                resolutionChanged = true;
            }
        }
    }
    
    public void setInitialBufferTime(double initialBufferTime) {
        this.initialBufferTime = initialBufferTime;
    }
    
    public VideoFullInfo[] getVideoInfos(){
        
        return videoInfos.toArray(new VideoFullInfo[videoInfos.size()]);
    }
    
    public String getReport(){
        
        return reportText;
    }
    
    /**
     * get length-weighted-average resolution
     */
    public int getResolution(){
        
        // A single run returns its raw resolution directly.
        if(videoInfos.size()==1){
            
            return resolutions.get(0).intValue();
        }
        
        double totalDuration = 0;
        for(int i=0;i<videoInfos.size();i++){
            
            double duration = videoInfos.get(i).getVideoPlayDuration();
            
            totalDuration += duration;
        }
        
        double resolutionVar = 0;
        for(int i=0;i<videoInfos.size();i++){
            
            VideoFullInfo videoInfo = videoInfos.get(i);
            
            double segmentResolution = resolutions.get(i);
            
            // Each run's resolution is weighted by its share of the total play time; for example,
            // 720 for 5 s and 1080 for 5 s give 900.
            resolutionVar += videoInfo.getVideoPlayDuration()*segmentResolution/totalDuration;
        }
        
        // Adding 0.5 before the cast rounds half up for non-negative values.
        return (int)(0.5+resolutionVar);
    }

    public double getBitrate(){

        double bitrate = 0;
        
        if(videoInfos.size()==1){
            
            bitrate = videoInfos.get(0).getVideoBitrate();
            return bitrate;
        }
        
        double totalDuration = 0;
        for(int i=0;i<videoInfos.size();i++){
            
            double duration = videoInfos.get(i).getVideoPlayDuration();            
            totalDuration += duration;
        }

        for(int i=0;i<videoInfos.size();i++){
            
            VideoFullInfo videoInfo = videoInfos.get(i);
            
            double bitrateTmp = videoInfos.get(i).getVideoBitrate();
            
            // Duration-weighted like getResolution; for example, 1500 kbps for 5 s and 3000 kbps
            // for 5 s give 2250.
            bitrate += videoInfo.getVideoPlayDuration()*bitrateTmp/totalDuration;
        }
        
        return bitrate;
    }
    
    public String getResolutionSummary(){
        
        String result = null;
        if(videoInfos==null||videoInfos.size()==0){
            
            return result;
        }
        
        // The "#.0" pattern drops a zero integer part, so 0.5 s prints as ".5"; a full summary
        // reads like "720P(5.0s) - 1080P(7.5s)".
        DecimalFormat df = new DecimalFormat( "#.0");
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<videoInfos.size();i++){
            
            VideoFullInfo videoInfo = videoInfos.get(i);
            
            sb.append(resolutions.get(i)).append("P(")
            .append(df.format(videoInfo.getVideoPlayDuration())).append("s)");
            
            if(i<videoInfos.size()-1){
                
                sb.append(" - ");
            }
        }
        
        result = sb.toString();
        
        return result;
    }
}
