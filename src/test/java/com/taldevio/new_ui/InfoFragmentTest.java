package com.taldevio.new_ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.widget.TextView;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.lorsavan.location.provider.ConnectionManager;
import java.lang.reflect.Field;
import mlab.android.speedvideo.operator.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {

    /** The info tab: a signal change reaches the page's rows through ConnectionManager and InfoHandler. */
    @Test
    public void signalChangeFillsTheNetworkRows() throws Exception {
        Field instance = ConnectionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CellInfoHelper.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephony).setNetworkOperator("46001");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(4660, 86421);
        shadowOf(telephony).setCellLocation(cell);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new InfoFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().build());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("46001", text(activity, R.id.plmn_view));
        assertEquals("4660", text(activity, R.id.lac_view));
        // LTE cell id 86421 = eNodeB 337 * 256 + local cell 149
        assertEquals("337", text(activity, R.id.nodebid_view));
        assertEquals("149", text(activity, R.id.localcellid_view));
        assertEquals("LTE", text(activity, R.id.networktype_view));
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
