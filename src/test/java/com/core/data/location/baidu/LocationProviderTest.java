package com.core.data.location.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationProviderTest {

    /** The way InfoHandler starts it: a platform GPS fix reaches the provider's listeners once. */
    @Test
    public void platformFixReachesListenersThroughBaiduClient() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        final List<BDLocation> received = new ArrayList<BDLocation>();
        LocationProvider provider = new LocationProvider();
        provider.addListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                received.add(location);
            }
        });
        LocationClient client = new LocationClient(app);
        client.registerLocationListener(provider);
        provider.setLocationClient(client);
        provider.start();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        locationManager.simulateLocation(fix);
        locationManager.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        // scan span 100 ms (< 1000) asks for one fix per request
        assertEquals(1, received.size());
        assertEquals(31.2304, received.get(0).getLatitude(), 1e-9);
        assertEquals(121.4737, received.get(0).getLongitude(), 1e-9);
        assertEquals(BDLocation.TypeGpsLocation, received.get(0).getLocType());
    }

    /** Removing the last listener stops the client. */
    @Test
    public void removingLastListenerStopsClient() {
        Application app = RuntimeEnvironment.getApplication();
        BDLocationListener listener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
            }
        };
        LocationProvider provider = new LocationProvider();
        provider.addListener(listener);
        LocationClient client = new LocationClient(app);
        provider.setLocationClient(client);
        provider.start();

        provider.removeListener(listener);

        assertFalse(client.isStarted());
    }
}
