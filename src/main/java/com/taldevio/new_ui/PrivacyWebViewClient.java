/*
 * Keeps links that start with http or send out of the embedded WebView and hands them to an
 * ACTION_VIEW intent instead.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PrivacyWebViewClient extends WebViewClient {
    final Activity activity;

    PrivacyWebViewClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returning true stops the WebView from loading the URL itself. Returning false, which
     * includes a null URL, lets it load normally; the http prefix also covers https.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && (url.startsWith("http") || url.startsWith("send"))) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            this.activity.startActivity(intent);
            return true;
        }
        return false;
    }
}
