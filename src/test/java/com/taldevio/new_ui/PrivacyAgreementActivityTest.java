package com.taldevio.new_ui;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrivacyAgreementActivityTest {

    @Test
    public void policyIsShownUntilTheAgreeButtonIsPressed() {
        PrivacyAgreementActivity activity = Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get();
        assertTrue(PrivacyAgreementActivity.shouldShowPrivacyPolicy(activity));

        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) root.getChildAt(1);
        buttons.getChildAt(1).performClick();

        assertFalse(PrivacyAgreementActivity.shouldShowPrivacyPolicy(activity));
        assertTrue(activity.isFinishing());
    }
}
