package com.lorsavan.adapter.adb_socket;

import android.app.AlertDialog;

import mlab.android.speedvideo.operator.R;

/**
 * Failure dialog shown when the stream info has no adaptive formats. It must be posted to the main
 * looper.
 */
class FailDialogRunnable implements Runnable {
    final CsvWriterTask task;

    FailDialogRunnable(CsvWriterTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Theme 5 is passed as it is. The dialog can only be dismissed with its button.
        AlertDialog dialog = new AlertDialog.Builder(this.task.context, 5).setTitle(R.string.title).setMessage(R.string.test_fail).setPositiveButton(R.string.sure, null).show();
        dialog.setCanceledOnTouchOutside(false);
    }
}
