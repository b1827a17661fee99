/*
 * Each click flips the activity's active flag, passes the new value to the fragment's
 * applySimplifiedMode, and then shows the unfold label while the flag is true and the fold label
 * while it is false.
 */
package com.taldevio.new_ui;

import android.view.View;
import android.widget.TextView;

import mlab.android.speedvideo.operator.R;

class FoldToggleListener implements View.OnClickListener {

    FoldToggleListener(TestSettingPrefsActivity activity, TestSettingPrefsFragment fragment, TextView foldText) {
        this.activity = activity;
        this.fragment = fragment;
        this.foldText = foldText;
    }

    final TextView foldText;
    final TestSettingPrefsActivity activity;
    final TestSettingPrefsFragment fragment;

    @Override
    public void onClick(View v) {
        // The flag is stored on the activity, so every listener that shares that activity reads
        // and flips the same state.
        activity.active = !activity.active;
        fragment.applySimplifiedMode(activity.active);

        if (activity.active) {
            foldText.setText(activity.getString(R.string.unfold));
        } else {
            foldText.setText(activity.getString(R.string.fold));
        }
    }
}
