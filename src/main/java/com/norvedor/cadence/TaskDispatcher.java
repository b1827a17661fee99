/*
 * Thread that blocks until the first PlayStopper is enqueued, makes it the controller's current
 * task and arms InitStartTimeoutTask. It then ends. Each startMonitor() call therefore handles a
 * single queued play, and an interrupt ends the wait without arming any timer.
 */
package com.norvedor.cadence;

import java.util.Timer;

class TaskDispatcher extends Thread{
    
    final PlayCadenceController controller;
    
    TaskDispatcher(PlayCadenceController controller)
    {
        this.controller = controller;
    }
    
    @Override
    public void run(){
        
        try {
            
            // Blocks here; currentTask stays null until a task arrives, so the timeout tasks
            // return early before then.
            controller.currentTask = controller.eventQueue.take();
            
            Timer initStartTimeoutTimer = new Timer();
            
            initStartTimeoutTimer.schedule(new InitStartTimeoutTask(this), 
                                PlayCadenceController.initStartTimeoutMs);

        } catch (InterruptedException e) {
            
            e.printStackTrace();
        }
    }
}
