/*
 * Closes the given dialog when the view is tapped; the activity reference is stored but onClick
 * does not use it.
 */
package com.taldevio.new_ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final PhoneNumberRegisterActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(PhoneNumberRegisterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
