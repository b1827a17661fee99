/*
 * Runs one version check on an executor thread. It fetches version JSON from the server, falling
 * back to the copy saved last time, and reads the fields through VersionChecker. It then sorts the
 * result into one of three update states and posts it to the handler as a single message.
 * VersionChecker.checkNewVersion submits it to the shared executor.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorsavan.logging.FileLogger;

class VersionCheckThread extends Thread {
	final VersionChecker versionChecker;
	
	final Context context;

	final Handler handler;

	VersionCheckThread(VersionChecker versionChecker, String name, Context context, Handler handler) {
		super(name);
		this.versionChecker = versionChecker;
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		Log.i(VersionChecker.TAG, "VersionCheck checkNewVersionByServer 开始检测新版本");
			
		String versionInfo = versionChecker.fetchVersionInfoFromServer(context);
		// A fresh non-empty reply replaces the saved copy. Otherwise the saved copy is used, which
		// is "" if nothing was ever saved.
		if (versionInfo == null || versionInfo.equals("")){
			versionInfo = versionChecker.getSavedVersionInfo(context);
		} else {
			versionChecker.saveVersionInfo(context, versionInfo);
		}
		
		String newVersionName = versionChecker.parseStringField(versionInfo, "VersionName");
		int newVersionCode = versionChecker.parseIntField(versionInfo, "VersionCode");
		String action = versionChecker.parseStringField(versionInfo, "Action");
		String updateLogEn = versionChecker.parseStringField(versionInfo, "updateLogEn");
		String updateLogCh = versionChecker.parseStringField(versionInfo, "updateLogCh");
		
		int updateState = 0;
		// If any required field is missing or empty, the result is reset to code -1, name "" and
		// state 0.
		if (versionInfo == null || newVersionName == null || newVersionCode == -1 || action == null 
				|| versionInfo.equals("") || newVersionName.equals("") || action.equals("")) {
			
			newVersionCode = -1;
			newVersionName = "";
		} else if (action.toLowerCase().contains("force upgrade")) {
			FileLogger.getInstance().info(VersionChecker.TAG, "发现SpeedVideo新版本：" + newVersionName + ", 并需要强制升级");
			updateState = 2;
		} else if (action.toLowerCase().contains("upgrade")) {
			FileLogger.getInstance().info(VersionChecker.TAG, "发现SpeedVideo新版本：" + newVersionName);
			updateState = 1;
		} else {
			Log.i(VersionChecker.TAG, "当前SpeedVideo版本已经为最新版本：" + newVersionName);
			updateState = 0;
		}
		
		Log.i(VersionChecker.TAG, "发送版本更新消息给UI线程，是否有更新：" + updateState);
		
		// The message carries what 255, the state in arg1, the new version code in arg2 and the
		// name in obj. The bundle holds the two update logs, either of which may be null.
		Message message = new Message();
		message.what = 255;
		message.arg1 = updateState;
		message.arg2 = newVersionCode;
		message.obj = newVersionName;

		Bundle bundle = new Bundle();
		bundle.putString("updateLogEn", updateLogEn);
		bundle.putString("updateLogCh", updateLogCh);
		
		message.setData(bundle);
		
		handler.sendMessage(message);
		
		Log.i(VersionChecker.TAG, 
				"newVersionFind:" + updateState + 
				" currentVersionCode:" + versionChecker.getVersionCode(context, context.getPackageName()) + 
				" newVersionCode:" + newVersionCode + 
				" currentVersionName:" + VersionChecker.getVersionName(context, context.getPackageName()) + 
				" newVersionName:" + newVersionName);
	}
}
