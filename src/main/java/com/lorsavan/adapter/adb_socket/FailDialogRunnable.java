/*
 * Shows the generic failure dialog on the main thread when CsvWriterTask finds no adaptive_fmts
 * field; the task is held only for its context.
 */
package com.lorsavan.adapter.adb_socket;

import android.app.AlertDialog;

import mlab.android.speedvideo.operator.R;

class FailDialogRunnable implements Runnable {
    final CsvWriterTask task;

    FailDialogRunnable(CsvWriterTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The dialog can only be dismissed with its button.
        AlertDialog dialog = new AlertDialog.Builder(this.task.context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(R.string.title).setMessage(R.string.test_fail).setPositiveButton(R.string.sure, null).show();
        dialog.setCanceledOnTouchOutside(false);
    }
}
