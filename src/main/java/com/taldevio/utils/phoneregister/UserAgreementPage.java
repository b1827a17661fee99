/*
 * Activity that shows the user agreement in a WebView from a bundled asset, choosing one of four
 * pages by two tests. The first test is whether QUIC is enabled and the network operator name
 * contains a fixed substring. The second is whether the language mode is Chinese or English. The
 * language mode comes from a stored preference, with the device locale as the fallback.
 */
package com.taldevio.utils.phoneregister;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;

import mlab.android.speedvideo.operator.R;

public class UserAgreementPage extends Activity {

    private SharedPreferences prefs = null;
    private WebView webView;

    // 0 selects the Chinese pages, 1 the English ones
    private int getLanguageMode() {
        int languageID;
        // A stored MULTILANGUAGE_NEW of 2 forces mode 0 and 3 forces mode 1. Any other value,
        // including the default 1 when the key is unset, falls back to the locale check.
        if (this.prefs.getInt("MULTILANGUAGE_NEW", 1) == 2) {
            languageID = 0;
        } else if (this.prefs.getInt("MULTILANGUAGE_NEW", 1) == 3) {
            languageID = 1;
        } else if (isChineseLocale()) {
            languageID = 0;
        } else {
            languageID = 1;
        }
        return languageID;
    }

    private boolean isChineseLocale() {
        // Only a language code ending in zh counts, so every other locale shows the English page.
        return getResources().getConfiguration().locale.getLanguage().endsWith("zh");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_user_sign_agreement);
        this.webView = (WebView) findViewById(R.id.userWebView);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // prefs must be set before getLanguageMode runs below, because that method reads it
        // without a null check.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The operator-specific pages apply only when Config.enableQuic is true and the operator
        // name is non-null and contains the literal substring.
        if (Config.enableQuic && VideoTestManager.getInstance().getNetworkOperator() != null && VideoTestManager.getInstance().getNetworkOperator().contains("山东")) {
            if (getLanguageMode() == 0) {
                this.webView.loadUrl("file:///android_asset/userAgreeSD.htm");
            } else { //english
                this.webView.loadUrl("file:///android_asset/userSDAgreeSD_en.htm");
            }
        } else {
            if (getLanguageMode() == 0) {
                this.webView.loadUrl("file:///android_asset/userAgree.htm");
            } else {
                this.webView.loadUrl("file:///android_asset/userAgree_en.htm");
            }
        }
    }
}
