/*
 * Shows the test_2k message on the main thread. CsvWriterTask posts it when the parsed streams
 * include every itag in allItags.
 */
package com.lorsavan.adapter.adb_socket;

import android.app.AlertDialog;

import mlab.android.speedvideo.operator.R;

class Test2kDialogRunnable implements Runnable {
    final CsvWriterTask task;

    Test2kDialogRunnable(CsvWriterTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AlertDialog dialog = new AlertDialog.Builder(this.task.context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(R.string.title).setMessage(R.string.test_2k).setPositiveButton(R.string.sure, null).show();
        dialog.setCanceledOnTouchOutside(false);
    }
}
