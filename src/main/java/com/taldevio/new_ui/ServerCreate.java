/*
 * Shows a form for adding a server entry, with a title input, a two-option type choice and a
 * submit button. Back, type change and submit are each handed to separate listener classes that
 * receive this activity, and ServerTypeListener is also given both radio buttons. The first option
 * is preselected, and pause and resume are reported to AnalyticsAgent.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.analytics.agent.AnalyticsAgent;
import com.norvedor.entity.POServerselect;
import com.norvedor.entity.db.DbHelper;

import mlab.android.speedvideo.operator.R;

public class ServerCreate extends Activity {
	EditText caseTitleInput = null;
	private Button submitButton = null;
	private ImageButton backButton = null;
	DbHelper<POServerselect> dbHelper = new DbHelper<POServerselect>();
	boolean active=true;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_server_create_activity);
		backButton=(ImageButton)findViewById(R.id.image_back);
		backButton.setOnClickListener(new CloseClickListener(this));
		caseTitleInput = (EditText) findViewById(R.id.case_title);
		CustomNestRadioGroup radioGroup = (CustomNestRadioGroup) findViewById(R.id.radioGroup1);
        RadioButton radioButton1= (RadioButton) findViewById(R.id.radioButton1);
        RadioButton radioButton2= (RadioButton) findViewById(R.id.radioButton2);
        // The default is checked before the listener is attached, so ServerTypeListener is not yet
        // set on the group when this selection is made.
        radioButton1.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new ServerTypeListener(this,radioButton1,radioButton2));
		submitButton = (Button) findViewById(R.id.case_submit);
		submitButton.setOnClickListener(new SaveServerClickListener(this));
	}
	
	@Override
	public void onBackPressed() {
		// Back just closes the form, with no save step.
		finish();
	}
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onPause(){
		super.onPause();
		AnalyticsAgent.onPause(this);
		
	}
	
	public void onResume(){
		super.onResume();
		
		AnalyticsAgent.onResume(this);
	}

}
