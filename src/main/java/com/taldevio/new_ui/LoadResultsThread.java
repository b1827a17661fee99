/*
 * Reloads the first page of results for ResultFragment on a background thread. It resets the
 * fragment's counters and offsets, queries up to 30 POVideo rows per list, and posts
 * PostResultsRunnable to the fragment's handler to install the adapter.
 */
package com.taldevio.new_ui;

import android.util.Log;

import com.taldevio.Config;
import com.norvedor.entity.POVideo;

 class LoadResultsThread extends Thread {

     final ResultFragment fragment;

     LoadResultsThread(ResultFragment resultFragment){
         this.fragment=resultFragment;
     }

    @Override
    public void run() {
        Log.i(ResultFragment.TAG, "开始初始化结果列表");
        if (fragment.context == null) {
            Log.i(ResultFragment.TAG, "context 为null，需要重新启动context");
            return;
        }
        fragment.speedCount = 0;
        fragment.itemCount = 0;
        fragment.videoOffset = 0;
        fragment.speedOffset = 0;
        // With Config.enableQuic on, rows are split by TestFlag: 0 goes to videoResults and 1 goes
        // to speedResults. Otherwise only videoResults is refreshed.
        if (Config.enableQuic) {
            fragment.videoResults = fragment.dbHelper.queryForLimit(POVideo.class, fragment.videoOffset, 30L, "TestFlag", 0);
            fragment.speedResults = fragment.dbHelper.queryForLimit(POVideo.class, fragment.speedOffset, 30L, "TestFlag", 1);
        } else {
            fragment.videoResults = fragment.dbHelper.queryForLimit(POVideo.class, fragment.videoOffset, 30L);
        }
        fragment.handler.post(new PostResultsRunnable(this));
    }
}
