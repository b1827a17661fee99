/*
 * Asks for confirmation before stored results are wiped. The dialog sends its positive button to
 * ConfirmClearListener and its negative button to CancelClearListener, and each is given this
 * listener so it can reach the fragment.
 */
package com.taldevio.new_ui;

import android.app.AlertDialog;
import android.view.View;

import mlab.android.speedvideo.operator.R;

class ClearDataListener implements View.OnClickListener {
    final ResultFragment resultFragment;

    ClearDataListener(ResultFragment rf) {
        this.resultFragment = rf;
    }

    @Override
    public void onClick(View view) {
        // The fragment's activity is the dialog's context, so the click must arrive while the
        // fragment is attached.
        new AlertDialog.Builder(resultFragment.getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(R.string.title)
                .setMessage(R.string.data_delete_confirm)
                .setPositiveButton(R.string.sure,
                        new ConfirmClearListener(this))
                .setNegativeButton(R.string.cancel,
                        new CancelClearListener(this))
                .show();
    }
}
