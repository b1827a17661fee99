/*
 * Global settings held in mutable static fields, so any code may change them at runtime;
 * PlayerStateListener, for example, reads enableProbe and enableProbeX before it sends status
 * records.
 */
package com.taldevio;

public class Config {
	public static boolean enableLogging = true;
	public static int retryCount = 5;
	public static int sampleCount = 5;
	public static int bufferSize = 512;
	public static int connectTimeout = 1000;
	public static int readTimeout = 1000;
	public static boolean useProxy = false;
	public static boolean useIpv6 = false;
	public static String probeHosts[] = new String[]{ "P7" };
	public static boolean enableReport = true;
	public static boolean forceLegacy = false;
	public static int pingCount = 5;
	/**
	 * 33434 is the usual first UDP destination port for traceroute probes.
	 */
	public static int tracerouteBasePort = 33434;
	public static boolean skipWarmup = false;
	public static boolean enableCache = true;
	public static boolean enableRetry = true;
	public static boolean enableSpeedTest = true;
	public static boolean showDebugInfo = false;
	public static boolean enableTrace = false;
	public static boolean enableAutoSync = true;
	public static boolean useSecure = false;
	public static boolean enableDns = false;
	public static boolean enableStats= false;
	public static boolean enableProbeX = false;
	public static boolean enableProbe = false;
	public static boolean enableHttps = false;
	public static boolean enableTlsCheck = false;
	public static boolean enableQuic = true;
	public static boolean enableFallback=false;
	public static boolean isUtm = false;
	public static boolean customVersion = true;
	public static boolean fixedVideoMode = false;
}
