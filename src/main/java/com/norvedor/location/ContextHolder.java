/*
 * Lazily created singleton whose getContext() returns a stored Context. The class itself never
 * assigns that field, so the result stays null unless it is set elsewhere.
 */
package com.norvedor.location;

import android.content.Context;

public class ContextHolder {
    private static String TAG = ContextHolder.class.getName();

    private static ContextHolder instance = null;
    private Context context;

    private ContextHolder(){}

    public static ContextHolder getInstance(){
        if(instance == null){
            instance = new ContextHolder();
        }
        return instance;
    }

    public synchronized Context getContext(){
        return context;
    }
}
