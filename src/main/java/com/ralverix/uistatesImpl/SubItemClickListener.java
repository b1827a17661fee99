/*
 * ListItemClickListener installs this for the chosen main-list position. Each sub-item click sends
 * that position and the clicked sub-index to the owning StartStateController's applySelection.
 */
package com.ralverix.uistatesImpl;

import android.view.View;
import android.widget.AdapterView;

class SubItemClickListener implements AdapterView.OnItemClickListener {
    final ListItemClickListener listItemClickListener;
    final int position;

    SubItemClickListener(ListItemClickListener listener, int pos) {
        listItemClickListener = listener;
        position = pos;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int subPos, long id) {
        listItemClickListener.owner.applySelection(position, subPos);
    }
}
