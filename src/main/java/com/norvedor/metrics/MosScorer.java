/*
 * Scores video quality with vMOS. A computeMos overload either packs single-play parameters into a
 * one-element VideoFullInfo array or passes a caller's array straight through. Both overloads turn
 * NaN results into -1, round each value with MathUtils.round(…,2), store four results and return
 * the first. The getters then return the values from the last computeMos call, or -1 before any
 * call.
 */
package com.norvedor.metrics;

import com.huawei.mlab.VideoFullInfo;
import com.huawei.mlab.vMOS;
import com.norvedor.d.videoconf.MathUtils;

public class MosScorer {
    
    private static final String TAG = MosScorer.class.getName();
    
    /**
     * -1 is the value before any computation and the value that replaces a NaN score.
     */
    private double mosB = -1;
    
    private double mosC = -1;

    private double mosD = -1;    
    
    private double mos = -1;
    
    public double getMosB() {
        return mosB;
    }

    public double computeMos(
            double initialBufferTime, double videoPlayDuration, double stallingRatio, 
            double videoBitrate, int videoResolution, int videoCode, int videoCodeProfile)
    {
        vMOS vmos = new vMOS();
        VideoFullInfo[] info = new VideoFullInfo[1];
        info[0] = new VideoFullInfo();
        info[0].setInitialBufferTime(initialBufferTime);
        info[0].setVideoPlayDuration(videoPlayDuration);
        info[0].setStallingRatio(stallingRatio);
        info[0].setVideoBitrate(videoBitrate);
        info[0].setVideoResolution(videoResolution);
        info[0].setVideoCode(videoCode);
        info[0].setVideoCodeProfile(videoCodeProfile);
        
        // The second argument is the number of entries in the array. Indices 0 to 3 of the result
        // are read below, so the result must hold at least four values.
        double[] mos = vmos.mCalcVMOSValue_Full(info, 1);
        for (int i =0 ; i< mos.length; i++) {
            // Double.toString of NaN is "NaN", so this replaces exactly the NaN scores with -1.0.
            if (Double.toString(mos[i]).contains("NaN")) {
                mos[i] = -1.0;
            }
        }
        this.mos = MathUtils.round(mos[0],2);
        mosB = MathUtils.round(mos[1],2);
        // Index 2 goes to mosD and index 3 to mosC, not in letter order.
        mosD = MathUtils.round(mos[2],2);
        mosC = MathUtils.round(mos[3],2);
        
        return this.mos;
    }

    public double computeMos(VideoFullInfo[] info)
    {
        vMOS vmos = new vMOS();
        
        // Scores every entry passed in, for example the per-resolution segments from
        // QoeReportBuilder.getVideoInfos().
        double[] mos = vmos.mCalcVMOSValue_Full(info, info.length);
        for (int i =0 ; i< mos.length; i++) {
            if (Double.toString(mos[i]).contains("NaN")) {
                mos[i] = -1.0;
            }
        }
        this.mos = MathUtils.round(mos[0],2);
        mosB = MathUtils.round(mos[1],2);
        mosD = MathUtils.round(mos[2],2);
        mosC = MathUtils.round(mos[3],2);
        
        return this.mos;
    }
    
    public double getMosC() {
        return mosC;
    }

    public double getMosD() {
        return mosD;
    }

    public double getMos() {
        return mos;
    }
    
}
