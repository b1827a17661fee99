package com.taldevio.new_ui;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.widget.Toast;

import mlab.android.speedvideo.operator.R;

/**
 * Shows a hint about the initial buffer setting when its preference is clicked.
 * @see android.preference.Preference.OnPreferenceClickListener
 */
class InitBufferClickListener implements OnPreferenceClickListener {
	final TestSettingPrefsFragment fragment;

	InitBufferClickListener(TestSettingPrefsFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Returning true marks the click handled. fragment.context must already be set when the click
	 * arrives.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		Toast toast = Toast.makeText(fragment.context, fragment.context.getString(R.string.init_buffer_pref_onclick), Toast.LENGTH_LONG);
		toast.show();
		return true;
	}
}
