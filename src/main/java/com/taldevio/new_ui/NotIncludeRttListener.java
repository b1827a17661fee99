/*
 * Shows a short toast on any attempted change and returns false, so the preference never stores
 * the new value and stays as it was.
 */
package com.taldevio.new_ui;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.widget.Toast;

import mlab.android.speedvideo.operator.R;

class NotIncludeRttListener implements OnPreferenceChangeListener {
	final TestSettingPrefsFragment fragment;

	NotIncludeRttListener(TestSettingPrefsFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onPreferenceChange(Preference preference, Object obj) {
		Toast.makeText(fragment.context,
				fragment.context.getString(R.string.not_include_rtt_pref_onclick),
				Toast.LENGTH_SHORT).show();
		return false;
	}
}
