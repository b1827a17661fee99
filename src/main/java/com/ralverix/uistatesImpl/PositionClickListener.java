/*
 * Item-click listener fixed to one main-list position; each sub-item click forwards that position
 * and the clicked index to StartStateController.applySelection.
 */
package com.ralverix.uistatesImpl;

import android.view.View;
import android.widget.AdapterView;

class PositionClickListener implements AdapterView.OnItemClickListener {
    final StartStateController owner;
    final int position;

    PositionClickListener(StartStateController controller, int pos) {
        owner = controller;
        position = pos;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int subPos, long id) {
        owner.applySelection(position, subPos);
    }
}
