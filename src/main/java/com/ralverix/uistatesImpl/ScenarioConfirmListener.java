/*
 * Confirms the free-text scenario dialog. It sets the typed text as the current URL with an empty
 * network type and saves non-empty text to the scenario history. It then refills the video queue
 * as the configuration requires and advances the owner's state.
 */
package com.ralverix.uistatesImpl;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.ralverix.externInterfaces.startimp.ScenarioPreferences;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;

import io.vov.vitamio.utils.Log;

class ScenarioConfirmListener implements DialogInterface.OnClickListener {
	final StartStateController owner;
	ScenarioConfirmListener(StartStateController owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String scenarioString = owner.scenarioEditText.getText();
		Log.i(StartStateController.TAG, "initScenarioDialog 初始化场景信息为： "+scenarioString);
		VideoTestManager.getInstance().setCurrentUrl(scenarioString);
		VideoTestManager.getInstance().setNetworkType("");
		// Empty text still becomes the current URL but is not added to the history.
		if(scenarioString != null && !scenarioString.equals("")){
			ScenarioPreferences.getInstance().addScenario(owner.context, scenarioString);
		}
		owner.preferences = PreferenceManager.getDefaultSharedPreferences(owner.stateManager.getFragment().getActivity());

			if (TestSettingPrefsActivity.isLocalVideoServer()){
				owner.loadCaseList();
			}
				
			if(Config.enableQuic){
		       owner.loadCustomScenarios();
		    }
			
		owner.advanceState();
	}
}
