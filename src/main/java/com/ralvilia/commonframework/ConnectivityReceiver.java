/*
 * Connectivity broadcast receiver that DataSyncService registers; on each broadcast it checks the
 * network using the service as context and, when connected, starts a batch upload of stored
 * entities.
 */
package com.ralvilia.commonframework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvedor.network.NetworkUtils;

class ConnectivityReceiver extends BroadcastReceiver {
    final DataSyncService service;

    ConnectivityReceiver(DataSyncService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast can also report a lost connection, so the flush runs only when the network
        // is actually up.
        if (NetworkUtils.isNetworkConnected(service)) {
            LogUploader.flushPendingData(service);
        }
    }
}
