/*
 * Inflates the profile layout and gives its root LinearLayout to a CasePaths presenter, which gets
 * a CaseSelectFinishListener holding this activity and is then shown. The back button gets a
 * CaseSelectBackListener, and pause and resume are reported to the analytics agent.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.analytics.agent.AnalyticsAgent;
import com.taldevio.new_ui.profiles.CasePaths;

import mlab.android.speedvideo.operator.R;

public class CaseSelect extends Activity {
	private static final String className = CaseSelect.class.getName();

	ImageButton backButton = null;
	private Context context;
	LinearLayout contentLayout = null;
	CasePaths caseSelectPresenter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_profile);
		this.context = this;
		contentLayout = (LinearLayout)this.findViewById(R.id.layoutProfileFragment);
		caseSelectPresenter = new CasePaths(contentLayout);
		// The listener is attached before show(), so it is already in place when the presenter is
		// shown.
		caseSelectPresenter.setListener(new CaseSelectFinishListener(this));
		caseSelectPresenter.show();
		backButton = (ImageButton) findViewById(R.id.image_back);
		backButton.setOnClickListener(new CaseSelectBackListener(this));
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
