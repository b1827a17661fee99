/*
 * Mutable value object for one location result: the source type that produced it, latitude and
 * longitude, plus address and city, which this class exposes only through toString. Filler bundles
 * for a missing type carry that type at latitude 0, longitude 0.
 */
package com.lorsavan.location.model;

public class LocationBundle{
	
	private int locationType;
	private double latitude;
	private double longitude;
	private String address;
	private String city;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getLocationType() {
		return locationType;
	}

	@Override
	public String toString() {
		return "LocationBundle [locationType=" + locationType + ", latitude="
				+ latitude + ", longitude=" + longitude + ", address="
				+ address + ", city=" + city +"]";
	}
	
}
