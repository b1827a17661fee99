package com.taldevio.new_ui;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import com.taldevio.new_ui.profiles.CasePaths;
import com.lorsavan.adapter.adb_socket.VideoUrlFetcher;
import com.taldevio.new_ui.profiles.CaseListParser;

/**
 * When the watched preference is turned on, unchecks the OpenVideoServer checkbox. If the saved
 * case file's first entry contains "youtube", it also starts an asynchronous URL fetch for that
 * entry. Turning the preference off only accepts the change.
 */
class OpenVideoServerListener implements OnPreferenceChangeListener {
	final TestSettingPrefsFragment fragment;

	OpenVideoServerListener(TestSettingPrefsFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onPreferenceChange(Preference preference, Object obj) {
		boolean flag = ((Boolean) obj).booleanValue();
		if (flag) {
			CheckBoxPreference cbp = (CheckBoxPreference) fragment
					.findPreference("OpenVideoServer");
			cbp.setChecked(false);
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(fragment.context);
			// When no CASE_NAME has been saved, a sample file under CasePaths.videoUrlDir is read
			// instead.
			String caseFile = sp.getString("CASE_NAME", CasePaths.videoUrlDir + "youku_sample.txt");
			
			if(caseFile != null && !caseFile.equals("")){
				ArrayList<String> casePaths = CaseListParser.readCaseList(caseFile);
				if (casePaths != null && casePaths.size() > 0 && casePaths.get(0) != null && casePaths.get(0).contains("youtube")) {
					VideoUrlFetcher fetcher = new com.lorsavan.adapter.adb_socket.VideoUrlFetcher();
					// Unlike the case-select path, this fetch gets the fragment's context, along
					// with the first path and the number of cases.
					fetcher.fetchAsync(casePaths.get(0), fragment.context, casePaths.size());
				}
			}
		}
		// Returning true keeps the new value in every branch.
		return true;
	}
}
