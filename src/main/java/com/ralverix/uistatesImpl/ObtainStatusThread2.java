package com.ralverix.uistatesImpl;

import com.taldevio.utils.ServerSelector;

class ObtainStatusThread2 extends Thread {
     final UrlParseFunc parent;

    ObtainStatusThread2(UrlParseFunc parent, String threadName) {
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
