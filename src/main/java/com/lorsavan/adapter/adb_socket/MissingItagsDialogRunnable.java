/*
 * Shows the test_fail message, the one FailDialogRunnable also uses, on the main thread when
 * CsvWriterTask finds required itags missing.
 */
package com.lorsavan.adapter.adb_socket;

import android.app.AlertDialog;

import mlab.android.speedvideo.operator.R;

class MissingItagsDialogRunnable implements Runnable {
    final CsvWriterTask task;

    MissingItagsDialogRunnable(CsvWriterTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AlertDialog dialog = new AlertDialog.Builder(this.task.context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(R.string.title).setMessage(R.string.test_fail).setPositiveButton(R.string.sure, null).show();
        dialog.setCanceledOnTouchOutside(false);
    }
}
