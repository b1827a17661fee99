/*
 * Switching the option off is always accepted; switching it on is accepted only when
 * isYtUseOttBuffer reports false. Example: with the buffer on and a new value of true, the shared
 * conflict toast is shown and false is returned, so the preference is unchanged. Together with
 * OttBufferConflictListener, this stops both options being switched on at once through these
 * listeners.
 */
package com.taldevio.new_ui;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.widget.Toast;

import mlab.android.speedvideo.operator.R;

/**
 * Rejects enabling the 8-RTT option while the OTT buffer option is in use.
 * @see android.preference.Preference.OnPreferenceChangeListener
 */
class Rtt8ConflictListener implements OnPreferenceChangeListener {
	final TestSettingPrefsFragment fragment;

	Rtt8ConflictListener(TestSettingPrefsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object o) {
		boolean allowed = false;
		boolean ottBufferOn = TestSettingPrefsActivity.isYtUseOttBuffer();
		if (!((Boolean) o).booleanValue() || !ottBufferOn) {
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
