/*
 * Background thread started by UrlParseFunc when a video server is in use; it fetches a server
 * status note and, if one comes back, stores it on the shared video source, where UrlSubscriber's
 * timeout path reads it.
 */
package com.ralverix.uistatesImpl;

import com.taldevio.utils.ServerSelector;

class SpeedTestStatusThread extends Thread {
     final UrlParseFunc parent;

    SpeedTestStatusThread(UrlParseFunc parent, String threadName) {
        super(threadName);
        this.parent = parent;
    }

    @Override
    public void run() {
        String note = ServerSelector.getInstance().fetchServerStatus();
        if (note != null) {
            this.parent.presenter.videoSource.setNote(note);
        }
    }
}
