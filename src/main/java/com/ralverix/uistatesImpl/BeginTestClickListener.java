/*
 * Handles a tap on the dial that begins a test. It may prompt for the YouTube client, or refuse to
 * start when the first YouTube case URL is not cached. It then records the image switch mode and
 * either opens the scenario dialog or advances the owning StartStateController. In auto-start runs
 * the tap comes from StartClickRunnable, and the autoStart flag makes this listener skip the
 * dialog.
 */
package com.ralverix.uistatesImpl;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.View;

import com.ralverix.VideoTestEngine;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.new_ui.profiles.CaseFileReader;
import com.taldevio.new_ui.profiles.CasePaths;
import com.lorsavan.adapter.adb_socket.VideoUrlFetcher;
import com.lorsavan.logging.FileLogger;
import com.taldevio.new_ui.profiles.CaseListParser;

import java.util.ArrayList;

import mlab.android.speedvideo.operator.R;

class BeginTestClickListener implements View.OnClickListener 
	{
		final StartStateController owner;
		final boolean autoStart;
		final VideoTestEngine stateManager;
		
		BeginTestClickListener(StartStateController owner,boolean autoStart,VideoTestEngine stateManager){
			this.owner = owner;
			this.autoStart = autoStart;
			this.stateManager = stateManager;
		}
		
		@Override
		public void onClick(View v) {
			FileLogger.getInstance().info(StartStateController.TAG, "onClick BeginTest Button autostart:" + autoStart);
			
			owner.showResolutionNotice();
			
  // Nothing else happens when the image id is even and checkYouTubeClient returns true, because
  // that call has already posted the install prompt. The check runs only when a panel exists and
  // its image id is even.
  if(!(owner.imageSwitchView != null  && owner.imageSwitchView.getCurrentImageId() % 2 == 0 && owner.checkYouTubeClient())){
	  if(TestSettingPrefsActivity.isLocalVideoServer()){
			ArrayList<String> caselist = CaseFileReader.removeEmptyStrings(CaseListParser.readCaseList(PreferenceManager.getDefaultSharedPreferences(
					stateManager.getFragment().getActivity()).getString("CASE_NAME",
					CasePaths.videoUrlDir + "youku_sample.txt")));
			// The cache is checked only with a local video server, auto resolution and a first
			// non-empty case line containing "youtube". An uncached URL shows a failure dialog and
			// the test does not start.
			if(caselist != null && caselist.size() > 0 && caselist.get(0).contains("youtube") && TestSettingPrefsActivity.isAutoResolution()){
		        VideoUrlFetcher videoUrlFetcher = new VideoUrlFetcher();
				if(!videoUrlFetcher.isCached(caselist.get(0))){
					AlertDialog d = new AlertDialog.Builder(owner.context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)  
		             .setTitle(R.string.title)  
		             .setMessage(R.string.test_fail)  
		             .setPositiveButton(R.string.sure, null)  
		             .show();
					d.setCanceledOnTouchOutside(false);
					return;
					}
				}
	  }
			
            if(owner.imageSwitchView != null)
            {
            	// An odd image id means image switch mode is on.
            	TestSettingPrefsActivity.setImageSwitchMode(owner.imageSwitchView.getCurrentImageId() % 2 == 1);
            }
            
            if(Config.useSecure){
              TestSettingPrefsActivity.setImageSwitchMode(false);
            }
            
            if(Config.enableProbeX){
              String offsetStr = VideoTestManager
							.getInstance().getStartOffset();
					String videoContainer = PreferenceManager
							.getDefaultSharedPreferences(owner.context).getString(owner.context.getString(R.string.website_test_video_pre_key), "0");
      
              // Because && binds tighter than ||, offset "8" or "9" turns the mode on for any
              // container, while offset "0" needs a listed container. For example, container "3"
              // with offset "9" gives true.
              if((videoContainer.equals("11") || videoContainer.equals("8") || videoContainer.equals("12") || videoContainer.equals("7") || videoContainer.equals("7")) && offsetStr
              .equals("0")  || offsetStr
									.equals("8")  || offsetStr
									.equals("9")){
                TestSettingPrefsActivity.setImageSwitchMode(true);
              }else{
                TestSettingPrefsActivity.setImageSwitchMode(false);
              }
            }
            // Auto-start taps skip the scenario dialog and advance at once.
            if(Config.enableAutoSync && !autoStart)
			{
				VideoTestManager.getInstance().init(owner.context);				
	            owner.showScenarioDialog();
			} else {
				if (TestSettingPrefsActivity.isLocalVideoServer()) {
					if (Config.enableProbeX && VideoTestManager.getInstance().getNetworkType().equals("PROBE")) {
						owner.loadCaseList();
					}
				}

				owner.advanceState();

			}
}
}

	}
