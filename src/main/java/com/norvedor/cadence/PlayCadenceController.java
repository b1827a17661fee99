/*
 * Follows one play through states 1, 2 and 3 and arms a one-shot Timer for each phase. The
 * expected call order is startMonitor(), which starts a TaskDispatcher that waits for a single
 * PlayStopper, then enqueue(task), then setState(2) and setState(3) as the play progresses. The
 * fields state, stopped, currentTask and reporter are shared with the dispatcher thread and the
 * Timer threads. The first timeout task to fire sets stopped, and the others then return without
 * acting.
 */
package com.norvedor.cadence;

import android.content.SharedPreferences;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.lorsavan.adapter.kqimeter.StatusData;

import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
 * Video play cadence controller, design points:
 * 
 * 1. Play buffering_start detection timeout, 15 seconds(initStartTimeoutMs)
 * 2. Play buffering_end detection timeout, 15 seconds(initBufferTimeoutMs)
 * 3. Total play time timeout, 30 seconds by default(playTimeoutMs)
 * The first two are 30 seconds when Config.enableStats is set.
 * 
 */
public class PlayCadenceController{
    
    /**current play state: 1 before start, 2 after init start, 3 after init buffer*/
    int state;
    
    /**event queue*/
    LinkedBlockingQueue<PlayStopper> eventQueue;
    
    /**
     * Log tag used by all three timeout tasks.
     */
    final static String TAG = PlayCadenceController.class.getName(); 
    
    /**
     * Set to true by whichever timeout task fires first, so a play is stopped only once.
     */
    boolean stopped;
    
    /**
     * Set by TaskDispatcher from the queue; the timeout tasks return when it is null.
     */
    PlayStopper currentTask;
    
    StatusData reporter = new StatusData();
    
    /**timeouts in milliseconds*/
    static int initStartTimeoutMs = 15*1000;
    
    private static int initBufferTimeoutMs = 15*1000;
    
    /**
     * Static and shared by every instance; setState(3) overwrites it for one scheduling and then
     * resets it to 30 s.
     */
    private static int playTimeoutMs = 30*1000;
    
    /**
     * Per instance, so only the first setState(3) arms the play timer.
     */
    private boolean playTimerScheduled = false;

    private SharedPreferences prefs = null;

    /**
     * Runs once at class load, so Config.enableStats must be set before the class is first used.
     */
    static
    {
        if(Config.enableStats)
        {
            initStartTimeoutMs = 30*1000;
            
            initBufferTimeoutMs = 30*1000;
        }
    }
    
    public PlayCadenceController()
    {
        eventQueue = new LinkedBlockingQueue<PlayStopper>();
        
        state = 1;
        
        stopped = false;
    }
    
    //验证字符串是否为数字
    private boolean isNumeric(String str)
    {
        // Matches one or more ASCII digits only. The empty string, signs and spaces fail, and
        // callers check for null before calling.
        Pattern pattern = Pattern.compile("^\\d+$");
        Matcher matcher = pattern.matcher(str);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }
    
    public void startMonitor()
    {
        TaskDispatcher dispatcher = new TaskDispatcher(this);
        
        dispatcher.start();
    }
    
    public void setState(int state)
    {
        // These three states are ignored entirely: they neither change state nor arm a timer.
        if(state==5 ||
           state==7 ||
           state==8)
        {
            return;
        }
        
        this.state = state;
        
        switch(state)
        {
        case 2:
        {
            // A new Timer is created for each state-2 call, so every call arms its own buffer
            // timeout.
            Timer initBufferTimeoutTimer = new Timer();         
            
            initBufferTimeoutTimer.schedule(new InitBufferTimeoutTask(this), 
                            initBufferTimeoutMs);
        }
        break;        
        case 3:
        {
            if(!playTimerScheduled)
            {
            	//时长适配
            	if(Config.enableAutoSync)
                {
            		//拿到新的TestInterval
                	String testInterval = VideoTestManager.getInstance().getTestInterval();
            		// The interval is in seconds and is accepted only from 10 to 18000 inclusive;
            		// for example "60" gives 60000 ms, while "5" leaves the current value.
            		if( testInterval != null && !testInterval.equals("")
            				&& isNumeric(testInterval) && Integer.parseInt(testInterval)*1000 >= 10000 && Integer.parseInt(testInterval)*1000 <= 18000000)
                    {
                    	playTimeoutMs = Integer.parseInt(testInterval)*1000;  
                    }            		
                }
            	//the probe's timeout overrides the play timeout
        		if (Config.enableQuic || ((Config.enableProbe || Config.enableProbeX) && (VideoTestManager.getInstance().getNetworkType().equals("IBS")|| VideoTestManager.getInstance().getNetworkType().equals("PROBE"))))
        		{
                	String timeout = VideoTestManager.getInstance().getTimeoutSeconds();
	        		// When the condition above holds, a valid probe timeout replaces any value
	        		// that was just taken from testInterval, within the same 10 to 18000 s range.
	        		if(timeout != null && isNumeric(timeout) && Integer.parseInt(timeout)*1000 >= 10000 && Integer.parseInt(timeout)*1000<= 18000000)
	                {
	        			playTimeoutMs = Integer.parseInt(timeout)*1000;
	                }
        		}
            	Timer playTimeoutTimer = new Timer();
            	playTimeoutTimer.schedule(new PlayTimeoutTask(this), 
                        playTimeoutMs); 
            	
            }
            
            playTimerScheduled = true;
            
            // Restored to the default so that the next state-3 computation, in this or another
            // instance, starts from 30 s.
            playTimeoutMs = 30*1000;
        }
        break;
        default:
            break;
        }
    }
    
    public void enqueue(PlayStopper task)
    {
        // Resets the state to 1 so that InitStartTimeoutTask's state check applies to the newly
        // queued play.
        state = 1;
        
        eventQueue.add(task);
    }    
}
