package com.norvedor.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Stores every fix in the LocationHelper, with the time it arrived.
 */
class LocationUpdateListener implements LocationListener {
    private final LocationHelper helper;

    LocationUpdateListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLocationChanged(Location location) {
        helper.lastLocation = location;
        helper.lastFixTime = System.currentTimeMillis();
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
}
