/*
 * Handler that DataSyncService posts to on each start command; for any message it starts a flush
 * of stored entities when the network is connected.
 */
package com.ralvilia.commonframework;

import android.os.Handler;
import android.os.Message;

import com.norvedor.network.NetworkUtils;

class SyncHandler extends Handler {
    final DataSyncService service;

    SyncHandler(DataSyncService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        if (NetworkUtils.isNetworkConnected(service)) {
            LogUploader.flushPendingData(service);
        }
        // The message content is never read; the superclass handles it after the flush is queued.
        super.handleMessage(message);
    }
}
