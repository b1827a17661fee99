/*
 * Shows the custom setting layout, binds its back button to a CustomSettingBackListener that
 * receives this activity, and reports pause and resume to the analytics agent; onDestroy only
 * defers to the superclass.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;

import com.analytics.agent.AnalyticsAgent;

import mlab.android.speedvideo.operator.R;

public class CustomSetting extends Activity {
	private static String className = CustomSetting.class.getName();

	ImageButton backButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_custom_setting);

		// The back button is looked up after setContentView, since findViewById searches the
		// inflated layout.
		backButton = (ImageButton) findViewById(R.id.image_back);
		backButton.setOnClickListener(new CustomSettingBackListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}
}
