/*
 * Receives Baidu location fixes for an ActivitySelectDialog; the first non-null fix that arrives
 * while the dialog's locating flag is false sets the flag and starts an AddressLookupThread with
 * that fix's latitude and longitude, so later fixes are ignored while the flag stays true.
 */
package com.taldevio.dialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class DialogLocationListener implements BDLocationListener {
	final ActivitySelectDialog dialog;

	public DialogLocationListener(ActivitySelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		if (location != null && !dialog.locating) {
			dialog.locating = true;
			double lon, lat;

			lat = location.getLatitude();
			lon = location.getLongitude();

			// 开启线程根据经纬度查询地址信息
			AddressLookupThread addressThread = new AddressLookupThread(this, "Obtain address info", lat, lon);
			addressThread.start();

		}

	}
}
