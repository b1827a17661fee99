/*
 * Handles the negative button of the clear-data confirmation dialog. It only logs under
 * ResultFragment's tag, so stored results and files stay untouched.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;
import android.util.Log;

class CancelClearListener implements DialogInterface.OnClickListener {
    final ClearDataListener clearListener;


    CancelClearListener(ClearDataListener clearDataListener){
        this.clearListener=clearDataListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i(ResultFragment.TAG, " stop clearing data");

    }
}
