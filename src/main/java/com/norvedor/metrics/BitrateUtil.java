package com.norvedor.metrics;

public class BitrateUtil
{
    /**
     * Estimates traffic bytes from the bitrate and the protocol name.
     */
    public static int calcTrafficBytes(String protocol, double bitrate){
        
        int trafficBytes = 0;
        // A missing or non-positive bitrate always gives a fixed 100 KB, whatever the protocol.
        if(bitrate<=0){
            
            return 100*1024;
        }
        
        if(protocol==null){
            
            // The cast applies to the bitrate before multiplying, so 2.9 is truncated to 2 before
            // ×1024.
            trafficBytes = (int)bitrate*1024;
        }else if(protocol.toLowerCase().contains("hls")){
            
            //if it's hls, here we need apply different formula
            trafficBytes = (int)bitrate*1024/8*4;
        }else{
            
            trafficBytes = (int)bitrate*1024;
        }
        
        return trafficBytes;
    }
}
