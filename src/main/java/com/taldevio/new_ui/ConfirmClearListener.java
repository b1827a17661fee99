/*
 * Handles the positive button of the clear-data dialog: it deletes every POVideo row, removes the
 * fragment's data directory recursively, and reloads the list.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;

import com.norvedor.entity.POVideo;

import java.io.File;

class ConfirmClearListener implements DialogInterface.OnClickListener {

    final ClearDataListener clearListener;


    ConfirmClearListener(ClearDataListener clearDataListener) {
        this.clearListener = clearDataListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clearListener.resultFragment.dbHelper.removeAll(POVideo.class);
        File dataFlagFile = new File(
                clearListener.resultFragment.dataDir);
        clearListener.resultFragment.deleteRecursive(dataFlagFile);
        // The reload starts after the rows are deleted, so the background query reads the emptied
        // table.
        clearListener.resultFragment.loadResults();
    }
}
