/*
 * Runnable posted one second after an upload test finishes; it asks the engine for a state change
 * with a default UiRequest, passing the upload state as the current state.
 */
package com.ralverix.uistatesImpl;

import com.taldevio.ui.request.UiRequest;

class ShowStateRunnable implements Runnable {
    final UploadTestHandler owner;

    ShowStateRunnable(UploadTestHandler uploadTestHandler) {
        this.owner = uploadTestHandler;
    }

    @Override
    public void run() {
        this.owner.owner.engine.requestStateChange(new UiRequest(), this.owner.owner);
    }
}
