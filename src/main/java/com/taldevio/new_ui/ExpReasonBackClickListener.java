/*
 * Click listener that forwards clicks to the held ExpReason's onBackPressed, so the view works as
 * its back button.
 */
package com.taldevio.new_ui;

import android.view.View;

class ExpReasonBackClickListener implements View.OnClickListener {
	final ExpReason reason;
	ExpReasonBackClickListener(ExpReason reason){
		this.reason = reason;
	}
	@Override
	public void onClick(View view) {
		reason.onBackPressed();
	}
}
