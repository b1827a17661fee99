// Stand-in for the Baidu location SDK's LocationClient, on android.location.LocationManager: the fixes
// come from the platform's network provider, and from GPS when setOpenGps(true), on the main thread.
// A scan span below 1000 ms gives one fix per start/requestLocation, from 1000 ms on a fix every span.
// With the cache allowed, requestLocation first hands out the platform's last known fix.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	private final LocationManager locationManager;
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	/** a one-fix request (scan span below 1000 ms) still waiting for its fix */
	private boolean pending;

	private final LocationListener platformListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			if (option.scanSpan < 1000) {
				if (!pending) {
					return;
				}
				pending = false;
				locationManager.removeUpdates(this);
			}
			deliver(fix);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestUpdates();
	}

	public void stop() {
		started = false;
		locationManager.removeUpdates(platformListener);
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		if (!option.cacheDisabled) {
			Location last = lastKnown();
			if (last != null) {
				deliver(last);
			}
		}
		requestUpdates();
	}

	private void requestUpdates() {
		pending = true;
		long interval = option.scanSpan < 1000 ? 0 : option.scanSpan;
		for (String provider : providers()) {
			try {
				locationManager.requestLocationUpdates(provider, interval, 0, platformListener, Looper.getMainLooper());
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission for, or no such, provider: the SDK then simply gives no fix from it
			}
		}
	}

	private Location lastKnown() {
		for (String provider : providers()) {
			try {
				Location fix = locationManager.getLastKnownLocation(provider);
				if (fix != null) {
					return fix;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// as above
			}
		}
		return null;
	}

	private String[] providers() {
		return option.openGps
				? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }
				: new String[] { LocationManager.NETWORK_PROVIDER };
	}

	private void deliver(Location fix) {
		BDLocation location = new BDLocation(fix);
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}
}
