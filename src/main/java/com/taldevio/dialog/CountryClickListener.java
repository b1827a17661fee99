/*
 * Opens the country picker, AreaDialog in mode 2 with an empty parent name, on every tap.
 */
package com.taldevio.dialog;

import android.view.View;

import com.taldevio.new_ui.AreaDialog;

class CountryClickListener implements View.OnClickListener {
    final ActivitySelectDialog dialog;

    CountryClickListener(ActivitySelectDialog owner) {
        dialog = owner;
    }

    public void onClick(View v) {
        AreaDialog areaDialog = new AreaDialog(dialog, "", 2);
        areaDialog.show();
    }
}
