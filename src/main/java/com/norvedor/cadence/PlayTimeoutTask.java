/*
 * Timer task armed on the first setState(3) that stops the play once the total play timeout
 * elapses. Unlike the init timeouts, it does not check the state. It only requires that the play
 * has not already been stopped and that the current task is live.
 */
package com.norvedor.cadence;

import android.util.Log;

import java.util.TimerTask;

class PlayTimeoutTask extends TimerTask{
    
    final PlayCadenceController controller;
    
    PlayTimeoutTask(PlayCadenceController controller)
    {
        this.controller = controller;
    }
    
    @Override
    public void run(){
        
        if(controller.stopped)
        {
            return;
        }
        
        if(controller.currentTask==null
           ||controller.currentTask.isStopped())
        {
            return;
        }
        
        controller.stopped = true;
        
        controller.currentTask.stop();
        
        Log.i(PlayCadenceController.TAG, 
                "VideoPlayCadenceController stopPlay total play time exceeds 30s");
    }
}
