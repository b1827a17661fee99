package com.taldevio.new_ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import mlab.android.speedvideo.operator.R;

/**
 * The privacy policy page of the settings, built like ExpReason: a bundled HTML page in the
 * language of the language setting.
 */
public class Privacy extends Activity {
    private WebView webView;
    private LinearLayout contentLayout;

    ImageButton backButton = null;
    private SharedPreferences prefs = null;

    /**
     * Same rule as About and ExpReason: 2 means Chinese, 3 means English, anything else follows
     * the device locale. 0 is Chinese, 1 English.
     */
    static int getLanguageIndex(Activity activity, SharedPreferences prefs) {
        if (prefs.getInt("MULTILANGUAGE_NEW", 1) == 2) {
            return 0;
        } else if (prefs.getInt("MULTILANGUAGE_NEW", 1) == 3) {
            return 1;
        }
        return activity.getResources().getConfiguration().locale.getLanguage().endsWith("zh") ? 0 : 1;
    }

    /**
     * The bundled user agreement and privacy policy page (as UserAgreementPage shows it) for the
     * language index, shared with PrivacyAgreementActivity.
     */
    static String policyUrl(int languageIndex) {
        return languageIndex == 0 ? "file:///android_asset/userAgree.htm"
                : "file:///android_asset/userAgree_en.htm";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_reasion);
        ((android.widget.TextView) findViewById(R.id.page_title)).setText(R.string.lbl_privacy);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        contentLayout = (LinearLayout) findViewById(R.id.about_content);
        webView = (WebView) findViewById(R.id.about_webview);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.loadUrl(policyUrl(getLanguageIndex(this, prefs)));
        webView.setWebViewClient(new PrivacyWebViewClient(this));

        backButton = (ImageButton) findViewById(R.id.image_back);
        backButton.setOnClickListener(new PrivacyBackListener(this));
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached and destroyed before the activity goes away, as in ExpReason.
        try {
            contentLayout.removeView(webView);
            webView.destroy();
            webView = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }
}
