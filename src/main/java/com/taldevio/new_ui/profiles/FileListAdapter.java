/*
 * Adapts the entry maps to list rows and reuses recycled row views through a FileEntryHolder
 * stored as each view's tag. The list is held by reference, so it is the same list that
 * ItemClickHandler indexes on a click.
 */
package com.taldevio.new_ui.profiles;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import mlab.android.speedvideo.operator.R;

public class FileListAdapter extends BaseAdapter {
    private List<Map<String, String>> entries;
    private LayoutInflater inflater = null;
    public FileListAdapter(ListView listView, List<Map<String, String>> fileEntries) {
        entries = fileEntries;
        inflater = LayoutInflater.from(listView.getContext());
    }

    public int getCount() {
        return entries.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * A row is inflated only when no recycled view is offered; otherwise the cached holder is
     * reused. Both the text and the path are rebound on every call, so a recycled row never keeps
     * the previous row's path.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        FileEntryHolder holder = null;
        if (convertView == null) {
            holder = new FileEntryHolder(FileListAdapter.this);
            convertView = inflater.inflate(R.layout.fragment_profiles_entry_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.profileName);
            convertView.setTag(holder);
        } else {
            holder = (FileEntryHolder) convertView.getTag();
        }
        holder.nameView.setText(entries.get(position).get("fileName"));
        holder.filePath = entries.get(position).get("filePath");
        return convertView;
    }
}
