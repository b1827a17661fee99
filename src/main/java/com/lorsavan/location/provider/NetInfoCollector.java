/*
 * Builds a NetInfo snapshot from the Android telephony, connectivity and Wi-Fi services, the
 * network interfaces and the preferred-APN content provider. collectNetInfo reads each value in
 * turn, using the private helpers for the phone type name, cell id, Wi-Fi state, local IPv4
 * address and APN name. Last, when NetworkSourceFactory reports support and the CellNetworkSource
 * returns a subscription id other than -1, it replaces the IMSI, IMEI, signal and network type.
 * Every lookup uses the Context given at construction.
 */
package com.lorsavan.location.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.RemoteException;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.lorsavan.cellinfo.source.CellNetworkSource;
import com.lorsavan.cellinfo.source.NetworkSourceFactory;
import com.lorsavan.location.model.NetInfo;
import com.norvedor.d.videoconf.UrlListParser;
import com.norvedor.network.DeviceIdProvider;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取手机基本信息
 */
public class NetInfoCollector {

	private Context context;

	public NetInfoCollector(Context context) {

		this.context = context;
	}

	/**
	 * 获得phoneType手机类型
	 * 
	 * @param context
	 *            上下文
	 * @return PHONE_TYPE_GSM、PHONE_TYPE_CDMA 、 PHONE_TYPE_NONE 、
	 *         PHONE_TYPE_SIP、""
	 */
	private String getPhoneTypeName(Context context) {

		// A phone type not matched below leaves the empty string as the result.
		Integer iRet = 0;
		String strRet = "";

		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		iRet = manager.getPhoneType();
		switch(iRet) {
		case TelephonyManager.PHONE_TYPE_CDMA:
			strRet = "PHONE_TYPE_CDMA";
			break;

		case TelephonyManager.PHONE_TYPE_GSM:
			strRet = "PHONE_TYPE_GSM";

			break;

		case TelephonyManager.PHONE_TYPE_NONE:
			strRet = "PHONE_TYPE_NONE";
			break;

		case TelephonyManager.PHONE_TYPE_SIP:
			strRet = "PHONE_TYPE_SIP";
			break;

		}
		return strRet;
	}

	/**
	 * 获取基站ID
	 * 
	 * @param context
	 *            上下文
	 * @return 基站小区ID字符串
	 */
	private String getCellIdString(Context context) {
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		if(tm == null) {
			
			return null;
		}
		
		CellLocation cl = tm.getCellLocation();
		
		if(cl == null) {
			
			return null;
		}
		
		// Example: a GSM location with cid 42 gives "42". Any other location class gives "-1",
		// while a missing manager or location gives null.
		if(cl instanceof GsmCellLocation) {
			
			return String.valueOf(((GsmCellLocation) cl).getCid());
		} else if(cl instanceof CdmaCellLocation) {
			
			return String.valueOf(((CdmaCellLocation) cl).getBaseStationId());
		}
		
		return "-1";
	}

	/**
	 * 判断wifi是否联通
	 * 
	 * @param context
	 *            上下文
	 * @return 1/0
	 */
	private int isWifiConnected(Context context) {
		
		ConnectivityManager cm =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = cm.getActiveNetworkInfo();
		
		// Only a Wi-Fi active network counts; mobile, other types or no active network all give 0.
		if (mWifi== null || mWifi.getType() != ConnectivityManager.TYPE_WIFI){
			
			return 0;
		} else {
			
			return 1;
		}
	}

	/**
	 * 获取用户上网IP
	 * 
	 * @param context
	 *            上下文
	 * @return 用户上网IP
	 */
	private String getLocalIpAddress(Context context) {

		String ip = "";

		try {

			Enumeration<NetworkInterface> enumNI = NetworkInterface.getNetworkInterfaces();
			InetAddress inetAddress;
			// Checks every address of every interface and overwrites ip at each non-loopback IPv4
			// one. The result is therefore the last such address in enumeration order, or "" if
			// there is none or a SocketException occurs.
			while(enumNI.hasMoreElements()) {

				Enumeration<InetAddress> enumIA = enumNI.nextElement().getInetAddresses();
				while(enumIA.hasMoreElements()) {

					inetAddress = enumIA.nextElement();
					ip = !inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)
							? inetAddress.getHostAddress().toString() : ip;
				}
			}
		} catch (SocketException e) {

			e.printStackTrace();
		}

