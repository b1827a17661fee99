/*
 * Drives the network-wait screen of NetworkCheckState on the looper the handler is bound to.
 * Message 0 shows the not-connected text on the dial, and message 1 checks connectivity, then
 * either reschedules itself or asks the engine to leave the state. Message 2 clears the
 * preparation text.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import com.taldevio.ui.request.UiRequest;
import com.norvedor.network.NetworkUtils;

import mlab.android.speedvideo.operator.R;

import view.DialView;

class NetworkCheckHandler extends Handler {
    final NetworkCheckState owner;

    NetworkCheckHandler(NetworkCheckState owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 0:
                // The dial is looked up here because the owner sets dialView in its constructor
                // only when Config.enableCache is on, and message 2 relies on this assignment.
                owner.dialView = (DialView) owner.layout.findViewById(R.id.dialView);
                owner.dialView.showPreparation("Network Not Connected");
                break;
            case 1:
                // Poll again until the network is available
                if (!NetworkUtils.isNetworkConnected(owner.context)) {
                    owner.scheduleNetworkCheck();
                    break;
                } else {
                    // An empty request is enough, because NetworkCheckState.handleRequest never
                    // reads its contents.
                    UiRequest uiRequest = new UiRequest();
                    owner.stateManager.requestStateChange(uiRequest,owner);
                    break;
                }
            case 2:
                owner.dialView.resetPreparation();
                break;
        }
        super.handleMessage(message);
    }
}
