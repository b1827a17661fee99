/*
 * Converts Android Location coordinates between WGS84 and GCJ02 by adding or subtracting an
 * offset, and parses and validates latitude/longitude strings. Both toGcj02 and toWgs84 call
 * computeOffset, which builds the offset from polynomial and sine terms scaled by
 * latitude-dependent radii. Points outside a fixed latitude/longitude box come back unchanged.
 * toWgs84 evaluates the offset at the already shifted point, so it is an approximate inverse of
 * toGcj02.
 */
package com.norvedor.network;

import android.location.Location;

public class CoordinateConverter {
	private static double magicOffset = 52.35987755982988;

	/**
	 * This is a rectangle test, not a border test. It returns true when longitude is outside
	 * 72.004–137.8347 or latitude is outside 0.8293–55.8271; the bounds themselves count as
	 * inside.
	 */
	private static boolean isOutOfChina(double lat, double lng) {
		if (lng < 72.004 || lng > 137.8347)
			return true;
		if (lat < 0.8293 || lat > 55.8271)
			return true;
		return false;
	}

	/**
	 * Takes longitude and latitude already shifted by 105 and 35 in computeOffset, and returns an
	 * unscaled latitude offset that computeOffset turns into degrees. Example: x = y = 0 gives
	 * -100, because every sine and square-root term is 0.
	 */
	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y
				+ 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math
				.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0
				* Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math
				.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	/**
	 * Longitude counterpart of transformLat with the same shifted inputs; its sine terms depend
	 * only on x. Example: x = y = 0 gives 300.
	 */
	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
				* Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math
				.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0
				* Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math
				.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}

	/**
	 * Returns only the offset, packed into a Location with an empty provider, not a shifted point.
	 * The latitude term is divided by (a(1-ee))/magic^1.5 and the longitude term by
	 * a/sqrt(magic)·cos(lat), and each is multiplied by 180/π. The longitude divisor therefore
	 * shrinks as latitude grows.
	 */
	private static Location computeOffset(double lat, double lng) {
		final double ee = 0.006693421622965943;
		final double a = 6378245.0;
		final double tmpx = lng - 105.0;
		final double tmpy = lat - 35.0;
		final double radlat = lat / 180.0 * Math.PI;
		final double magic = 1.0 - ee * Math.sin(radlat) * Math.sin(radlat);
		final double tmplat = 180.0
				* transformLat(tmpx, tmpy)
				/ ((a * (1.0 - ee)) / (magic * Math.sqrt(magic)) * Math.PI);
		final double tmplng = 180.0 * transformLon(tmpx, tmpy)
				/ (a / Math.sqrt(magic) * Math.cos(radlat) * Math.PI);
		Location loc = new Location("");
		loc.setLatitude(tmplat);
		loc.setLongitude(tmplng);
		return loc;
	}

	private static Location addOffset(Location loc) {
		double lat = loc.getLatitude();
		double lng = loc.getLongitude();

		// Inside the box the offset is evaluated at the input point and added. Outside it, the
		// same Location object is returned, not a copy.
		if (!isOutOfChina(lat, lng)) {
			Location offsetLoc = computeOffset(lat, lng);
			double offsetLat = offsetLoc.getLatitude();
			double offsetLng = offsetLoc.getLongitude();
			Location addedLocation = new Location("");
			addedLocation.setLatitude(lat + offsetLat);
			addedLocation.setLongitude(lng + offsetLng);
			loc = addedLocation;
		}
		return loc;
	}

	private static Location subtractOffset(Location loc) {
		double lat = loc.getLatitude();
		double lng = loc.getLongitude();

		// The offset is evaluated at the input (already shifted) point, because the original point
		// is not known.
		if (!isOutOfChina(lat, lng)) {
			Location offsetLoc = computeOffset(lat, lng);
			double offsetLat = offsetLoc.getLatitude();
			double offsetLng = offsetLoc.getLongitude();
			Location subtractedLocation = new Location("");
			subtractedLocation.setLatitude(lat - offsetLat);
			subtractedLocation.setLongitude(lng - offsetLng);
			loc = subtractedLocation;
		}
		return loc;
	}

	/**
	 * Delta offset to GCJ02
	 */
	public static Location toGcj02(Location loc) {
		return addOffset(loc);
	}

	/**
	 * delta offset from GCJ02 to WGS84
	 */
	public static Location toWgs84(Location loc) {
		return subtractOffset(loc);
	}

	/**
	 * Parsing stops at the first failure, including a null string. If latitude fails, both values
	 * stay 0; if only longitude fails, latitude keeps its parsed value and longitude is 0.
	 */
	public static Location parseLocation(String sLat, String sLng) {
		double lat = 0, lng = 0;
		try {
			lat = Double.parseDouble(sLat);
			lng = Double.parseDouble(sLng);
		} catch (Exception e) {
		}
		Location loc = new Location("");
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		return loc;
	}

	/**
	 * Rejects an absolute value of 0.001 or less on either axis, so a 0 left by failed parsing is
	 * invalid. Exactly ±90 and ±180 are rejected as well.
	 */
	public static boolean isValidCoordinate(double lat, double lon) {
		return Math.abs(lat) > 0.001 && Math.abs(lat) < 90.0
				&& Math.abs(lon) > 0.001 && Math.abs(lon) < 180.0;
	}

	/**
	 * Uses the same partial parse as parseLocation, so any unparsable or null string leaves a 0
	 * that the check below rejects.
	 */
	public static boolean isValidCoordinate(String sLat, String sLng) {
		double lat = 0, lng = 0;
		try {
			lat = Double.parseDouble(sLat);
			lng = Double.parseDouble(sLng);
		} catch (Exception e) {
		}
		return isValidCoordinate(lat, lng);
	}
}
