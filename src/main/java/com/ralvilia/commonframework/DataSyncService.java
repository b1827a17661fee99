/*
 * Started service that triggers uploads of stored log entities in two ways. onCreate registers a
 * ConnectivityReceiver for connectivity changes and builds a SyncHandler, and each onStartCommand
 * posts an empty message to that handler. Both paths call LogUploader.flushPendingData only while
 * the network is connected.
 */
package com.ralvilia.commonframework;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

/**
 * 当网络已连接并有数据需要上传时触发
 */
@SuppressWarnings("WeakerAccess")
public class DataSyncService extends Service {

    private BroadcastReceiver receiver = null;
    private Handler handler = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is only used through startService.
        return null;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(DataSyncService.class.getName(), "CommonFramework Service创建");
        receiver = new ConnectivityReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
        // onStartCommand sends to this handler, so it must be created here in onCreate before any
        // start command is handled.
        handler = new SyncHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so no connectivity broadcasts reach a
        // destroyed service.
        if (null != receiver)
            unregisterReceiver(receiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The message carries no data; SyncHandler reacts to any message it receives.
        Message message = new Message();
        handler.sendMessage(message);
        return super.onStartCommand(intent, flags, startId);
    }
}
