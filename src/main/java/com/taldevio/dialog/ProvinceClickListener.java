/*
 * Opens AreaDialog in mode 0 with an empty parent name on every tap of the province row, with no
 * checks first.
 */
package com.taldevio.dialog;

import android.view.View;

import com.taldevio.new_ui.AreaDialog;

class ProvinceClickListener implements View.OnClickListener {
    final ActivitySelectDialog dialog;

    ProvinceClickListener(ActivitySelectDialog owner) {
        dialog = owner;
    }

    public void onClick(View provinceView) {
        AreaDialog areaDialog = new AreaDialog(dialog, "", 0);
        areaDialog.show();
    }
}
