/*
 * Handles the positive button of the clear-data dialog. It removes every POVideo row through the
 * fragment's helper, deletes every video-clean record, then deletes the data directory tree.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;

import com.lorsavan.dataanalyze.DataAnalyzeDbHelper;
import com.norvedor.entity.POVideo;

import java.io.File;

class SettingsClearConfirmListener implements DialogInterface.OnClickListener {

    SettingsClearConfirmListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    final SettingFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // clear the data in the database
        fragment.databaseHelper.removeAll(POVideo.class);
        try {
            // An error here is printed and does not stop the file deletion that follows.
            new DataAnalyzeDbHelper(fragment.context).getVideoCleanDao().delete(new DataAnalyzeDbHelper(fragment.context).getVideoCleanDao().queryForAll());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // deleteRecursively does nothing unless storage was mounted when the fragment was built.
        File dataDir = new File(fragment.dataPath);
        // Real clear the data
        fragment.deleteRecursively(dataDir);
    }
}
