/*
 * Shows the user's stored mail address and binds the send and back buttons to their click
 * listeners. The activity adds itself to AppManager in onCreate and calls finishActivity with
 * itself in onDestroy, and it reports pause and resume to the analytics agent.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.taldevio.AppManager;
import com.taldevio.ui.utils.MailAddressManager;

import mlab.android.speedvideo.operator.R;

public class DataSendActivity extends Activity {
	public static final String className = DataSendActivity.class.getName();
	Context context;
	TextView mailAddressText = null;

	private Button sendButton = null;
	private ImageButton backButton = null;

	private void initViews() {
		mailAddressText = (TextView) findViewById(R.id.mailAddr);
		sendButton = (Button) findViewById(R.id.data_mail_send_mail);
		backButton = (ImageButton) findViewById(R.id.image_back);

		MailAddressManager.getInstance().getEmail(this);
		showMailAddress();

		sendButton.setOnClickListener(new DataSendMailClickListener(this));
		backButton.setOnClickListener(new DataSendBackClickListener(this));
	}

	private void showMailAddress() {
		String mailString = MailAddressManager.getInstance().getEmail(this);
		// A null address leaves the text view as the layout defined it.
		if (mailString != null)
			mailAddressText.setText(mailString);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView; the platform throws if
		// content has already been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = this;
		setContentView(R.layout.a_data_mail_activity);
		// initViews needs the content view in place, since it looks up views by id.
		initViews();
		AppManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getInstance().finishActivity(this);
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
