/*
 * Row view tag that caches the name TextView and the file path currently bound to that row.
 */
package com.taldevio.new_ui.profiles;

import android.widget.TextView;

public class FileEntryHolder {
    public TextView nameView;
    final FileListAdapter adapter;
    public String filePath;
    public FileEntryHolder(FileListAdapter adapter) {
        this.adapter = adapter;
    }
}
