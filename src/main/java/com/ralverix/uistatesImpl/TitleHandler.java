/*
 * Handler that, on message 0, loads the preparing string from the owner's context and shows it on
 * the owner's dial; other message codes reach only the base handler.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import mlab.android.speedvideo.operator.R;

class TitleHandler extends Handler {
    final PrepareUiState owner;

    TitleHandler(PrepareUiState owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String preparing = owner.context.getResources().getString(R.string.preparing);
                owner.dialView.showPreparation(preparing);
                break;
        }
        // Base Handler processing runs after the switch for every message, including code 0.
        super.handleMessage(msg);
    }
}
