/*
 * Holds one line of HD verify segment data, parsed from comma-separated integers: index, duration
 * in ms, timestamp, byte count and three more fields. A null or empty line leaves every field 0.
 * SegmentStatsCalculator reads the duration, bytes and timestamp.
 */
package com.norvedor.metrics;

class SegmentRecord {
    
    private int index;
    
    int durationMs;
    
    private long timestamp;
    
    int bytes;
    
    private int reserved4;    
    
    private int reserved5;    
    
    private int reserved6;    
    
    public SegmentRecord(String line){
        
        if(line==null||line.equals("")){
            
            return;
        }
        
        line = line.replace("\r", "");
        line = line.replace("\n", "");
        String[] fields = line.split(",");
        try{
            
            // Each pass assigns the same seven fields from fields[0] to fields[6].
            for(int i=0;i<fields.length;i++){
                
                index = Integer.parseInt(fields[0]);
                
                durationMs = Integer.parseInt(fields[1]);
                
                timestamp = Long.parseLong(fields[2]);
                
                bytes = Integer.parseInt(fields[3]);
                
                reserved4 = Integer.parseInt(fields[4]);
                
                reserved5 = Integer.parseInt(fields[5]);
                
                reserved6 = Integer.parseInt(fields[6]);
            }
            
        }catch(Exception ex){
            // A non-numeric value or fewer than seven fields ends parsing: fields set before the
            // failure keep their values and the rest stay 0.
            ex.printStackTrace();
            return;
        }
    }
    
    public long getTimestamp(){
        
        return timestamp;
    }
}
