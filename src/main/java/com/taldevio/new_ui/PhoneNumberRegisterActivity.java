package com.taldevio.new_ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldevio.AppManager;
import com.taldevio.utils.phoneregister.CountryPageActivity;
import com.taldevio.utils.phoneregister.UserAgreementPage;

import mlab.android.speedvideo.operator.R;

/**
 * Registers the user's phone number and country code. They are kept in this class's private
 * preferences and sent with every result as its P and C tags. Started by MainActivity while no
 * number is stored, and from the settings with "isInChangeMode" to change it. A tap on the country
 * code opens the country choice, the link below OK the user agreement.
 */
public class PhoneNumberRegisterActivity extends Activity implements View.OnClickListener {
    private static final String PREFS_NAME = PhoneNumberRegisterActivity.class.getName();

    Activity activity;
    Dialog dialog;
    private boolean changeMode;
    private EditText countryCodeEdit;
    private EditText phoneNumberEdit;
    private TextView agreementLink;

    /**
     * True while no phone number has been stored.
     */
    public static boolean isFirstRegister(Context context) {
        String phoneNumber = loadRawPhoneNumber(context);
        return phoneNumber == null || phoneNumber.equals("");
    }

    public static String loadRawPhoneNumber(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("phoneNumber", null);
    }

    public static String loadRawCountryCode(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("countryCode", null);
    }

    public static void savePhoneNumber(Context context, String phoneNumber) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString("phoneNumber", phoneNumber).commit();
    }

    public static void saveCountryCode(Context context, String countryCode) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString("countryCode", countryCode).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        changeMode = getIntent().getBooleanExtra("isInChangeMode", false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        String countryCode = loadRawCountryCode(this);
        countryCodeEdit = new EditText(this);
        countryCodeEdit.setId(R.id.country_code);
        countryCodeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        countryCodeEdit.setText("+" + (countryCode == null || countryCode.equals("") ? "86" : countryCode));
        countryCodeEdit.setOnClickListener(this);
        root.addView(countryCodeEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        phoneNumberEdit = new EditText(this);
        phoneNumberEdit.setId(R.id.phone_number);
        phoneNumberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // In change mode the stored number is shown for editing.
        if (changeMode && loadRawPhoneNumber(this) != null) {
            phoneNumberEdit.setText(loadRawPhoneNumber(this));
        }
        root.addView(phoneNumberEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button nextButton = new Button(this);
        nextButton.setText(R.string.sure);
        nextButton.setOnClickListener(this);
        root.addView(nextButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        agreementLink = new TextView(this);
        agreementLink.setText(R.string.user_agreement);
        agreementLink.setTextColor(0xFF459CEA);
        agreementLink.setPadding(20, 20, 20, 20);
        agreementLink.setOnClickListener(this);
        root.addView(agreementLink, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * The country code opens the country choice and the link the user agreement (it shows the
     * language chosen in the settings). OK asks to confirm the entered number; its buttons save it
     * (PhoneVerifyClickListener) or go back to editing (DismissDialogClickListener).
     */
    @Override
    public void onClick(View view) {
        if (view == countryCodeEdit) {
            startActivity(new Intent(this, CountryPageActivity.class));
            return;
        }
        if (view == agreementLink) {
            startActivity(new Intent(this, UserAgreementPage.class));
            return;
        }
        String phoneNumber = phoneNumberEdit.getText().toString().trim();
        String countryCode = countryCodeEdit.getText().toString().trim();
        if (phoneNumber.equals("")) {
            return;
        }
        Dialog confirmDialog = new Dialog(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView numberText = new TextView(this);
        numberText.setText(countryCode + " " + phoneNumber);
        layout.addView(numberText);
        Button okButton = new Button(this);
        okButton.setText(R.string.sure);
        okButton.setOnClickListener(new PhoneVerifyClickListener(this, confirmDialog, phoneNumber, countryCode));
        layout.addView(okButton);
        Button cancelButton = new Button(this);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new DismissDialogClickListener(this, confirmDialog));
        layout.addView(cancelButton);
        confirmDialog.setContentView(layout);
        confirmDialog.show();
    }

    /**
     * The first registration cannot be skipped: back leaves the app while no number is stored.
     */
    @Override
    public void onBackPressed() {
        if (!changeMode && isFirstRegister(this)) {
            AppManager.getInstance().exitApp(this);
        } else {
            super.onBackPressed();
        }
    }
}
