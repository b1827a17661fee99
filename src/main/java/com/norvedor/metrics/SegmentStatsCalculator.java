/*
 * Derives per-run speed, byte and stall figures from the SegmentRecords parsed out of HD verify
 * text. parseSegments must run first, and it appends to the list. computeStats maps the start and
 * stop times to segment indices, sums bytes over that inclusive range and adds up low-throughput
 * windows as stall time. It returns all-zero stats when there are no segments or the two times map
 * to the same index.
 */
package com.norvedor.metrics;

import java.util.ArrayList;
import java.util.List;

public class SegmentStatsCalculator {
    
    private List<SegmentRecord> segments = new ArrayList<>();
    
    /**
     * Returns i where segment i's timestamp < time ≤ segment i+1's timestamp, clamping times
     * before the first segment to 0 and times after the last to the last index. For example, with
     * timestamps 1000, 2000 and 3000, time 2500 gives 1.
     */
    private int findSegmentIndex(long time, List<SegmentRecord> segments){
        
        int index = 0;
        if(segments==null||segments.size()==0){
            
            return index;
        }
        
        if(time<segments.get(0).getTimestamp()){
            
            return 0;
        
        }else if(time>segments.get(segments.size()-1).getTimestamp()){
            
            return segments.size()-1;
        }
        
        for(int i=0;i<segments.size()-1;i++){
            
            SegmentRecord segment = segments.get(i);
            if(time>segment.getTimestamp()
                    && time<=segments.get(i+1).getTimestamp()){
                
                return i;
            }
        }
        
        return index;
    }
    
    /**
     * Returns milliseconds, not bytes. Segments from start to end inclusive are grouped into
     * consecutive windows of at least 2000 ms. A window holding fewer than 2048 bytes
     * (2000/1000*1024 in integer math) adds its full duration. A trailing window shorter than 2000
     * ms is dropped. For example, two 1000 ms segments of 500 bytes each add 2000.
     */
    private long sumPlayBytes(int start, int end, List<SegmentRecord> segments){
        
        long totalBytes = 0;
        long totalDuration_millions = 0;
        long bytes = 0;
        if(segments.size()==0){
            
            return totalBytes;
        }        
        if(start>=end || end>=segments.size()){
            
            return totalBytes;
        }
        
        for(int i=start;i<=end;i++)
        {
            SegmentRecord segment = segments.get(i);
            
            totalDuration_millions += segment.durationMs;
            
            bytes += segment.bytes;
            
            // sums the 2-second windows that received less than 2 KB
            if(totalDuration_millions>=2000){
                
                if(bytes<2000/1000*1024)
                {
                    totalBytes += totalDuration_millions;
                }
                
                totalDuration_millions = 0;
                bytes = 0;
            }
        }
        
        return totalBytes;
    }
    
    /**
     * Sums the bytes of the segments from start to end inclusive; an empty or inverted range gives
     * 0.
     */
    private long sumBytes(int start, int end, List<SegmentRecord> segments){
        
        long totalBytes = 0;
        
        if(segments.size()==0){
            
            return totalBytes;
        }        
        if(start>=end || end>=segments.size()){
            
            return totalBytes;
        }
        
        for(int i=0;i<segments.size();i++){
            
            if(i>=start&&i<=end){
                
                totalBytes += segments.get(i).bytes;
            }
        }
        
        return totalBytes;
    }

    public PlayStats computeStats(long startTimestamp, long stopTimestamp){

        PlayStats stats = null;
        if(segments==null||segments.size()==0){
           
            stats = new PlayStats();            
            return stats;
        }
        
        int startIndex = findSegmentIndex(startTimestamp, segments);
        int stopIndex = findSegmentIndex(stopTimestamp, segments);
        
        if(startIndex>=stopIndex || stopIndex>=segments.size()){
                    
            stats = new PlayStats();            
            return stats;
        }
        
        stats = new PlayStats();
        stats.playTime = stopTimestamp-startTimestamp;
        long totalBytes = sumBytes(startIndex, stopIndex, segments);
        long totalDuration_millions = stats.playTime;
        
        long totalPlayDuration = sumPlayBytes(startIndex, stopIndex, segments);
        
        if(totalDuration_millions!=0)
        {
            // Long integer math truncates at each step; for example, 256000 bytes over 2000 ms
            // gives 2048000/2000=1024, then 1024000/1024=1000 kbps. The division by the time
            // happens before the multiplication by 1000, so bytes*8 smaller than the time in ms
            // gives 0.
            stats.userPerceivedSpeed = totalBytes*8/totalDuration_millions*1000/1024;
        }
        
        if(totalDuration_millions-totalPlayDuration>0)
        {
            // The same formula over the time left after removing low-throughput windows; it stays
            // 0 if those windows cover the whole span.
            stats.avgDownlinkSpeed = totalBytes*8/(totalDuration_millions-totalPlayDuration)*1000/1024;
        }
        
        stats.bytes = totalBytes;
        
        stats.stallTime = totalPlayDuration;
        
        return stats;
    }
    
    public void parseSegments(String text){
        
        if(text==null||text.equals("")){
            
            return;
        }
        
        String[] lines = text.split("\n");
        
        // Starts at 1 to skip the header line. Every other line becomes a record, and a malformed
        // one holds zeros.
        for(int i=1;i<lines.length;i++){
            
            SegmentRecord segment = new SegmentRecord(lines[i]);
            
            segments.add(segment);
        }
    }
}