		return ip;
	}

	/**
	 * 获取APN名称
	 * 
	 * @param context
	 *            上下文
	 * @return APN名称
	 */
	private String getApnName(Context context) {

		// On Wi-Fi the APN name is reported as empty.
		if(isWifiConnected(context) == 1) {

			return "";
		}

		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();

		// With any active network its extra info is returned as is, possibly null. The content
		// provider is queried only when there is no active network.
		if(activeNetInfo != null) {
			return activeNetInfo.getExtraInfo();
		}

		Map<String, String> apn = new HashMap<String, String>();

		try {
			Uri uri = Uri.parse("content://telephony/carriers/preferapn");

			Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

			// Only the first row is read. With no row the map stays empty and the method returns
			// null.
			if(cursor != null && cursor.moveToNext()) {

				apn.put("ID", cursor.getString(cursor.getColumnIndex("_id")));
				apn.put("name", cursor.getString(cursor.getColumnIndex("name")));
				apn.put("mcc", cursor.getString(cursor.getColumnIndex("mcc")));
				apn.put("mnc", cursor.getString(cursor.getColumnIndex("mnc")));
				apn.put("apn", cursor.getString(cursor.getColumnIndex("apn")));
				apn.put("current", cursor.getString(cursor.getColumnIndex("current")));
			}
		} catch(SecurityException e) {

			apn.put("ID", "");
			apn.put("name", "");
			apn.put("mcc", "");
			apn.put("mnc", "");
			apn.put("apn", "");
			apn.put("current", "");
		}

		return apn.get("apn");

	}

	/**
	 * 获取所有基本信息
	 * 
	 * @return 手机基本信息
	 */
	public NetInfo collectNetInfo() throws RemoteException {

		NetInfo netInfo = new NetInfo();
		TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiConnectedInfo = wifiManager.getConnectionInfo();

		String imsi = phoneMgr.getSubscriberId();

		// Needs a numeric IMSI of at least six characters. Example: "123456789" gives mcc 123 and
		// mnc 45; otherwise both stay 0.
		if(imsi != null && imsi.length() > 5 && UrlListParser.isNumeric(imsi)) {
			netInfo.setMcc(Integer.parseInt(imsi.substring(0, 3)));
			netInfo.setMnc(Integer.parseInt(imsi.substring(3, 5)));
		}

		CellLocation cellLocation = phoneMgr.getCellLocation();

		if(cellLocation != null && cellLocation instanceof GsmCellLocation) {

			netInfo.setLac(((GsmCellLocation) cellLocation).getLac() + "");
			netInfo.setCid(((GsmCellLocation) cellLocation).getCid());
		}
		
		// CDMA lac is the network id and system id joined by "-", so 5 and 7 give "5-7".
		if(cellLocation != null && cellLocation instanceof CdmaCellLocation) {

			netInfo.setCid(((CdmaCellLocation) cellLocation).getBaseStationId());
			netInfo.setLac(((CdmaCellLocation)cellLocation).getNetworkId()+"-"+((CdmaCellLocation)cellLocation).getSystemId());
		}
		
		netInfo.setImei(phoneMgr.getDeviceId());
		netInfo.setImsi(phoneMgr.getSubscriberId());
		// getCellIdString runs twice here, and a null result is stored as "0".
		netInfo.setCellId(getCellIdString(this.context) == null ? "0" : getCellIdString(this.context));
		netInfo.setPlmn(phoneMgr.getNetworkOperator());
		
		netInfo.setPhoneNumber(phoneMgr.getLine1Number());
		netInfo.setPhoneType(getPhoneTypeName(this.context));
		
		netInfo.setCurrentWifi(isWifiConnected(this.context));
		// Wi-Fi fields come from the current connection info even when Wi-Fi is not the active
		// network, so they are set while isCurrentWifi is 0.
		netInfo.setWifiSignal(wifiConnectedInfo.getRssi());
		netInfo.setWifiSsid(wifiConnectedInfo.getSSID());
		netInfo.setWifiLinkSpeed(wifiConnectedInfo.getLinkSpeed());
		netInfo.setWifiMacAddr(wifiConnectedInfo.getMacAddress());
		
		netInfo.setUeIp(getLocalIpAddress(this.context));
		netInfo.setPhoneModel(android.os.Build.MODEL);
		netInfo.setPhoneSdk(android.os.Build.VERSION.SDK);
		netInfo.setNetworkType(phoneMgr.getNetworkType() + "");
		netInfo.setPhoneRelease(android.os.Build.VERSION.RELEASE);
		netInfo.setApn(getApnName(this.context));
		
		// 存在专用网络信息来源时，以其结果覆盖
		if(NetworkSourceFactory.isSupported(this.context)){
			CellNetworkSource source = new NetworkSourceFactory().create(this.context);
			int cellIdx = source.getSubscriptionId(this.context);
			// -1 leaves every earlier value in place. Otherwise IMSI becomes empty, IMEI comes
			// from DeviceIdProvider, and wifiSignal and networkType take the source's values for
			// that subscription. mcc, mnc, lac and cid keep what was read above.
			if(cellIdx != -1) {
				netInfo.setImsi("");
				netInfo.setImei(DeviceIdProvider.getDeviceId(this.context));
				netInfo.setWifiSignal(source.getSignalStrength(this.context, cellIdx));
				netInfo.setNetworkType(source.getNetworkType(this.context, cellIdx) + "");
			}
		}
		
		return netInfo;
	}
}
