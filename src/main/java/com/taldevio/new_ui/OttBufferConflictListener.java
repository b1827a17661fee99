/*
 * Switching the option off is always accepted; switching it on is accepted only when getYtRttMode
 * is not 1. Example: with mode 1 and a new value of true, a toast is shown and false is returned,
 * so the stored value stays off.
 */
package com.taldevio.new_ui;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.widget.Toast;

import mlab.android.speedvideo.operator.R;

/**
 * Rejects enabling the OTT buffer option while the RTT mode is 1.
 * @see android.preference.Preference.OnPreferenceChangeListener
 */
class OttBufferConflictListener implements OnPreferenceChangeListener{
	final TestSettingPrefsFragment fragment;

	OttBufferConflictListener(TestSettingPrefsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object o) {
		boolean allowed = false;
		boolean rtt8On = TestSettingPrefsActivity.getYtRttMode() == 1;
		if (!((Boolean) o).booleanValue() || !rtt8On) {
			allowed = true;
		} else {
			Toast toast = Toast.makeText(fragment.context,
					fragment.context.getString(R.string.cannot_use_8rtt_and_ottbuffer_at_same_time),
					Toast.LENGTH_SHORT);
			toast.show();
		}
		return allowed;
	}
}
