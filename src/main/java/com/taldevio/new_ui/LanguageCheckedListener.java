/*
 * Reacts to a selection in a nested radio group by checking the chosen id. For radioGroup1 only,
 * it also saves the matching language code and restarts through MultiLanguageActivity. The buttons
 * are compared by view id, so their order in the constructor fixes which code each one maps to.
 */
package com.taldevio.new_ui;

import android.widget.RadioButton;

import mlab.android.speedvideo.operator.R;

class LanguageCheckedListener implements OnCheckedIdChangeListener {
    final MultiLanguageActivity activity;
    final RadioButton defaultButton;
    final RadioButton cnButton;
    final RadioButton enButton;

    LanguageCheckedListener(MultiLanguageActivity multiLanguageActivity, RadioButton rb1, RadioButton rb2, RadioButton rb3) {
        this.activity = multiLanguageActivity;
        defaultButton = rb1;
        cnButton = rb2;
        enButton = rb3;
    }

    @Override
    public void onCheckedIdChanged(CustomNestRadioGroup customNestRadioGroup, int i) {
        // The id is checked before the group test, so groups other than radioGroup1 still update
        // their selection.
        customNestRadioGroup.check(i);
        switch (customNestRadioGroup.getId()) {
            case R.id.radioGroup1:
                if (i == defaultButton.getId()) {
                    activity.saveLanguageAndRestart("default");
                    return;
                }
                if (i == cnButton.getId()) {
                    activity.saveLanguageAndRestart("cn");
                    return;
                }
                if (i == enButton.getId()) {
                    activity.saveLanguageAndRestart("en");
                    return;
                }
                break;
            default:
                return;
        }
    }
}
