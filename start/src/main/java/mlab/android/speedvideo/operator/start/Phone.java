package mlab.android.speedvideo.operator.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthLte;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.Collections;

import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start's phone (host plumbing, through Robolectric's shadows): a China Unicom SIM (46001) camped
 * on its LTE network in one cell of Shanghai (TAC 22547, cell id 31604739 = eNodeB 123456, cell 3),
 * with mobile data (APN 3gnet) as the active network. As time passes (report, once a second) the
 * modem reports its signal to the app's listeners, a little different each time, and the GPS and the
 * network location provider give a fix in Shanghai.
 */
class Phone {
    static final String PLMN = "46001";
    static final String OPERATOR = "中国联通";
    static final int TAC = 22547;
    static final int CELL_ID = 123456 * 256 + 3;
    static final double LATITUDE = 31.2304;
    static final double LONGITUDE = 121.4737;

    private final ShadowTelephonyManager telephony;
    private final ShadowLocationManager location;
    private int reports;

    Phone(Application app) {
        telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSimCountryIso("cn");
        telephony.setSimOperator(PLMN);
        telephony.setSimOperatorName(OPERATOR);
        telephony.setSubscriberId("460011234567890");
        telephony.setDeviceId("868910031234561");
        telephony.setImei("868910031234561");
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        telephony.setNetworkCountryIso("cn");
        telephony.setNetworkOperator(PLMN);
        telephony.setNetworkOperatorName(OPERATOR);
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        telephony.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        telephony.setVoiceNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        telephony.setDataState(TelephonyManager.DATA_CONNECTED);
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(TAC, CELL_ID);
        telephony.setCellLocation(cell);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        // the names that Android gives these types (the shadow leaves them null)
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        ReflectionHelpers.setField(mobile, "mSubtypeName", "LTE");
        shadowOf(mobile).setExtraInfo("3gnet");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        report();
    }

    /** One second of the phone: the serving cell's signal (to the listeners that the app has registered) and a fix from each provider. */
    void report() {
        int rsrp = -90 - reports++ % 7;
        CellSignalStrengthLte signal = CellSignalStrengthLteBuilder.newBuilder()
                .setRssi(rsrp + 30).setRsrp(rsrp).setRsrq(-9).setRssnr(14).setCqi(11).setTimingAdvance(3).build();
        CellInfo serving = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setTimeStampNanos(SystemClock.elapsedRealtimeNanos())
                .setCellConnectionStatus(CellInfo.CONNECTION_PRIMARY_SERVING)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("01").setCi(CELL_ID)
                        .setPci(211).setTac(TAC).setEarfcn(1650).setBandwidth(20000).build())
                .setCellSignalStrength(signal).build();
        telephony.setAllCellInfo(Collections.singletonList(serving));
        telephony.setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.<CellSignalStrength>singletonList(signal)).build());
        fix(LocationManager.GPS_PROVIDER, 5);
        fix(LocationManager.NETWORK_PROVIDER, 30);
    }

    private void fix(String provider, float accuracy) {
        Location fix = new Location(provider);
        fix.setLatitude(LATITUDE);
        fix.setLongitude(LONGITUDE);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.simulateLocation(fix);
    }
}
