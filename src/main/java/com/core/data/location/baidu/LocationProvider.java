/*
 * Receives fixes from the location SDK client and fans each one out to the registered listeners,
 * acting as a listener itself. A LocationClient must be supplied with setLocationClient first,
 * since start and the last-listener stop in removeListener use it directly. start applies the
 * options from createClientOption and asks for a location; removing the last listener stops the
 * client.
 */
package com.core.data.location.baidu;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.concurrent.CopyOnWriteArrayList;

public class LocationProvider implements BDLocationListener {
    private static LocationProvider instance = null;
    private static final String TAG = LocationProvider.class.getName();

    private CopyOnWriteArrayList<BDLocationListener> listeners;
    private LocationClient locationClient;

    public LocationProvider() {
        listeners = new CopyOnWriteArrayList<BDLocationListener>();
    }


    /**
     * Lazily creates the shared instance on first call; the constructor is public, so other
     * instances can still exist apart from it.
     */
    public static LocationProvider getInstance() {
        if (instance == null) {
            instance = new LocationProvider();

        }
        return instance;
    }

    private void dispatchLocation(BDLocation location) {

        // Walks from the end of the list, so the most recently added listener is notified first.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onReceiveLocation(location);
        }
    }

    private LocationClientOption createClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);                 // 打开Gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setAddrType("all");               // 返回的定位结果包含地址信息
        option.setScanSpan(Integer.parseInt("100"));


        option.disableCache(false);


        //该方法用于设置是否禁用缓存定位.
        //true表示禁用缓存定位,false表示不禁用缓存定位.
        option.disableCache(true);

        return option;
    }

    // add a listener
    public void addListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    // set the client
    public void setLocationClient(LocationClient locationClient) {
        this.locationClient = locationClient;
    }

    public void start() {
        LocationClientOption option = createClientOption();
        locationClient.setLocOption(option);
        locationClient.start();
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.setLocOption(option);
            locationClient.requestLocation();
        }
    }


    public void removeListener(BDLocationListener listener) {

        // A listener not in the list is only logged, and the stop check below still runs
        // afterwards.
        boolean result = listeners.contains(listener);
        if (result) {
            listeners.remove(listener);
        } else {
            Log.e(TAG, "Listener not existed, cannot be removed");
        }
        // no listener left, so the client is stopped
        if (listeners.size() == 0) {
            locationClient.stop();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Each fix from the client goes straight to dispatchLocation on the thread that delivered
        // it.
        dispatchLocation(bdLocation);
    }


}
