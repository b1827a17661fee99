/*
 * Remembers whether a one-time guide has been shown, using the "SpeedVideo_main_activity" key in
 * the "SpeedVideo_hint" shared preferences. isGuided stores the Context it receives and returns
 * true until setGuided writes "false". setGuided uses that stored Context, so isGuided must be
 * called before it. The singleton is created on first use.
 */
package com.ralverix.externInterfaces.netprobe;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsavan.logging.FileLogger;

public class GuideStateManager {
    private static GuideStateManager instance = null;

    public static GuideStateManager getInstance(){
        if (instance == null){
            instance = new GuideStateManager();
        }
        return instance;
    }


    public boolean isGuided(Context context){
        this.context = context;
        // The activity class name only has to be non-empty; it is not used as a preference key.
        String mainActivityName = context.getClass().getName();
        return checkGuidePref(context,mainActivityName);
    }
    Context context;
    public void setGuided(){
        FileLogger.getInstance().info(logTag, "setGuided");
        SharedPreferences sp = context.getSharedPreferences("SpeedVideo_hint", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("SpeedVideo_main_activity" , "false");
        editor.commit();
    }


    private boolean checkGuidePref(Context context,String activityName){
        boolean result = true;
        // A null context or an empty name returns false, the same as a stored "false" (compared
        // case-insensitively). A missing key reads as "" and returns true.
        if (context == null || activityName == null || "".equalsIgnoreCase(activityName)){
            result = false;
        }else{
            SharedPreferences sp = context.getSharedPreferences("SpeedVideo_hint", Context.MODE_PRIVATE);
            String status = sp.getString("SpeedVideo_main_activity" , "");
            if (status.equalsIgnoreCase("false")){
                result = false;
            }
        }
        return result;
    }


    private static final String logTag = GuideStateManager.class.getName();


}
