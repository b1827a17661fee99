/*
 * When a case file is chosen, reads its case list and, if the first entry contains "youtube",
 * starts an asynchronous URL fetch for that entry. The CaseSelect activity finishes in every case,
 * including a null or empty result.
 */
package com.taldevio.new_ui;

import java.util.ArrayList;

import com.taldevio.new_ui.profiles.CaseListListener;
import com.lorsavan.adapter.adb_socket.VideoUrlFetcher;
import com.taldevio.new_ui.profiles.CaseListParser;

class CaseSelectFinishListener implements CaseListListener {
	final CaseSelect activity;

	CaseSelectFinishListener(CaseSelect selectActivity) {
		activity = selectActivity;
	}

	@Override
	public void onFileSelected(String result) {
		if (result != null && !result.equals("")) {
			ArrayList<String> casePaths = CaseListParser.readCaseList(result);
			if (casePaths != null && casePaths.size() > 0 && casePaths.get(0) != null && casePaths.get(0).contains("youtube")) {
				VideoUrlFetcher fetcher = new com.lorsavan.adapter.adb_socket.VideoUrlFetcher();
				// Passes the first path, no context, and the total number of cases.
				fetcher.fetchAsync(casePaths.get(0), null, casePaths.size());
			}
		}
		activity.finish();
	}
}
