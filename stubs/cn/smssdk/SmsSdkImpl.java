// Stand-in for the SMS-verification SDK's implementation behind the tree's cn.smssdk.SmsSdk facade.
// Its server cannot be had here: every dispatched request answers its handlers with a failure
// (result 0, an SmsSdkException), and nothing has been received, so the lists are empty.
package cn.smssdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class SmsSdkImpl {

	private final List<SmsEventHandler> handlers = new CopyOnWriteArrayList<SmsEventHandler>();
	private final HashMap<Character, ArrayList<String[]>> countryZones = new HashMap<Character, ArrayList<String[]>>();

	SmsSdkImpl(Context context, String appKey, String appSecret) {
	}

	/** The SDK's splash screen is its own art; the stand-in has none to show. */
	void showSplash() {
	}

	void init() {
	}

	void registerHandler(SmsEventHandler handler) {
		handlers.add(handler);
	}

	String[] getTemplates(String type) {
		return new String[0];
	}

	HashMap<Character, ArrayList<String[]>> getCountryZones() {
		return countryZones;
	}

	String[] getCountryCodes(String zone) {
		return new String[0];
	}

	void dispatch(final int event, Object data) {
		new Thread("SMSSDK request") {
			@Override
			public void run() {
				for (SmsEventHandler handler : handlers) {
					handler.onEvent(event, 0, new SmsSdkException());
				}
			}
		}.start();
	}
}
