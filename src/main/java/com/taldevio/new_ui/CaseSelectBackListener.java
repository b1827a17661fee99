/*
 * Routes a click on its view to the CaseSelect activity's onBackPressed, as if the back key were
 * pressed.
 */
package com.taldevio.new_ui;

import android.view.View;
import android.view.View.OnClickListener;

class CaseSelectBackListener implements OnClickListener {
	final CaseSelect activity;

	CaseSelectBackListener(CaseSelect selectActivity) {
		activity = selectActivity;
	}

	public void onClick(View view) {
		activity.onBackPressed();
	}
}
