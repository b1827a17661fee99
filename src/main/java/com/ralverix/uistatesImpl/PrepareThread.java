/*
 * Background preparation for PreparePresenter that ends by calling the presenter's callback
 * proceed(). It applies local disable flags, installs traceroute, copies sample URL assets, runs
 * the presenter's preparation, resyncs uploads and applies a changed remote config. It then waits
 * until MainActivity is on top before proceeding.
 */
package com.ralverix.uistatesImpl;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.new_ui.MainActivity;
import com.taldevio.utils.config.CacheUtils;
import com.norvedor.network.NetworkUtils;
import com.norvedor.network.DataResyncHelper;

import java.util.List;

class PrepareThread extends Thread {
    final PreparePresenter presenter;

    PrepareThread(PreparePresenter preparePresenter, String str) {
        super(str);
        this.presenter = preparePresenter;
    }

    public void run() {
        // In either probe mode on an "IBS" or "PROBE" network, the thread proceeds at once and
        // skips setup, sync and the minimum wait.
        if ((Config.enableProbe || Config.enableProbeX) && (VideoTestManager.getInstance().getNetworkType().equals("IBS") || VideoTestManager.getInstance().getNetworkType().equals("PROBE"))) {
            presenter.callback.proceed();
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        Log.i(PreparePresenter.TAG, "PreparePresenter - startPrep 开始Prepare 线程");
        // The disable flags of the local config.properties are set before the sync; the synced
        // config is applied afterwards only when its version changed.
        CacheUtils.applyDisableFlags(this.presenter.context);
        presenter.installTraceroute();
        presenter.copyAssetIfMissing(PreparePresenter.videoUrlDir, "youku_sample.txt");
        presenter.copyAssetIfMissing(PreparePresenter.videoUrlDir, "youtube_sample.txt");
        presenter.copyAssetIfMissing(PreparePresenter.videoUrlDir, "youtube-Thailand.txt");
        // The same CSV name is copied into both the 264 folder and the vp9 folder.
        presenter.copyAssetIfMissing(PreparePresenter.videoUrlDir + "stimulate_mode_urls/264/", "uyPPAZUq66I.csv");
        presenter.copyAssetIfMissing(PreparePresenter.videoUrlDir + "stimulate_mode_urls/vp9/", "uyPPAZUq66I.csv");
        presenter.runPreparation();
        // Pending uploads are resynced only while connected; offline runs skip this step.
        if (NetworkUtils.isNetworkConnected(this.presenter.context)) {
            DataResyncHelper.getInstance().resyncPendingUploads();
        }
        if (CacheUtils.isConfigVersionChanged(this.presenter.context)) {
            CacheUtils.applyRemoteConfig(this.presenter.context);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        // Pads the run to two seconds. Work taking 500 ms sleeps 1500 ms, and work taking 2500 ms
        // skips the sleep. An interruption is logged and the rest of the wait is dropped.
        if (elapsed < 2000) {
            try {
                Thread.sleep(2000 - elapsed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Wait until MainActivity is the top activity again
        ActivityManager activityManager = (ActivityManager) this.presenter.context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName componentName = null;
        List runningTasks = activityManager.getRunningTasks(1);
        if (runningTasks.get(0) != null) {
            componentName = ((ActivityManager.RunningTaskInfo) runningTasks.get(0)).topActivity;
        }
        // Polls once a second. A null top entry keeps the previous component, and a null component
        // ends the loop.
        while (componentName != null && componentName.getShortClassName() != null && !componentName.getClassName().equals(MainActivity.class.getName())) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            List runningTasks2 = activityManager.getRunningTasks(1);
            if (runningTasks2.get(0) != null) {
                componentName = ((ActivityManager.RunningTaskInfo) runningTasks2.get(0)).topActivity;
            }
        }
        // proceed() runs on this worker thread, not on the UI thread.
        this.presenter.callback.proceed();
    }
}
