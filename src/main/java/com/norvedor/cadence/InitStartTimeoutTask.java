/*
 * Timer task that stops the current play when it has not reached state 2 within initStartTimeoutMs
 * after TaskDispatcher took it from the queue. It reads the controller through the dispatcher. It
 * makes the same checks as the other timeout tasks: not already stopped, still in state 1, and a
 * current task that is not stopped. Then it sets the stopped flag, stops the task and, when probe
 * reporting applies, passes a StatusData to VideoTestManager.
 */
package com.norvedor.cadence;

import android.util.Log;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;

import java.util.TimerTask;

class InitStartTimeoutTask extends TimerTask{
    
    final TaskDispatcher dispatcher;
    
    InitStartTimeoutTask(TaskDispatcher dispatcher)
    {
        this.dispatcher = dispatcher;
    }
    
    @Override
    public void run(){
        
        if(dispatcher.controller.stopped)
        {
            return;
        }
        
        // Any state other than 1 means the play already moved past the start phase, so the timeout
        // no longer applies.
        if(!(dispatcher.controller.state==1))
        {
            return;
        }
        
        if(dispatcher.controller.currentTask==null||
            dispatcher.controller.currentTask.isStopped())
        {
            return;
        }
        
        // Marking the play stopped first keeps the buffer and play timeouts from acting on it
        // again.
        dispatcher.controller.stopped = true;
        
        dispatcher.controller.currentTask.stop();

        //report the aborted play to the probe
        if (Config.enableProbeX && VideoTestManager.getInstance().getNetworkType().equals("PROBE"))
        {
            dispatcher.controller.reporter.setStatusCode(4);
            dispatcher.controller.reporter.setStatusDetail(System.currentTimeMillis()+"");
            dispatcher.controller.reporter.setStatusText("6");
            VideoTestManager.getInstance().setKqiMeter(dispatcher.controller.reporter);
            VideoTestManager.getInstance().dispatchAction(4);
        }
        Log.i(PlayCadenceController.TAG,
                "VideoPlayCadenceController stopPlay INIT_START exceeds 15 secs");        
    }    
}
