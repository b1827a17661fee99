/*
 * Makes the clicked row of an ActivitySelectAdapter the single checked one and stores its item
 * under ACTIVITY_NAME. It then rebuilds the adapter's label list from every checked position and
 * saves that list.
 */
package com.taldevio.new_ui;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;

class ItemClickListener implements OnClickListener {
	final ActivitySelectAdapter adapter;
	
	final int position;
	
	ItemClickListener(ActivitySelectAdapter selectAdapter, int i) {
		this.adapter = selectAdapter;
		this.position = i;
		
	}

	@Override
	public void onClick(View v) {
		// A click on a row that is already checked changes no state; it only re-saves the labels.
		if (ActivitySelectAdapter.checkedStates.get(this.position) == false) {
			this.adapter.initCheckedStates();
			PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit().putString("ACTIVITY_NAME", (String) this.adapter.getItem(this.position)).commit();
			ActivitySelectAdapter.checkedStates.put(this.position, true);
			ActivitySelectAdapter.setCheckedStates(ActivitySelectAdapter.checkedStates);
			this.adapter.notifyDataSetChanged();
		}
		this.adapter.itemLabels.clear();
		// Labels are taken from keys rather than from getItem, in position order.
		for (int i = 0; i < this.adapter.getCount(); i++) {
			if (ActivitySelectAdapter.checkedStates.get(i).equals(true)) {
				this.adapter.itemLabels.add((String) this.adapter.keys[i]);
			}
		}
		this.adapter.saveSelected(this.adapter.context, this.adapter.itemLabels);
	}
}
