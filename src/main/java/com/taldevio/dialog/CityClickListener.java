/*
 * Opens the city picker, AreaDialog in mode 1 for the current province, only when a province other
 * than the "请选择" placeholder is shown and the city label names none of Shanghai, Beijing, Tianjin
 * or Chongqing.
 */
package com.taldevio.dialog;

import android.view.View;

import com.taldevio.new_ui.AreaDialog;

class CityClickListener implements View.OnClickListener {
    final ActivitySelectDialog dialog;

    CityClickListener(ActivitySelectDialog owner) {
        dialog = owner;
    }

    public void onClick(View cityView) {
        if (dialog.provinceText.getText() != null && !dialog.provinceText.getText().equals("") && !dialog.provinceText.getText().equals("请选择") && dialog.cityText.getText() != null && !dialog.cityText.getText().toString().contains("上海") && !dialog.cityText.getText().toString().contains("北京") && !dialog.cityText.getText().toString().contains("天津") && !dialog.cityText.getText().toString().contains("重庆")) {
            AreaDialog cityDialog = new AreaDialog(dialog, dialog.provinceText.getText().toString(), 1);
            cityDialog.show();
        }

    }
}
