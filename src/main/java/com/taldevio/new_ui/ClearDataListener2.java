package com.taldevio.new_ui;

import android.content.DialogInterface;

import com.lorsavan.dataanalyze.DataAnalyzeDbHelper;
import com.norvedor.entity.POVideo;

import java.io.File;

/**
 * Confirm button of the clear-data dialog. It empties the database tables and the data directory.
 */
class ClearDataListener2 implements DialogInterface.OnClickListener {

    ClearDataListener2(SettingFragment s) {
        this.s = s;
    }

    final SettingFragment s;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // clear the data in the database
        s.databaseHelper.removeAll(POVideo.class);
        try {
            // An error here is only printed, so the file deletion below still runs.
            new DataAnalyzeDbHelper(s.context).getVideoCleanDao().delete(new DataAnalyzeDbHelper(s.context).getVideoCleanDao().queryForAll());
        } catch (Exception e) {
            e.printStackTrace();
        }

        File dataDir = new File(s.dataPath);
        // Real clear the data
        s.deleteRecursively(dataDir);
    }
}
