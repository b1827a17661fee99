/*
 * Checks for app updates against a remote service and keeps the last reply. checkNewVersion
 * submits a VersionCheckThread, which calls fetchVersionInfoFromServer to post device and version
 * details as JSON. The thread then calls saveVersionInfo or getSavedVersionInfo, and uses the
 * parse helpers to read the fields. All stored values live in one private SharedPreferences file
 * named after this class. Parse failures and missing packages come back as null, "" or -1 rather
 * than as exceptions.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import com.ralverix.externInterfaces.netprobe.IpLookup;
import com.ralverix.uistatesImpl.urlparse.CountryCodePrefs;
import com.taldevio.utils.ExecutorHolder;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.norvedor.net.GzipPostClient;
import com.norvedor.network.DeviceIdProvider;

/**
 * Version update helper.
 */
public class VersionChecker {
	final static String TAG = VersionChecker.class.getName();
	
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * A fixed public list of four download URLs, filled once when the class loads.
	 */
	public static List<String> updateUrls = new ArrayList<String>();
	static {
		updateUrls.add("http://updates.example:9090/cloud/static/version/Speedtest/20140605145920/Speedtest.net.apk");
		updateUrls.add("http://updates.example:9090/cloud/static/version/MBBExplorer/20140429151537/mlab.android.com.reveal.apk");
		updateUrls.add("http://updates.example:9090/cloud/static/version/NorveDor/20140429151831/OPlayer.apk");
		updateUrls.add("http://updates.example:9090/cloud/static/version/webQOEForPS/20140429151954/ExplorerQOE.apk");
	}
	
	private static VersionChecker instance;
	
	/**
	 * Created on the first call and reused after that.
	 */
	public static VersionChecker getInstance(){
		if(instance == null){
			instance = new VersionChecker();
		}
		return instance;
	}
	
	/**
	 * Returns "" when no reply has been saved yet.
	 */
	final String getSavedVersionInfo(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(VersionChecker.class.getName(), Context.MODE_PRIVATE);
		String versionInfo = preferences.getString("LastTimeVersionInfoFromServer", "");
		return versionInfo;
	}

	/**
	 * Returns "" if the package is not found.
	 */
	public static String getVersionName(Context context, String packageName) {
		String versionName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);  
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
		}
		return versionName;
	}

	String parseStringField(String response, String fieldName) {
		String value = null;
		try {
			// Any failure, such as malformed JSON, a missing field (get returns null) or a
			// non-primitive value, is swallowed and yields null.
			value = new com.google.gson.Gson().fromJson(response, com.google.gson.JsonObject.class).get(fieldName).getAsString();
		} catch (Exception e) {
		}
		return value;
	}

	int parseIntField(String response, String fieldName) {
		int value = -1;
		try {
			// Works like parseStringField, but a failure yields -1. A string value such as "12"
			// still parses to 12.
			value = new com.google.gson.Gson().fromJson(response, com.google.gson.JsonObject.class).get(fieldName).getAsInt();
		} catch (Exception e) {
		}
		return value;
	}

	final String fetchVersionInfoFromServer(Context context) {
		
		// use API to get country iso code
		String countryCode = null;
		countryCode = IpLookup.queryIpInfo().getCountryCode();
		Log.i(TAG, "通过api获取到的当前国家码为：" + countryCode);
		
		// use network iso code if get country code by API process failed
		if(countryCode == null || countryCode.equals("")){
			countryCode = CellInfoHelper.getInstance().getCountryIso(context);
		}
		
		// The country code is stored even when both lookups came back empty.
		CountryCodePrefs.setCountryCode(context, countryCode);
		
		String fetchedVersionInfo = null;
		
		// Without a country code no request is sent and null is returned.
		if (countryCode != null && !countryCode.equals("")) {
			Map<String, String> params = new HashMap<String, String>();
			StringBuffer buffer = new StringBuffer();
			buffer.append("{\"CountryCode\":\"").append(countryCode).append("\", ");
			buffer.append("\"UserIp\":\"").append("not supported yet").append("\", ");
			// VersionCode is sent as a quoted string; when the package lookup fails it goes out as
			// "-1".
			buffer.append("\"VersionCode\":\"").append(getVersionCode(context, context.getPackageName())).append("\",");
			buffer.append("\"VersionName\":\"").append(getVersionName(context, context.getPackageName())).append("\",");
			buffer.append("\"IMEI\":\"").append(DeviceIdProvider.getDeviceId(context)).append("\",");
			buffer.append("\"Model\":\"").append(CellInfoHelper.getInstance().getDeviceInfo().getModel()).append("\",");
			buffer.append("\"PLMN\":\"").append(CellInfoHelper.getInstance().getOperatorCode(context)).append("\"}");
			
			// The JSON is sent as the single form field updateInfo.
			params.put("updateInfo", buffer.toString());
			Log.i(TAG, "VersionCheck - getVersionInfoFromServer request content :" + buffer.toString());
			
			String resposne = GzipPostClient.post("http://updates.example:9090/remoteqoe/global_center_new/WebApiVideoVersion/getVersionAndroid", params, false);
			Log.i(TAG, "VersionCheck - getVersionInfoFromServer response content : " + resposne);
			
			// An empty reply counts as no reply, so the caller falls back to the saved copy.
			if (resposne != null && !resposne.equals("")) {
				fetchedVersionInfo = resposne;
			}
		}
		return fetchedVersionInfo;
	}

	final void saveVersionInfo(Context context, String jsonStr) {
		SharedPreferences preferences = context.getSharedPreferences(VersionChecker.class.getName(), Context.MODE_PRIVATE);
		Editor edit = preferences.edit();
		// This is the key that getSavedVersionInfo reads back.
		edit.putString("LastTimeVersionInfoFromServer", jsonStr);
		edit.commit();
	}

	public void saveViewedVersionCode(Context context, int versionCode) {
		SharedPreferences preferences = context.getSharedPreferences(VersionChecker.class.getName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("LastTimeViewedUpdateVersionCode'", versionCode);
		editor.commit();
	}

	public void checkNewVersion(final Context context, final Handler handler, boolean isForceCheck) {
		final VersionCheckThread versionCheckThread = new VersionCheckThread(this, "check new version thread", context, handler);
		ExecutorService executor = ExecutorHolder.getExecutor();
		// With no executor nothing runs, and the handler receives no message.
		if (executor != null){
			executor.submit(versionCheckThread);
		}
	}

	public int getVersionCode(Context context, String packageName) {
		int versionCode = -1;
		// Returns -1 when the package lookup fails for any reason.
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			versionCode = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
		} catch (Exception e){
		}
		return versionCode;
	}

	public boolean shouldShowUpdate(Context context, int version) {
		// Returns true whatever the arguments.
		return true;
	}

	public void saveViewedVersionName(Context context, String versionName) {
		SharedPreferences preferences = context.getSharedPreferences(VersionChecker.class.getName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Written to the same preferences file as the saved server reply.
		editor.putString("LastTimeViewedUpdateVersionName", versionName);
		editor.commit();
	}
}
