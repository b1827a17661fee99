/*
 * Timer task that stops the current play when initial buffering runs past initBufferTimeoutMs
 * after setState(2) armed it. When it fires it acts only if no other timeout has stopped the play
 * yet, the controller is still in state 2 and a live PlayStopper is current. It sets the shared
 * stopped flag, stops the task and, when probe reporting applies, hands a filled StatusData to
 * VideoTestManager.
 */
package com.norvedor.cadence;

import android.util.Log;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;

import java.util.TimerTask;

class InitBufferTimeoutTask extends TimerTask{
    
    final PlayCadenceController controller;
    
    InitBufferTimeoutTask(PlayCadenceController controller)
    {
        this.controller = controller;
    }
    
    @Override
    public void run(){
        
        if(controller.stopped)
        {
            return;
        }
        
        // State 3 means initial buffering finished in time, so a timer firing after that does
        // nothing.
        if(!(controller.state==2))
        {
            return;
        }
        
        if(controller.currentTask==null||
            controller.currentTask.isStopped())
        {
            return;
        }
        
        // Set before stop() so the other timeout tasks, which check this flag first, return
        // without stopping the play a second time.
        controller.stopped = true;
        
        controller.currentTask.stop();

        //report the aborted play to the probe
        if (Config.enableProbeX && VideoTestManager.getInstance().getNetworkType().equals("PROBE"))
        {
            controller.reporter.setStatusCode(4);
            // The detail is the current epoch time in milliseconds, as a decimal string.
            controller.reporter.setStatusDetail(System.currentTimeMillis()+"");
            controller.reporter.setStatusText("6");
            VideoTestManager.getInstance().setKqiMeter(controller.reporter);
            VideoTestManager.getInstance().dispatchAction(4);
        }
        
        Log.i(PlayCadenceController.TAG, 
                "VideoPlayCadenceController stopPlay INIT_BUFFER exceeds 15 secs");
    }
}
