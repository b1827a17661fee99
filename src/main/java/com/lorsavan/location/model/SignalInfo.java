/*
 * Serializable holder for one signal-strength reading: the network type, several strength figures
 * and the name of the source they came from. It carries no logic beyond accessors, and every field
 * is a String or an int.
 */
package com.lorsavan.location.model;

import java.io.Serializable;

/**
 * 封装的信号强度
 *
 */
public class SignalInfo implements Serializable {

	private String networkType;	//网络类型
	private int rssi;
	private int dbm;
	/**
	 * signalLevel through signalSnr are plain get/set pairs with no range checks; this class fixes
	 * no units for them.
	 */
	private int signalLevel;
	private int signalAsu;
	
	private int signalQuality;
	private int signalBer;
	private int signalSnr;
	private String signalSource;			// 信号强度来源
	private int signalIndex;    //当前网络索引号
	
	
	/**
	 * All ints start at 0 and strings at null until set.
	 */
	public SignalInfo() {
		super();
	}


	public String getNetworkType() {
		return networkType;
	}


	public void setDbm(int dbm) {
		this.dbm = dbm;
	}


	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}


	public int getRssi() {
		return rssi;
	}


	public void setSignalLevel(int signalLevel) {
		this.signalLevel = signalLevel;
	}


	public void setSignalSource(String signalSource) {
		this.signalSource = signalSource;
	}


	public int getDbm() {
		return dbm;
	}


	public void setSignalAsu(int signalAsu) {
		this.signalAsu = signalAsu;
	}

	public int getSignalLevel() {
		return signalLevel;
	}


	public void setSignalQuality(int signalQuality) {
		this.signalQuality = signalQuality;
	}


	public int getSignalAsu() {
		return signalAsu;
	}


	public void setSignalBer(int signalBer) {
		this.signalBer = signalBer;
	}


	public int getSignalQuality() {
		return signalQuality;
	}


	public void setSignalSnr(int signalSnr) {
		this.signalSnr = signalSnr;
	}


	public int getSignalBer() {
		return signalBer;
	}


	public void setSignalIndex(int signalIndex) {
		this.signalIndex = signalIndex;
	}


	public int getSignalSnr() {
		return signalSnr;
	}


	public String getSignalSource() {
		return signalSource;
	}


	public int getSignalIndex() {
		return signalIndex;
	}


	/**
	 * Prints only networkType, rssi and dbm, each as "name: value" followed by a newline, so the
	 * other figures never appear in text built from it.
	 */
	@Override
	public String toString() {
		 
		StringBuffer sb = new StringBuffer();
		sb.append("networkType: " + getNetworkType() + "\n");
		sb.append("rssi: " + getRssi() + "\n");
		sb.append("dbm: " + getDbm() + "\n");
		return sb.toString();
	}

}
