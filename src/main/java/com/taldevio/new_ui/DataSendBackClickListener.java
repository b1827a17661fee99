/*
 * Click listener that makes the clicked view act as the back key of the activity it holds.
 */
package com.taldevio.new_ui;

import android.view.View;

class DataSendBackClickListener implements View.OnClickListener {

	final DataSendActivity activity;
	DataSendBackClickListener(DataSendActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
