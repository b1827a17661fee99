/*
 * Runnable that reads every pending entity from the local database and hands each one to
 * LogUploader.uploadEntity. The uploads themselves run later as separate tasks on the shared pool.
 */
package com.ralvilia.commonframework;

import android.content.Context;

import com.ralvilia.commonframework.pojo.Entity;

import java.util.List;

class FlushTask implements Runnable {
    private final Context context;

    FlushTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The list is non-null here because flushPendingData has already rejected a null context.
        List<Entity> pendingLogLst = LogUploader.loadPendingEntities(context);
        for (int i = 0; i < pendingLogLst.size(); i++) {
            // 待上传的数据
            LogUploader.uploadEntity(context, pendingLogLst.get(i));
            try {
                // Spaces out the submissions, so 10 entities take about 5 seconds to queue; an
                // interrupt is logged and the loop carries on.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
