/*
 * Handles a click on the main scenario list: it marks the row selected, swaps the list to that
 * row's sub-options and applies the first sub-option as the default selection.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ralverix.externInterfaces.startimp.ScenarioListView;
import com.ralverix.externInterfaces.startimp.SubListAdapter;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final StartStateController owner;
    final ScenarioListView listView;

    ListItemClickListener(StartStateController controller, ScenarioListView list) {
        owner = controller;
        listView = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(StartStateController.TAG, "onItemClick position on mainListView:" + position);
        owner.firstListAdapter.setSelectedPosition(position);
        owner.firstListAdapter.notifyDataSetInvalidated();
        // A new sub-adapter is built on each click because its contents depend on the clicked
        // position.
        owner.subListAdapter = new SubListAdapter(owner.context, owner.scenarioOptions, position);
        listView.setAdapter(owner.subListAdapter);
        // The new listener captures this position, so later sub-item clicks pair it with their own
        // index.
        listView.setOnItemClickListener(new SubItemClickListener(this, position));
        listView.setSelection(0);
        owner.applySelection(position, 0);
    }
}
