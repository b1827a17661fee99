/*
 * Runs createRandomFile on a worker thread so the 100 MiB write stays off the main thread; an
 * IOException is only logged.
 */
package com.taldevio.dialog;

import android.util.Log;

import java.io.IOException;

class GenRandomFileTask implements Runnable {
    final ActivitySelectDialog dialog;

    GenRandomFileTask(ActivitySelectDialog owner) {
        dialog = owner;
    }

    public void run() {
        try {
            dialog.createRandomFile();
        } catch (IOException e) {
            Log.e(ActivitySelectDialog.TAG, "100MBFile create fail");
            e.printStackTrace();
        }

    }
}
