/*
 * Shows the test_1080 message on the main thread. CsvWriterTask posts it when every required itag
 * is present but itag 264 or 271 is missing.
 */
package com.lorsavan.adapter.adb_socket;

import android.app.AlertDialog;

import mlab.android.speedvideo.operator.R;

class Test1080DialogRunnable implements Runnable {
    final CsvWriterTask task;

    Test1080DialogRunnable(CsvWriterTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AlertDialog dialog = new AlertDialog.Builder(this.task.context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(R.string.title).setMessage(R.string.test_1080).setPositiveButton(R.string.sure, null).show();
        dialog.setCanceledOnTouchOutside(false);
    }
}
