/*
 * Plain holder for one span's stats: times in ms, speeds in kbps, bytes.
 */
package com.norvedor.metrics;

public class PlayStats {

    public long playTime;
    
    public long stallTime;
    
    public double userPerceivedSpeed;
    
    public double avgDownlinkSpeed;  
    
    public long bytes;
    
}
