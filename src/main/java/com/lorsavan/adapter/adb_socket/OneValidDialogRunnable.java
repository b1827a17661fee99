/*
 * Shows the one_valid message on the main thread. CsvWriterTask posts it after the missing-itags
 * dialog when its level is above 1.
 */
package com.lorsavan.adapter.adb_socket;

import android.app.AlertDialog;

import mlab.android.speedvideo.operator.R;

class OneValidDialogRunnable implements Runnable {
    final CsvWriterTask task;

    OneValidDialogRunnable(CsvWriterTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AlertDialog dialog = new AlertDialog.Builder(this.task.context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(R.string.title).setMessage(R.string.one_valid).setPositiveButton(R.string.sure, null).show();
        dialog.setCanceledOnTouchOutside(false);
    }
}
