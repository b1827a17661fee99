/*
 * Runs PingState's screen updates on the handler's looper. Messages 0, 1 and 3 redraw the dial
 * with the host text at full, current or zero progress. Message 2 passes the average ping to the
 * result panel, and message 4 records the state and requests code 2.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import com.taldevio.ui.request.UiRequest;
import com.norvedor.network.DnsAndPingInfo;

import mlab.android.speedvideo.operator.R;

import view.DialView;

class PingStateHandler extends Handler {
    final PingState owner;

    PingStateHandler(PingState owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Setting 100 also stops PingProgressTimer, whose branches need progress below 96
                // or 98.
                this.owner.progress = 100;
                DialView dialView = this.owner.dialView;
                String text = this.owner.context.getResources().getString(R.string.testing_ping);
                dialView.showPing(text, this.owner.videoServerHost, this.owner.progress);
                break;
            case 1:
                this.owner.dialView.showPing(this.owner.context.getResources().getString(R.string.testing_ping), this.owner.videoServerHost, this.owner.progress);
                break;
            case 2:
                DnsAndPingInfo pingInfo = (DnsAndPingInfo) owner.pingInfo;
                if(pingInfo != null){
                    // The value -1 marks a missing result, as when the timeout fires before any
                    // ping answer. Otherwise the average RTT string is parsed as an int.
                    this.owner.pingView.sendArgMessage(Integer.parseInt(pingInfo.pingAvgRtt));
                }else{
                    this.owner.pingView.sendArgMessage(-1);
                }
                break;
            case 3:
                this.owner.dialView.showPing(this.owner.context.getResources().getString(R.string.testing_ping), this.owner.videoServerHost, 0.0F);
                break;
            case 4:
                owner.stateManager.addState(owner);
                UiRequest uiRequest = new UiRequest(2);
                this.owner.stateManager.requestStateChange(uiRequest,owner);
                break;

        }

        super.handleMessage(message);
    }
}
