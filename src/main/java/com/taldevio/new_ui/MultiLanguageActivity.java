package com.taldevio.new_ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import mlab.android.speedvideo.operator.R;

/**
 * Language choice of the settings: follow the system, Chinese or English, stored as
 * MULTILANGUAGE_NEW (1, 2, 3), which MainActivity, About, ExpReason and LanguageSettingView read.
 */
public class MultiLanguageActivity extends Activity {

    private SharedPreferences prefs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button backButton = new Button(this);
        backButton.setText(R.string.back);
        backButton.setOnClickListener(new MultiLanguageBackListener(this));
        root.addView(backButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        CustomNestRadioGroup radioGroup = new CustomNestRadioGroup(this);
        radioGroup.setId(R.id.radioGroup1);
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        RadioButton defaultButton = addButton(radioGroup, R.string.follow_system);
        RadioButton cnButton = addButton(radioGroup, R.string.chinese);
        RadioButton enButton = addButton(radioGroup, R.string.english);
        root.addView(radioGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        int language = prefs.getInt("MULTILANGUAGE_NEW", 1);
        radioGroup.check(language == 2 ? cnButton.getId() : language == 3 ? enButton.getId() : defaultButton.getId());
        // Set after the initial check, so only a choice of the user saves and restarts.
        radioGroup.setOnCheckedChangeListener(new LanguageCheckedListener(this, defaultButton, cnButton, enButton));
        setContentView(root);
    }

    private RadioButton addButton(CustomNestRadioGroup group, int textId) {
        RadioButton button = new RadioButton(this);
        button.setText(textId);
        group.addView(button);
        return button;
    }

    /**
     * Stores the choice ("default", "cn" or "en", the codes of MainActivity.setLocale) and starts
     * MainActivity again on top of a cleared stack, so its onCreate applies the language.
     */
    void saveLanguageAndRestart(String language) {
        int value = 1;
        if (language.equals("cn")) {
            value = 2;
        } else if (language.equals("en")) {
            value = 3;
        }
        prefs.edit().putInt("MULTILANGUAGE_NEW", value).commit();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
