/*
 * Lists the stored server entries in a single-choice list and rebuilds the list from the database
 * each time the screen resumes, so changes made while it was away are picked up. Adding an entry
 * is handed to AddServerClickListener, and pause and resume are reported to AnalyticsAgent.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import com.analytics.agent.AnalyticsAgent;
import com.norvedor.entity.POServerselect;
import com.norvedor.entity.db.DbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import mlab.android.speedvideo.operator.R;

public class ServerSelect extends Activity {
	
	private ListView serverList;
	ImageButton backButton = null;
	private HashMap<POServerselect, Integer> serverIndexMap;
	private ServerListAdapter adapter;
	private DbHelper<POServerselect> dbHelper = new DbHelper<POServerselect>();

	private List<POServerselect> servers = new ArrayList<POServerselect>();

	
	public void loadServers() {
		servers = dbHelper.queryForAll(POServerselect.class);
		serverIndexMap = new LinkedHashMap<POServerselect, Integer>();
		// Entries are put from last to first into a LinkedHashMap, so the adapter sees them in
		// reverse query order while each value keeps the entry's original index: three entries
		// iterate as 2, 1, 0. Two equal entries share one key, which keeps the position of the
		// first put and the lower index.
		for (int i = servers.size() - 1; i >= 0; i--) {
			POServerselect emp = servers.get(i);
			serverIndexMap.put(emp, i);
		}
		adapter = new ServerListAdapter(this, serverIndexMap,
				R.layout.a_case_select_item);
		serverList.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_server_select);

		backButton=(ImageButton)findViewById(R.id.image_back);
		backButton.setOnClickListener(new BackClickListener(this));
	
		ImageButton serverCreateButton = (ImageButton) findViewById(R.id.server_create);
		serverCreateButton.setOnClickListener(new AddServerClickListener(this));
		
		serverList = (ListView) findViewById(R.id.serverSelect);
		serverList.setCacheColorHint(Color.TRANSPARENT);
		// Single choice mode lets the list hold at most one checked row.
		serverList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		loadServers();

	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
		// Reloading here as well as in onCreate means the first start queries the database twice.
		loadServers();
	}

	public void onPause(){
		super.onPause();
		AnalyticsAgent.onPause(this);
		
	}

}
