/*
 * Background thread that finishes the given Stub three seconds after start; if interrupted during
 * the wait, the activity is not finished.
 */
package com.norvedor;

class FinishDelayThread extends Thread{
    FinishDelayThread(Stub activity) {
        this.activity = activity;
    }

    final Stub activity;

    @Override
    public void run() {
        try {
            this.sleep(3000);
            activity.finish();
        } catch (InterruptedException e) {
            //eat it
            e.printStackTrace();
        }
    }

}
