package com.taldevio.new_ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import mlab.android.speedvideo.operator.R;

/**
 * First-run privacy consent: the policy page with an exit and an agree button. Only the agree
 * button stores the consent; leaving any other way exits the app.
 */
public class PrivacyAgreementActivity extends Activity {

    /**
     * True until the user has agreed on this screen.
     */
    public static boolean shouldShowPrivacyPolicy(Context context) {
        return !context.getSharedPreferences("checkPrivacyAgreement", Context.MODE_PRIVATE)
                .getBoolean("isPolicyAgreed", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        WebView webView = new WebView(this);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new PrivacyWebViewClient(this));
        webView.loadUrl(Privacy.policyUrl(Privacy.getLanguageIndex(this,
                PreferenceManager.getDefaultSharedPreferences(this))));
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));

        LinearLayout buttons = new LinearLayout(this);
        Button exitButton = new Button(this);
        exitButton.setText(R.string.exit);
        exitButton.setOnClickListener(new PrivacyExitClickListener(this));
        buttons.addView(exitButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        Button agreeButton = new Button(this);
        agreeButton.setText(R.string.sure);
        agreeButton.setOnClickListener(new PrivacyAgreeClickListener(this));
        buttons.addView(agreeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    /**
     * Back without agreeing takes the exit button's path, so the app is not used without consent.
     */
    @Override
    public void onBackPressed() {
        new PrivacyExitClickListener(this).onClick(null);
    }
}
