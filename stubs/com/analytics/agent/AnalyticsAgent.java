// Stand-in for the analytics agent SDK (imported as com.analytics.agent, .core, com.stats.agent,
// com.stats.analytics, com.tracking.analytics and obfuscated com.d.a.b_2; its AnalyticsManager and
// AnalyticsConfig calls are folded in here). It records and sends nothing.
package com.analytics.agent;

import android.content.Context;

public class AnalyticsAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onKillProcess(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setLogEnabled(boolean enabled) {
	}
}
