package com.taldevio.utils.phoneregister;

import android.view.View;
import android.view.ViewGroup;

/**
 * Data of a GroupListView: titled groups, each with its rows.
 */
public abstract class GroupAdapter {
    protected GroupListView view;

    public GroupAdapter(GroupListView view) {
        this.view = view;
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract String getGroupTitle(int groupPosition);

    public abstract Object getItem(int groupPosition, int childPosition);

    public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    public abstract View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    /**
     * Puts the title of a group on a header view made by getGroupView.
     */
    public abstract void bindGroupText(View convertView, String key);

    public void notifyDataSetChanged() {
        view.notifyDataSetChanged();
    }
}
