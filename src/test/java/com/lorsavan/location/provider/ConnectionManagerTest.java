package com.lorsavan.location.provider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import com.lorsavan.location.callback.LocationCallback;
import com.lorsavan.location.model.SignalInfo;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {

    @Test
    public void signalChangeReachesListenersWithCellAndNetworkType() throws Exception {
        Field instance = ConnectionManager.class.getDeclaredField("instance"); // a fresh process-wide singleton
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(4660, 86421);
        shadowOf(telephony).setCellLocation(cell);

        final List<SignalInfo> received = new ArrayList<SignalInfo>();
        ConnectionManager.getInstance().init(app);
        ConnectionManager.getInstance().addListener(new LocationCallback() {
            @Override
            public void onLocation(SignalInfo location) {
                received.add(location);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        SignalStrength strength = SignalStrengthBuilder.newBuilder().build();
        shadowOf(telephony).setSignalStrength(strength);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(received.isEmpty());
        SignalInfo info = received.get(received.size() - 1);
        assertEquals("NETWORK_TYPE_LTE", info.getNetworkType());
        assertEquals("4660", info.getSignalSource());
        assertEquals(86421, info.getSignalIndex());
        assertSame(info, ConnectionManager.getInstance().getSignalInfo());
        assertEquals("NETWORK_TYPE_LTE", ConnectionManager.getInstance().getCurrentInfo().getName());
    }
}
