/*
 * Holds a few descriptive properties of a device as plain strings, read and written through
 * accessors, with a one-line text form.
 */
package com.core.data.device;

public class DeviceInfo {
	private String brand ; //品牌
	private String model; //型号
	private String releaseNum;// 对应Android版本
	private String sdk ; // 对应sdk API版本
	private String board; // 主板

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getReleaseNum() {
		return releaseNum;
	}

	public void setSdk(String sdk) {
		this.sdk = sdk;
	}
	
	public String getBrand() {
		return brand;
	}

	public void setReleaseNum(String releaseNum) {
		this.releaseNum = releaseNum;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getBoard() {
		return board;
	}

	public void setBoard(String board) {
		this.board = board;
	}

	@Override
	public String toString() {
		// Builds one line of space-led label: value pairs for model, sdk, release number and
		// brand, in that order; board is left out and null fields print as null.
		StringBuffer toDeviceInfo = new StringBuffer();
		toDeviceInfo.append(" model: " + model);
		toDeviceInfo.append(" sdk: " + sdk);
		toDeviceInfo.append(" release_num: " + releaseNum);
		toDeviceInfo.append(" brand: " + brand);
		return toDeviceInfo.toString();
	}

}
