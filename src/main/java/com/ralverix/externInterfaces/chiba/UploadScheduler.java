package com.ralverix.externInterfaces.chiba;

import android.content.Context;

import com.norvedor.network.TaskExecutor;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Uploads a snapshot of the shared record every second, plus once more on stop.
 */
public class UploadScheduler {
    final static String TAG = UploadScheduler.class.getName();

    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    boolean stopped = false;

    private final Context context;

    private Timer timer;
    private TimerTask task;

    final OneSecRecord record;


    public UploadScheduler(Context context, OneSecRecord record) {
        this.context = context;
        this.record = record;
    }

    public void start() {
        timer = new Timer("ChibaCollector StartOutput One Second Timer");
        task = new UploadTask(this);
        // 每隔一秒开启一个上传任务
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Each upload runs on the shared executor, so a slow upload does not delay the timer.
     */
    public void upload() {
        UploadThread sendThread = new UploadThread(this, "sendThread");
        TaskExecutor.getInstance().execute(sendThread);
    }

    public void stop() {
        stopped = true;

        if (task != null) {
            task.cancel();
        }


        if (timer != null) {
            timer.purge();
            timer.cancel();
        }

        // The final upload runs after the timer is cancelled, so the last values are still sent.
        upload();
    }
}
