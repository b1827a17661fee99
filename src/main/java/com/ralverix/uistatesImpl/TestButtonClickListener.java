/*
 * Starts the chosen test scenario. It closes the scenario dialog if one exists and stores the
 * selected scenario as the manager's current URL. It loads the local or custom case lists when
 * their settings are on, and only then advances the controller's state.
 */
package com.ralverix.uistatesImpl;

import android.view.View;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;

import io.vov.vitamio.utils.Log;

class TestButtonClickListener implements View.OnClickListener {
    final StartStateController owner;

    TestButtonClickListener(StartStateController controller) {
        owner = controller;
    }

    @Override
    public void onClick(View v) {
        if (owner.scenarioDialog != null) {
            owner.scenarioDialog.dismiss();
        }
        Log.i(StartStateController.TAG, "测试场景：" + owner.selectedScenario);
        VideoTestManager.getInstance().setCurrentUrl(owner.selectedScenario);
        VideoTestManager.getInstance().setNetworkType("");
        if (TestSettingPrefsActivity.isLocalVideoServer()) {
            owner.loadCaseList();
        }
        if (Config.enableQuic) {
            owner.loadCustomScenarios();
        }
        // This call stays last so the next state sees the URL and any lists loaded above.
        owner.advanceState();
    }
}
