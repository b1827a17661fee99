/*
 * List adapter that shows the scenario names read from ScenarioPreferences, one plain TextView per
 * row.
 */
package com.ralverix.uistatesImpl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralverix.externInterfaces.startimp.ScenarioPreferences;

import java.util.List;

class ScenarioAdapter extends BaseAdapter {
    final StartStateController owner;
    private List<String> items;

    ScenarioAdapter(StartStateController controller) {
        owner = controller;
        // The list is read only once, here, so later changes to the stored scenarios appear only
        // in a newly built adapter.
        items = ScenarioPreferences.getInstance().getScenarioList(owner.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh TextView is created for each row; convertView is not reused.
        TextView textView = new TextView(owner.context);
        textView.setText(items.get(position));
        return textView;
    }
}
