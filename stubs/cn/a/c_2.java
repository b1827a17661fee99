// Stand-in for the SMS-verification SDK's facade (obfuscated cn.a.c_2 = SMSSDK). Its server cannot be
// had here: the request for the supported countries (event 1) answers, on a worker thread as the SDK
// does, with a failure, and the grouped country list stays empty.
package cn.a;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class c_2 {

	private static final List<a_2> handlers = new CopyOnWriteArrayList<a_2>();
	private static final HashMap<Character, ArrayList<String[]>> countries = new HashMap<Character, ArrayList<String[]>>();

	/** registerEventHandler */
	public static void a(a_2 handler) {
		handlers.add(handler);
	}

	/** getSupportedCountries: answered as event 1 */
	public static void a() {
		new Thread("SMSSDK countries") {
			@Override
			public void run() {
				IOException failure = new IOException("no SMS-verification server here");
				for (a_2 handler : handlers) {
					handler.a(1, 0, failure);
				}
			}
		}.start();
	}

	/** getGroupedCountryList: the countries received so far (none, without a server) */
	public static HashMap<Character, ArrayList<String[]>> b() {
		return countries;
	}
}
