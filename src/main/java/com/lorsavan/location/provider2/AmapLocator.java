package com.lorsavan.location.provider2;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.lorsavan.location.listener.CallbackDispatcher;
import com.lorsavan.location.model.LocationBundle;
import com.lorsavan.location.provider.LocationHelper;

/**
 * One-shot AMap source: the first non-null fix is dispatched and then updates are stopped. The
 * framework Location callbacks below are empty, so only onLocationChanged(AMapLocation) produces
 * results.
 */
public class AmapLocator extends CallbackDispatcher implements AMapLocationListener {

    private String tag = AmapLocator.class.getName();
    private LocationManagerProxy manager = null;



    @Override
    public void onInitialize(Context context) {
        manager = LocationManagerProxy.getInstance(context);
        // Network provider, with a 5000 ms minimum interval and a 10 m minimum distance; this
        // object is the listener.
        manager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 5000, 10, this);
    }

    /**
     * Called when the location has changed.
     *
     * @param location The new location, as a Location object.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Called when the status has changed.
     *
     * @param provider The name of the location provider.
     * @param status   {@link LocationProvider#OUT_OF_SERVICE} if the
     *                 provider is out of service, and this is not expected to change in the
     *                 near future; {@link LocationProvider#TEMPORARILY_UNAVAILABLE} if
     *                 the provider is temporarily unavailable but is expected to be available
     *                 shortly; and {@link LocationProvider#AVAILABLE} if the
     *                 provider is currently available.
     * @param extras   an optional Bundle which will contain provider specific
     *                 status variables.
     *                 <p/>
     *                 <p> A number of common key/value pairs for the extras Bundle are listed
     *                 below. Providers that use any of the keys on this list must
     *                 provide the corresponding value as described below.
     *                 <p/>
     *                 <ul>
     *                 <li> satellites - the number of satellites used to derive the fix
     *                 </ul>
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Called when the provider is enabled by the user.
     *
     * @param provider the name of the location provider associated with this
     *                 update.
     */
    @Override
    public void onProviderEnabled(String provider) {

    }

    /**
     * Called when the provider is disabled by the user. If requestLocationUpdates
     * is called on an already disabled provider, this method is called
     * immediately.
     *
     * @param provider the name of the location provider associated with this
     *                 update.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }



    /**
     * 停定位
     */
    public void stop() {
        // manager is null before onInitialize and after an earlier stop, so calling stop again
        // does nothing but log.
        if (manager != null) {
            try {
                manager.removeUpdates(this);
                manager.destory();
            } catch (Exception e) {
                Log.e(tag, "高德地图停止定位失败");
            }
            // Cleared even when removal or destruction throws, so a later stop does not retry on
            // the same proxy.
            manager = null;
        }
        // Logged on every call, including when nothing was running.
        Log.i(tag, "高德定位成功结束");
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Null results are ignored and updates keep running.
        if (amapLocation != null) {
            LocationBundle bundle = new LocationBundle();
            bundle.setLatitude(amapLocation.getLatitude());
            bundle.setLongitude(amapLocation.getLongitude());
            // Type 3 marks an AMap fix; BaiduListener uses 1 for the same field.
            bundle.setLocationType(3);
            LocationHelper.getInstance().setThirdLocation(bundle);
            Log.i(tag, "获取高德定位信息");
            dispatch(bundle, 3,this);
            // Stops after the first fix, so another fix needs a new onInitialize.
            stop();
        }
    }
}
