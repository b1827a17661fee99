package com.norvedor.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    /** A start while no provider is on does not keep later starts from asking for updates. */
    @Test
    public void updatesAreAskedForOnceAProviderIsOn() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocationHelper helper = new LocationHelper(app);
        helper.startUpdates();

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        helper.startUpdates();
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
    }
}
