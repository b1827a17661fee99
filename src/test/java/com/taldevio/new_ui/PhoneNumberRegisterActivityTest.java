package com.taldevio.new_ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import com.taldevio.utils.phoneregister.CountryPageActivity;
import com.taldevio.utils.phoneregister.UserAgreementPage;
import mlab.android.speedvideo.operator.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberRegisterActivityTest {

    @Test
    public void confirmedNumberIsStoredWithoutPlusAndEndsTheFirstRegistration() {
        PhoneNumberRegisterActivity activity = Robolectric.buildActivity(PhoneNumberRegisterActivity.class).setup().get();
        assertTrue(PhoneNumberRegisterActivity.isFirstRegister(activity));

        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText("13800000000");
        root.getChildAt(2).performClick();
        assertTrue("nothing is stored before the number is confirmed", PhoneNumberRegisterActivity.isFirstRegister(activity));

        Dialog confirm = ShadowDialog.getLatestDialog();
        ViewGroup confirmLayout = (ViewGroup) ((ViewGroup) confirm.findViewById(android.R.id.content)).getChildAt(0);
        confirmLayout.getChildAt(1).performClick();

        assertFalse(PhoneNumberRegisterActivity.isFirstRegister(activity));
        assertEquals("13800000000", PhoneNumberRegisterActivity.loadRawPhoneNumber(activity));
        assertEquals("86", PhoneNumberRegisterActivity.loadRawCountryCode(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countryCodeOpensTheCountryChoiceWhichClosesWithAToastWhenTheSdkFails() throws Exception {
        PhoneNumberRegisterActivity activity = Robolectric.buildActivity(PhoneNumberRegisterActivity.class).setup().get();
        activity.findViewById(R.id.country_code).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountryPageActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(CountryPageActivity.class, started).setup().get();
        // the SMS SDK answers on its own thread
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
        assertEquals(activity.getString(R.string.smssdk_network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agreementLinkOpensTheAgreementInTheChosenLanguage() {
        PhoneNumberRegisterActivity activity = Robolectric.buildActivity(PhoneNumberRegisterActivity.class).setup().get();
        // 2: Chinese, whatever the device's locale
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("MULTILANGUAGE_NEW", 2).commit();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(3).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        UserAgreementPage page = Robolectric.buildActivity(UserAgreementPage.class, started).setup().get();
        assertEquals("file:///android_asset/userAgree.htm", shadowOf((WebView) page.findViewById(R.id.userWebView)).getLastLoadedUrl());
    }
}
