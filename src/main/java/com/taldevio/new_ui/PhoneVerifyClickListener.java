/*
 * Confirms a phone number from a dialog. It closes that dialog and stores the number and country
 * code through PhoneNumberRegisterActivity. It then shows a common dialog, logs the number and
 * finishes the activity.
 */
package com.taldevio.new_ui;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.taldevio.utils.phoneregister.DialogHelper;

class PhoneVerifyClickListener implements View.OnClickListener {
    final PhoneNumberRegisterActivity activity;
    final Dialog dialog;
    final String phoneNumber;
    final String countryCode;

    PhoneVerifyClickListener(PhoneNumberRegisterActivity phoneNumberRegisterActivity, Dialog dialog, String phoneNumber, String countryCode) {
        this.activity = phoneNumberRegisterActivity;
        this.dialog = dialog;
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PhoneNumberRegisterActivity.savePhoneNumber(activity.activity, phoneNumber);
        // Every plus sign is removed before saving, so "+44" is stored as "44"; a null code is
        // saved as null.
        PhoneNumberRegisterActivity.saveCountryCode(activity.activity, countryCode != null ? countryCode.replace("+", "") : null);
        // Any dialog the activity still shows is closed before its field is replaced, so it is not
        // left on screen.
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        activity.dialog = DialogHelper.createCommonDialog(activity.activity);
        if (activity.dialog != null) {
            activity.dialog.show();
        }
        Log.e("verification phone ==>>", phoneNumber);
        activity.finish();
    }
}
