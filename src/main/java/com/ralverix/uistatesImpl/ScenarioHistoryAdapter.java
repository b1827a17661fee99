package com.ralverix.uistatesImpl;

import android.widget.ArrayAdapter;

import com.ralverix.externInterfaces.startimp.ScenarioPreferences;

/**
 * Drop-down list of the scenario input dialog: the scenarios entered before, newest first.
 */
class ScenarioHistoryAdapter extends ArrayAdapter<String> {
    final StartStateController owner;

    ScenarioHistoryAdapter(StartStateController owner) {
        super(owner.context, android.R.layout.simple_list_item_1,
                ScenarioPreferences.getInstance().getScenarioList(owner.context));
        this.owner = owner;
    }
}
