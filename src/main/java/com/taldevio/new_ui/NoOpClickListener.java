package com.taldevio.new_ui;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
 * Click listener that does nothing and reports the click as handled.
 * @see android.preference.Preference.OnPreferenceClickListener
 */
class NoOpClickListener implements OnPreferenceClickListener {
	final TestSettingPrefsFragment fragment;

	NoOpClickListener(TestSettingPrefsFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Returning true consumes the click, so the preference's default click action is skipped.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		return true;
	}
}
