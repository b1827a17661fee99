/*
 * Collects the device's location, cell, Wi-Fi and software readings in one mutable object. It is
 * usually reached through getInstance, which lazily creates one shared instance, though the
 * implicit public constructor still allows separate instances. Every accessor is synchronized on
 * the instance, so each single read or write is atomic and visible across threads. Equality and
 * hashing depend only on id, and toString gives a one-line text dump.
 */
package com.norvedor.entity;

/**
 * LBS实体类
 */
public class LBSInformation {

	/**
	 * Only field used by equals and hashCode; it is boxed, so it may be null, and two null ids
	 * count as equal.
	 */
	private Integer id;
	/**
	 * dbm, cellid, rssi, LocalCellID, ENodeBID, RSRQ and SINR are int fields behind Integer
	 * accessors: the getters autobox and never return null, and the setters unbox, so passing null
	 * throws NullPointerException.
	 */
	private int dbm;
	/**
	 * Coordinates are kept as strings, one latitude/longitude pair per map source named in the
	 * field; nothing here parses them or converts between the pairs.
	 */
	private String latMapquest;
	private String lonMapquest;
	private String latBaidu;
	private String lonBaidu;
	private String latGaode;
	private String lonGaode;
	private int mcc;
	private int mnc;
	private String lac;
	private int cellid;
	private String mac;
	private String networktype;
	private String ueIp;
	private String wifissid;
	private int link_speed;
	private int wifi_dbm;
	private String model;
	private String sdk;
	private String release_num;
	private String apn;
	private String explorer_version;
	private String speedtest_version;
	private int rssi;
	private int LocalCellID;
	private int ENodeBID;
	private int RSRQ;
	private int SINR;

	/**
	 * Created on the first getInstance call and never reset, so readings stay until a setter
	 * overwrites them.
	 */
	private static LBSInformation instance;

	
	/**
	 * Returns the shared instance, creating it on the first call with every field at its default
	 * (null strings, zero ints).
	 */
	public static LBSInformation getInstance() {

		if (instance == null)
			instance = new LBSInformation();

		return instance;
	}

	/**
	 * The getClass() comparison rejects subclasses; beyond that only id matters, so two objects
	 * with equal ids are equal even when every reading differs.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LBSInformation other = (LBSInformation) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}


	/**
	 * 获取Apn名称
	 *
	 * @return
	 */
	public synchronized String getApn() {
		return apn;
	}

	/**
	 * 获取当前cellID编号
	 */

	public synchronized Integer getCellid() {
		return cellid;
	}

	/**
	 * Locking per call makes one get atomic, but a set of related fields, such as a latitude and
	 * its longitude, is consistent only if the caller synchronizes on the instance around all the
	 * reads.
	 */
	public synchronized Integer getDbm() {
		return dbm;
	}

	public synchronized Integer getENodeBID() {
		return ENodeBID;
	}

	/**
	 * 获取版本号
	 * 
	 * @return
	 */
	public synchronized String getExplorer_version() {
		return explorer_version;
	}

	public synchronized Integer getId() {
		return id;
	}

	public synchronized String getLac() {
		return lac;
	}

	public synchronized String getLatBaidu() {
		return latBaidu;
	}

	public synchronized String getLatGaode() {
		return latGaode;
	}

	public synchronized String getLatMapquest() {
		return latMapquest;
	}

	public synchronized int getLink_speed() {
		return link_speed;
	}

	public synchronized Integer getLocalCellID() {
		return LocalCellID;
	}

	public synchronized String getLonBaidu() {
		return lonBaidu;
	}

	public synchronized String getLonGaode() {
		return lonGaode;
	}

	public synchronized String getLonMapquest() {
		return lonMapquest;
	}

	/**
	 * 获取mac地址
	 * @return
	 */
	public synchronized String getMac() {
		return mac;
	}

	public synchronized int getMcc() {
		return mcc;
	}

	public synchronized int getMnc() {
		return mnc;
	}
	/**获取手机产品名称
	 * 
	 * @return
	 */
	public synchronized String getModel() {
		return model;
	}


	public synchronized String getNetworktype() {
		return networktype;
	}

	public synchronized Integer getRSRQ() {
		return RSRQ;
	}

	public synchronized String getRelease_num() {
		return release_num;
	}

	public synchronized Integer getRssi() {
		return rssi;
	}

	public synchronized Integer getSINR() {
		return SINR;
	}

	public synchronized String getSdk() {
		return sdk;
	}

