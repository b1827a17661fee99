/*
 * Handler that drives TestPrepareState's dial. Message 0 finds the DialView in the owner's layout,
 * stores it on the owner and shows the preparation text. Message 1 resets that display.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import mlab.android.speedvideo.operator.R;

import view.DialView;

class PrepareStateHandler extends Handler {
    final TestPrepareState owner;

    PrepareStateHandler(TestPrepareState testPrepareState) {
        this.owner = testPrepareState;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.owner.dialView = (DialView) this.owner.layout.findViewById(R.id.dialView);
                this.owner.dialView.showPreparation(this.owner.context.getResources().getString(R.string.prepare));
                break;
            case 1:
                // Needs dialView to be set already, either by message 0 or by the enableCache
                // lookup.
                this.owner.dialView.resetPreparation();
                break;
        }
        super.handleMessage(message);
    }
}
