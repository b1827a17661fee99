package com.taldevio.new_ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementActivityTest {

    @Test
    public void policyIsShownUntilTheAgreeButtonIsPressed() throws Exception {
        PrivacyAgreementActivity activity = Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get();
        assertTrue(PrivacyAgreementActivity.shouldShowPrivacyPolicy(activity));

        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String page = shadowOf((WebView) root.getChildAt(0)).getLastLoadedUrl();
        activity.getAssets().open(page.substring("file:///android_asset/".length())).close();
        ViewGroup buttons = (ViewGroup) root.getChildAt(1);
        buttons.getChildAt(1).performClick();

        assertFalse(PrivacyAgreementActivity.shouldShowPrivacyPolicy(activity));
        assertTrue(activity.isFinishing());
    }
}
