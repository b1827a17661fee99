/*
 * Holds one snapshot of device, cellular and Wi-Fi network details, filled in by NetInfoCollector.
 * It has only accessors and toString, and several fields are written by setters but read only
 * through toString.
 */
package com.lorsavan.location.model;

public class NetInfo {

	/**
	 * First three IMSI digits when the IMSI is numeric and longer than five characters, otherwise
	 * 0.
	 */
	private int mcc;

	/**
	 * The next two IMSI digits, under the same condition.
	 */
	private int mnc;

	/**
	 * A string so it can hold a GSM area code or a CDMA network id and system id joined by a
	 * hyphen.
	 */
	private String lac;

	/**
	 * GSM cell id or CDMA base station id.
	 */
	private int cid;

	private String imsi;

	private String imei;

	/**
	 * "0" when no cell location is available, and "-1" for one that is neither GSM nor CDMA.
	 */
	private String cellId;

	private String plmn;
	
	private String phoneType;
	
	private String phoneNumber;

	/**
	 * 1 when the active network is Wi-Fi, else 0.
	 */
	private int isCurrentWifi;

	/**
	 * Wi-Fi RSSI by default, replaced by a cellular signal strength when a dedicated network
	 * source supplies one.
	 */
	private int wifiSignal;

	private String wifiSsid;

	private int wifiLinkSpeed;
	
	private String wifiMacAddr;
	
	private String ueIp;
	
	private String apn;
	
	private String networkType;

	private String phoneModel;
	
	private String phoneSdk;
	
	private String phoneRelease;
	
	public NetInfo(){
		
	}

	public int getMcc() {
		return mcc;
	}

	public void setMcc(int mcc) {
		this.mcc = mcc;
	}

	public void setLac(String lac) {
		this.lac = lac;
	}

	public int getMnc() {
		return mnc;
	}

	public void setMnc(int mnc) {
		this.mnc = mnc;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public int getWifiSignal() {
		return wifiSignal;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getWifiSsid() {
		return wifiSsid;
	}

	public void setCellId(String cellId) {
		this.cellId = cellId;
	}

	public void setCurrentWifi(int isCurrentWifi) {
		this.isCurrentWifi = isCurrentWifi;
	}

	public int getWifiLinkSpeed() {
		return wifiLinkSpeed;
	}

	public void setPlmn(String plmn) {
		this.plmn = plmn;
	}

	public void setWifiSignal(int wifiSignal) {
		this.wifiSignal = wifiSignal;
	}

	public String getWifiMacAddr() {
		return wifiMacAddr;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public void setWifiLinkSpeed(int wifiLinkSpeed) {
		this.wifiLinkSpeed = wifiLinkSpeed;
	}

	public String getUeIp() {
		return ueIp;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getApn() {
		return apn;
	}

	public void setWifiSsid(String wifiSsid) {
		this.wifiSsid = wifiSsid;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setWifiMacAddr(String wifiMacAddr) {
		this.wifiMacAddr = wifiMacAddr;
	}

	public String getPhoneSdk() {
		return phoneSdk;
	}

	public void setUeIp(String ueIp) {
		this.ueIp = ueIp;
	}

	public String getPhoneRelease() {
		return phoneRelease;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public void setPhoneSdk(String phoneSdk) {
		this.phoneSdk = phoneSdk;
	}

	public void setPhoneRelease(String phoneRelease) {
		this.phoneRelease = phoneRelease;
	}

	@Override
	public String toString() {
		// Labels such as MCC, phoneNum and networktype differ from the field names, which matters
		// to anything parsing this text.
		return "NetInfo [MCC=" + mcc + ", MNC=" + mnc + ", LAC=" + lac + ", CID=" + cid + ", imsi=" + imsi
				+ ", imei=" + imei + ", cellId=" + cellId + ", PLMN=" + plmn + ", phoneType=" + phoneType
				+ ", phoneNum=" + phoneNumber + ", isCurrentWifi=" + isCurrentWifi + ", wifiSignal=" + wifiSignal
				+ ", wifiSSID=" + wifiSsid + ", wifiLinkSpeed=" + wifiLinkSpeed + ", wifiMacAddr=" + wifiMacAddr
				+ ", ueIp=" + ueIp + ", apn=" + apn + ", networktype=" + networkType + ", phoneModel="
				+ phoneModel + ", phoneSdk=" + phoneSdk + ", phoneRelease=" + phoneRelease + "]";
	}
}
