/*
 * Receives the bundles a location request has collected, in the order they were added.
 */
package com.lorsavan.location.listener;

import com.lorsavan.location.model.LocationBundle;

import java.util.List;

public interface LocationResultListener {

	/**
	 * @param locations 各定位来源的坐标
	 */
	public void onLocationsReady(List<LocationBundle> locations);
}
