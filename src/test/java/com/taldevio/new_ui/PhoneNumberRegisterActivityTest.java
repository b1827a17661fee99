package com.taldevio.new_ui;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
}
