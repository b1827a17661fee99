/*
 * Routes a click on its view to the CustomSetting activity's onBackPressed, so the button acts
 * like the back key.
 */
package com.taldevio.new_ui;

import android.view.View;
import android.view.View.OnClickListener;

class CustomSettingBackListener implements OnClickListener {
	final CustomSetting setting;

	CustomSettingBackListener(CustomSetting customSetting) {
		setting = customSetting;
	}

	public void onClick(View view) {
		setting.onBackPressed();
	}
}
