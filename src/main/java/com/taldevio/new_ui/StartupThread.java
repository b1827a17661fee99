/*
 * Updates the application's script file off the calling thread; call start(), not run(), to get
 * that.
 */
package com.taldevio.new_ui;

import com.taldevio.MainApplication;

class StartupThread extends Thread {
    final MainActivity activity;
    StartupThread(MainActivity activity){
        super();
        this.activity = activity;
    }
    @Override
    public void run() {
        MainApplication.getInstance().updateScriptFile();
    }
}
