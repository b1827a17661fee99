/*
 * Handles every update of the info screen on the handler's looper. what=1 stores and shows new
 * signal info, 6 shows a city, 4 starts Baidu location through LocationProvider and 2 shows a
 * toast. lastInfo and lastCity hold the newest values, so either kind of update redraws with both.
 */
package com.taldevio.new_ui;

import android.os.Handler;
import android.os.Message;

import com.lorsavan.location.model.SignalInfo;
import com.core.data.location.baidu.LocationProvider;
import com.core.util.ToastUtil;
import com.baidu.location.LocationClient;

class InfoHandler extends Handler {
	
	final InfoFragment fragment;
	
	SignalInfo lastInfo = null;
	String lastCity = null;
	InfoHandler(InfoFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: // signal info update
				lastInfo = (SignalInfo) msg.obj;
				fragment.updateNetworkInfo((SignalInfo) msg.obj,lastCity);
				break;
			case 2:
				ToastUtil.showToast(fragment.context,
						("current activity: " + msg.obj));
				break;
			case 4:
				LocationProvider.getInstance().addListener(fragment);
				fragment.locationClient = new LocationClient(fragment.getActivity().getApplicationContext()); // 声明LocationClient类
				fragment.locationClient
						.registerLocationListener(LocationProvider.getInstance()); // 注册监听函数
				LocationProvider.getInstance().setLocationClient(fragment.locationClient);
				LocationProvider.getInstance().start();
				break;
			case 6: // city update
				// A city that arrives before any signal info is dropped, because lastCity is only
				// set here once lastInfo exists.
				if(lastInfo!=null){
					lastCity= msg.obj.toString();
					fragment.updateNetworkInfo(lastInfo, lastCity);
				}
				break;
			default:
				break;
		}
	}

}
