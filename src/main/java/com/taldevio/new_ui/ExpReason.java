/*
 * Loads a bundled failure-reason HTML page into a WebView, picking the Chinese or English file
 * from the MULTILANGUAGE_NEW preference or, when that value is not 2 or 3, from the device locale.
 * The WebView is released in onDestroy, and pause and resume go to the analytics agent.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.analytics.agent.AnalyticsAgent;

import mlab.android.speedvideo.operator.R;

public class ExpReason extends Activity {
    private static String className = ExpReason.class.getName();
    private WebView webView;
    private LinearLayout contentLayout;

    ImageButton backButton = null;
    private SharedPreferences prefs = null;

    private boolean isChineseLocale() {
        boolean chinese = getResources().getConfiguration().locale.getLanguage().endsWith("zh");
        return chinese;
    }

    /**
     * Returns 0 for Chinese and 1 for English: preference 2 forces 0, 3 forces 1, and anything
     * else (default 1) uses the locale, so an English device with value 1 gets 1.
     */
    private int getLanguageIndex() {
        int languageIndex = 0;// 0:中文；1：英语
        if (prefs.getInt("MULTILANGUAGE_NEW", 1) == 2)
            languageIndex = 0;
        else if (prefs.getInt("MULTILANGUAGE_NEW", 1) == 3)
            languageIndex = 1;
        else {
            if (isChineseLocale())
                languageIndex = 0;
            else
                languageIndex = 1;
        }
        return languageIndex;
    }

    /**
     * Pauses WebView timers, removes the view from its parent layout, clears and destroys it, and
     * nulls the field; exceptions are printed and swallowed.
     */
    private void releaseWebView() {
        try {
            webView.pauseTimers();
            contentLayout.removeView(webView);
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
            webView = null;
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_reasion);

        // prefs is assigned here because getLanguageIndex reads it a few lines later.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        contentLayout = (LinearLayout) findViewById(R.id.about_content);
        webView = (WebView) findViewById(R.id.about_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        if (getLanguageIndex() == 0) {
            webView.loadUrl("file:///android_asset/fail_reason_info.html");
        } else {
            webView.loadUrl("file:///android_asset/fail_reason_info_en.html");
        }
        webView.setWebViewClient(new PrivacyWebViewClient(this));

        backButton = (ImageButton) findViewById(R.id.image_back);
        backButton.setOnClickListener(new ExpReasonBackClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the WebView is torn down first.
        releaseWebView();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }
}
