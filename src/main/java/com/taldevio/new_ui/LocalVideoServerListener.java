/*
 * When the watched preference is switched on, unchecks the LocalVideoServer checkbox; switching it
 * off leaves that box alone. The change itself is always accepted by returning true.
 */
package com.taldevio.new_ui;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

class LocalVideoServerListener implements OnPreferenceChangeListener {
	final TestSettingPrefsFragment fragment;

	LocalVideoServerListener(TestSettingPrefsFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onPreferenceChange(Preference preference, Object obj) {
		if (((Boolean) obj).booleanValue()) {
			CheckBoxPreference localvs = (CheckBoxPreference) fragment
					.findPreference("LocalVideoServer");
			localvs.setChecked(false);
		}
		return true;
	}
}
