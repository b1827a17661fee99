/*
 * Gathers device network details, signal readings and coordinates from three inputs into the
 * LBSInformation object that LBSInformation.getInstance returns. Each input (collectDeviceInfo,
 * onLocation, onLocationsReady) writes its fields, marks its own source number in readySources,
 * then calls notifyIfAllReady. Once all three markers are present, the list is cleared and a log
 * line is written, which starts a new round. getInstance creates one instance on first use, but
 * the public constructor also allows separate instances, each with its own readySources.
 */
package com.norvedor.network;

import android.content.Context;
import android.util.Log;

import com.taldevio.MainApplication;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.lorsavan.location.callback.LocationCallback;
import com.lorsavan.location.listener.LocationResultListener;
import com.lorsavan.location.model.LocationBundle;
import com.lorsavan.location.model.NetInfo;
import com.lorsavan.location.model.SignalInfo;
import com.lorsavan.location.provider.LocationHelper;
import com.norvedor.entity.LBSInformation;

import java.util.ArrayList;
import java.util.List;

public class NetworkStatusCollector implements LocationCallback, LocationResultListener {
    private String TAG = NetworkStatusCollector.class.getName();
    private static NetworkStatusCollector instance = null;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static NetworkStatusCollector getInstance() {
        if (instance == null) {
            instance = new NetworkStatusCollector();
        }
        return instance;
    }

    public NetworkStatusCollector() {
        readySources = new ArrayList<>();
        lbsInfo = LBSInformation.getInstance();
    }


    private void notifyIfAllReady() {
        // Needs markers 1, 2 and 3 together; clearing the list resets the round, so the next
        // notification again needs all three.
        if (readySources.contains(baiduSource)
                && readySources.contains(mapquestSource)
                && readySources.contains(gaodeSource)) {

            /**
             * 1. reset readySources
             * 2. notify main app.
             */
            readySources.removeAll(readySources);
            Log.i(TAG, "notify main app");
        }
    }

    private LBSInformation lbsInfo;
    /**
     * Markers received in the current round; the marking logic keeps at most one of each source
     * number.
     */
    private List<Integer> readySources;
    /**
     * Source numbers: 1 is marked by onLocationsReady, 2 by onLocation, 3 by collectDeviceInfo.
     */
    private final int baiduSource = 1;
    private final int mapquestSource = 2;
    private final int gaodeSource = 3;

    /**
     * Copies Wi-Fi, carrier and phone details from the helper's NetInfo into lbsInfo, then marks
     * source 3.
     */
    public void collectDeviceInfo(Context appContext) {
        NetInfo mNetInfo = LocationHelper.getInstance().getNetInfo(appContext);

        lbsInfo.setApn(mNetInfo.getApn());
        lbsInfo.setLink_speed(mNetInfo.getWifiLinkSpeed());
        lbsInfo.setMac(mNetInfo.getWifiMacAddr());
        lbsInfo.setMcc(mNetInfo.getMcc());
        lbsInfo.setMnc(mNetInfo.getMnc());
        lbsInfo.setModel(mNetInfo.getPhoneModel());
        lbsInfo.setRelease_num(mNetInfo.getPhoneRelease());
        lbsInfo.setSdk(mNetInfo.getPhoneSdk());
        lbsInfo.setUeIp(mNetInfo.getUeIp());
        lbsInfo.setWifi_dbm(mNetInfo.getWifiSignal());
        lbsInfo.setWifissid(mNetInfo.getWifiSsid());
        // Marking rule shared by all three inputs: if the same source repeats before the round
        // completes, the other markers are dropped and the round restarts with only this one. For
        // example, inputs 3, 2, 3 leave only [3], so 2 and 1 must arrive again, while 3, 2, 1
        // completes the round.
        if (readySources == null) {
            readySources = new ArrayList<>();
            readySources.add(gaodeSource);
        } else if (readySources.contains(gaodeSource)) {
            readySources.removeAll(readySources);
            readySources.add(gaodeSource);
        } else if (readySources != null) {
            if (!readySources.contains(gaodeSource)) {
                readySources.add(gaodeSource);

            }
        }
        notifyIfAllReady();
    }

    @Override
    public void onLocation(SignalInfo signalInfo) {
        lbsInfo.setNetworktype(signalInfo.getNetworkType());

        lbsInfo.setRssi(signalInfo.getRssi());
        // Dbm is stored only when an operator name exists and is not the literal text "null";
        // otherwise it is set to 0.
        if (CellInfoHelper.getInstance().getOperatorName(MainApplication.getInstance()) != null && !CellInfoHelper.getInstance().getOperatorName(MainApplication.getInstance()).equals("null"))
            lbsInfo.setDbm(signalInfo.getDbm());
        else lbsInfo.setDbm(0);
        lbsInfo.setSINR(signalInfo.getSignalLevel());
        lbsInfo.setRSRQ(signalInfo.getSignalAsu());
        lbsInfo.setLac(signalInfo.getSignalSource());
        lbsInfo.setCellid(signalInfo.getSignalIndex());
        // Local cell id and eNodeB id are looked up by CellInfoHelper from the signal index passed
        // as text.
        lbsInfo.setLocalCellID(CellInfoHelper.getInstance().getLocalCellId(MainApplication.getInstance()
                , "" + signalInfo.getSignalIndex()));

        lbsInfo.setENodeBID(CellInfoHelper.getInstance().getEnodeBId(MainApplication.getInstance()
                , "" + signalInfo.getSignalIndex()));
        if (readySources == null) {
            readySources = new ArrayList<>();
            readySources.add(mapquestSource);
        } else if (readySources.contains(mapquestSource)) {
            readySources.removeAll(readySources);
            readySources.add(mapquestSource);
        } else if (readySources != null) {
            if (!readySources.contains(mapquestSource)) {
                readySources.add(mapquestSource);

            }
        }
        notifyIfAllReady();
    }


    @Override
    public void onLocationsReady(List<LocationBundle> lats) {
        // Each coordinate batch gets a new pseudo-random id from 0 to 999.
        lbsInfo.setId((int) (Math.random() * 1000));
        for (LocationBundle locationBundle : lats) {
            // Location type 1, 2 or 3 picks which coordinate pair is written; other types are
            // ignored, and a later bundle of the same type overwrites an earlier one.
            switch (locationBundle.getLocationType()) {
                case 1:
                    lbsInfo.setLatBaidu("" + locationBundle.getLatitude());
                    lbsInfo.setLonBaidu("" + locationBundle.getLongitude());
                    break;
                case 2:
                    lbsInfo.setLatMapquest("" + locationBundle.getLatitude());
                    lbsInfo.setLonMapquest("" + locationBundle.getLongitude());
                    break;
                case 3:
                    lbsInfo.setLatGaode("" + locationBundle.getLatitude());
                    lbsInfo.setLonGaode("" + locationBundle.getLongitude());
                    break;
                default:
                    break;

            }
        }
        // Marks source 1 under the same rule, where a repeat restarts the round.
        if (readySources == null) {
            readySources = new ArrayList<>();
            readySources.add(baiduSource);
        } else if (readySources.contains(baiduSource)) {
            readySources.removeAll(readySources);
            readySources.add(baiduSource);
        } else if (readySources != null) {
            if (!readySources.contains(baiduSource)) {
                readySources.add(baiduSource);

            }
        }
        notifyIfAllReady();
    }
}
