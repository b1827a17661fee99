/*
 * Manages a single LocationManager subscription that prefers GPS and falls back to the network
 * provider. Updates arrive at least 1000 ms apart with a zero minimum distance. The listener field
 * marks whether a subscription is active and pairs startUpdates with stopUpdates. Nothing in this
 * class assigns lastLocation or lastFixTime; the getters only read them.
 */
package com.norvedor.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.List;

public class LocationHelper {
    private static final String TAG = LocationHelper.class.getName();
    private static LocationHelper instance = null;

    private String provider;
    private LocationManager locationManager;
    private LocationUpdateListener listener;

    Context context;
    Location lastLocation;
    Long lastFixTime;

    public LocationHelper(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static LocationHelper getInstance(Context context){
        if(instance==null){
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public void startUpdates(){
        // A subscription is already active, so a repeated call does nothing.
        if (listener != null)
            return;

        // provider
        List<String> providers = locationManager.getProviders(true);
        // Only enabled providers are listed; with neither GPS nor network enabled, nothing
        // registers and listener stays null.
        if (providers.contains(LocationManager.GPS_PROVIDER))
            provider = LocationManager.GPS_PROVIDER;
        else if (providers.contains(LocationManager.NETWORK_PROVIDER))
            provider = LocationManager.NETWORK_PROVIDER;
        else
            return;
        Log.i(TAG, "locationProvider===========" + provider);
        listener = new LocationUpdateListener(this);
        // provider + wait time + distance + callback
        locationManager.requestLocationUpdates(provider, 1000, 0, listener);
    }

    public void stopUpdates() {
        if (listener != null) {
            locationManager.removeUpdates(listener);
            // Clearing the listener lets a later startUpdates subscribe again.
            listener = null;
        }
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public long getTimeSinceLastFix() {
        // Long.MAX_VALUE means there is no fix yet; otherwise the result is milliseconds since
        // lastFixTime, e.g. a fix at 10000 and a current time of 13500 give 3500.
        if (lastLocation == null)
            return Long.MAX_VALUE;
        else
            return System.currentTimeMillis() - lastFixTime;
    }
}
