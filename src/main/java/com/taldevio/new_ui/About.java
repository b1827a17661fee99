package com.taldevio.new_ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import mlab.android.speedvideo.operator.R;

public class About extends Activity {
    private static String className = About.class.getName();
    private TextView versionText;
    private TextView copyRightText;
    private WebView webView;
    private LinearLayout contentLayout;

    ImageButton backButton = null;
    private SharedPreferences prefs = null;

    /**
     * Formats today's date with the pattern yyyy, giving a four-digit year; if formatting throws,
     * the stack trace is printed and an empty year is returned.
     */
    public static String getCurrentYear() {
        String currentYear = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            currentYear = sdf.format(new Date());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return currentYear;
    }

    private boolean isChineseLocale() {
        boolean chinese = getResources().getConfiguration().locale.getLanguage().endsWith("zh");
        return chinese;
    }

    /**
     * Preference value 2 gives 0 (Chinese) and 3 gives 1 (English); any other value, including the
     * default 1 when the key is missing, defers to the locale. Example: value 1 on a device whose
     * language is zh yields 0.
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
     * Detaches the WebView from contentLayout before destroying it, then drops the reference; any
     * exception, for instance from a second call after webView is null, is printed and ignored.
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
        setContentView(R.layout.a_about);

        versionText = (TextView) findViewById(R.id.appVersion);
        versionText.setText(this.getResources().getString(R.string.version).toString() + " "
                + VersionChecker.getInstance().getVersionName(this, this.getPackageName()));
        copyRightText = (TextView) findViewById(R.id.copyRight);

        copyRightText.setText(this.getResources().getString(R.string.copyRightPart1).toString() + " " + getCurrentYear() + " "
                + this.getResources().getString(R.string.copyRightPart2).toString());
        // prefs has to be loaded before the getLanguageIndex call below, which reads it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        contentLayout = (LinearLayout) findViewById(R.id.about_content);
        webView = (WebView) findViewById(R.id.about_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        if (getLanguageIndex() == 0) {
            webView.loadUrl("file:///android_asset/mobile_oplayer_version_info.html");
        } else {
            webView.loadUrl("file:///android_asset/mobile_oplayer_version_info_en.html");
        }
        webView.setWebViewClient(new PrivacyWebViewClient(this));

        backButton = (ImageButton) findViewById(R.id.image_back);
        backButton.setOnClickListener(new AboutBackClickListener(this));
    }

    @Override
    protected void onDestroy() {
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
