package com.taldevio.dialog;

import com.core.data.location.ReverseGeocoder;

// 开启线程根据经纬度查询地址信息
class AddressLookupThread extends Thread {
	final double latitude, longitude;
	final DialogLocationListener locationListener;

	AddressLookupThread(DialogLocationListener listener, String threadName, double lati, double longi) {
		super(threadName);
		locationListener = listener;
		latitude = lati;
		longitude = longi;
	}

	@Override
	public void run(){
		// Coordinates are passed as decimal strings along with the SIM country code; the result
		// goes into a static field shared by every dialog instance.
		ActivitySelectDialog.addressInfo = ReverseGeocoder.reverseGeocode(String.valueOf(latitude), String.valueOf(longitude),
				locationListener.dialog.getSimCountryCode());
		// Message 2 tells the dialog's handler that addressInfo has been set; zero delay only
		// queues it onto the handler's thread.
		locationListener.dialog.messageHandler.sendEmptyMessageDelayed(2, 0);
	}
}