	public synchronized String getSpeedtest_version() {
		return speedtest_version;
	}
	public synchronized String getUeIp() {
		return ueIp;
	}
	public synchronized int getWifi_dbm() {
		return wifi_dbm;
	}
	public synchronized String getWifissid() {
		return wifissid;
	}

	/**
	 * Hashes only id to match equals: 31 * 1 + id.hashCode(), so id 5 gives 36 and a null id gives
	 * 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	/**
	 * 设置Apn名称
	 * 
	 * @param apn
	 */
	public synchronized void setApn(String apn) {
		this.apn = apn;
	}

	/**
	 * 设置当前cellID编号
	 * 
	 * @param cellid
	 */
	public synchronized void setCellid(Integer cellid) {
		this.cellid = cellid;
	}
	public synchronized void setDbm(Integer dbm) {
		this.dbm = dbm;
	}
	public synchronized void setENodeBID(Integer eNodeBID) {
		ENodeBID = eNodeBID;
	}


	public synchronized void setExplorer_version(String explorer_version) {
		this.explorer_version = explorer_version;
	}

	public synchronized void setId(Integer id) {
		this.id = id;
	}
	public synchronized void setLac(String lac) {
		this.lac = lac;
	}


	public synchronized void setLatBaidu(String latBaidu) {
		this.latBaidu = latBaidu;
	}

	public synchronized void setLatGaode(String latGaode) {
		this.latGaode = latGaode;
	}
	public synchronized void setLatMapquest(String latMapquest) {
		this.latMapquest = latMapquest;
	}

	public synchronized void setLink_speed(int link_speed) {
		this.link_speed = link_speed;
	}
	public synchronized void setLocalCellID(Integer localCellID) {
		LocalCellID = localCellID;
	}

	public synchronized void setLonBaidu(String lonBaidu) {
		this.lonBaidu = lonBaidu;
	}
	public synchronized void setLonGaode(String lonGaode) {
		this.lonGaode = lonGaode;
	}


	public synchronized void setLonMapquest(String lonMapquest) {
		this.lonMapquest = lonMapquest;
	}
	public synchronized void setMac(String mac) {
		this.mac = mac;
	}

	public synchronized void setMcc(int mcc) {
		this.mcc = mcc;
	}


	public synchronized void setMnc(int mnc) {
		this.mnc = mnc;
	}


	public synchronized void setModel(String model) {
		this.model = model;
	}


	public synchronized void setNetworktype(String networktype) {
		this.networktype = networktype;
	}


	public synchronized void setRSRQ(Integer rSRQ) {
		RSRQ = rSRQ;
	}


	public synchronized void setRelease_num(String release_num) {
		this.release_num = release_num;
	}


	public synchronized void setRssi(Integer rssi) {
		this.rssi = rssi;
	}


	public synchronized void setSINR(Integer sINR) {
		SINR = sINR;
	}

	public synchronized void setSdk(String sdk) {
		this.sdk = sdk;
	}


	public synchronized void setSpeedtest_version(String speedtest_version) {
		this.speedtest_version = speedtest_version;
	}

	public synchronized void setUeIp(String ueIP) {
		this.ueIp = ueIP;
	}

	public synchronized void setWifi_dbm(int wifi_dbm) {
		this.wifi_dbm = wifi_dbm;
	}

	public synchronized void setWifissid(String wifissid) {
		this.wifissid = wifissid;
	}
	/**
	 * Prints the fields from id through rssi as listed; lac, cellid, LocalCellID, ENodeBID, RSRQ
	 * and SINR do not appear in the text.
	 */
	@Override
	public String toString() {
		return "LBSInformation [id=" + id + ", dbm=" + dbm + ", latMapquest="
				+ latMapquest + ", lonMapquest=" + lonMapquest + ", latBaidu="
				+ latBaidu + ", lonBaidu=" + lonBaidu + ", latGaode="
				+ latGaode + ", lonGaode=" + lonGaode + ", mcc=" + mcc
				+ ", mnc=" + mnc +", mac=" + mac +", networktype=" + networktype +", ueIp=" + ueIp +", wifissid=" + wifissid
				+", link_speed=" + link_speed +", wifi_dbm=" + wifi_dbm
				+", model=" + model +", sdk=" + sdk +", release_num=" + release_num
				+", apn=" + apn +", explorer_version=" + explorer_version +", speedtest_version=" + speedtest_version
				+", rssi=" + rssi
				+ "]";		
	}
}
