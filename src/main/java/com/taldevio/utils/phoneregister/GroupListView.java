package com.taldevio.utils.phoneregister;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * A list that shows each group of its GroupAdapter as a header row followed by the group's rows.
 */
public class GroupListView extends ListView {
    private GroupAdapter groupAdapter;
    private final BaseAdapter rowAdapter = new BaseAdapter() {
        public int getCount() {
            int count = 0;
            for (int group = 0; group < groupAdapter.getGroupCount(); group++) {
                count += 1 + groupAdapter.getChildCount(group);
            }
            return count;
        }

        public Object getItem(int position) {
            int[] place = locate(position);
            return place[1] < 0 ? groupAdapter.getGroupTitle(place[0]) : groupAdapter.getItem(place[0], place[1]);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return locate(position)[1] < 0 ? 0 : 1;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            int[] place = locate(position);
            if (place[1] < 0) {
                return groupAdapter.getGroupView(place[0], convertView, parent);
            }
            return groupAdapter.getChildView(place[0], place[1], convertView, parent);
        }
    };

    public GroupListView(Context context) {
        super(context);
    }

    public void setAdapter(GroupAdapter adapter) {
        groupAdapter = adapter;
        super.setAdapter(rowAdapter);
    }

    public GroupAdapter getGroupAdapter() {
        return groupAdapter;
    }

    public void notifyDataSetChanged() {
        rowAdapter.notifyDataSetChanged();
    }

    /**
     * {group, child} of a list position; child is -1 for a group's header row.
     */
    int[] locate(int position) {
        for (int group = 0; group < groupAdapter.getGroupCount(); group++) {
            if (position == 0) {
                return new int[]{group, -1};
            }
            position--;
            int children = groupAdapter.getChildCount(group);
            if (position < children) {
                return new int[]{group, position};
            }
            position -= children;
        }
        return new int[]{-1, -1};
    }
}
