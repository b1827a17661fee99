/*
 * Measures bytes received and sent between a start snapshot and a later update, using two sources:
 * Android's TrafficStats and the byte totals in /proc/self/net/dev. startCounting records the
 * baselines, and updateDeltas replaces the stored deltas with current values minus those
 * baselines. getDeltas returns zeros until startCounting has run. Config.skipWarmup selects
 * device-wide TrafficStats totals instead of the per-uid counters in every method that reads them.
 */
package com.norvedor.traffic;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Process;
import android.util.Log;

import com.taldevio.Config;
import com.taldevio.MainApplication;
import com.taldevio.new_ui.TestSettingPrefsActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class TrafficCounter {

    private static final String TAG = TrafficCounter.class.getName();

    private boolean initialized = false;

    private long rxStart = 0;
    private long txStart = 0;
    private long rxBase = 0;
    private long txBase = 0;

    // (rx bytes, tx bytes, /proc/self/net/dev rx bytes, /proc/self/net/dev tx bytes)
    private long[] deltas = new long[]{0, 0, 0, 0};

    /**
     * Returns this app's uid unless the site name contains "youtube" and both auto resolution and
     * auto sync are on. In that case it looks up the YouTube app's uid, and keeps this app's uid
     * if that package is not installed.
     */
    public static int getUidForWebsite(String website) {
        int uid = Process.myUid();
        if (website != null && website.toLowerCase().contains("youtube")
                && TestSettingPrefsActivity.isAutoResolution() && Config.enableAutoSync) {
            PackageManager pm = MainApplication.getInstance().getPackageManager();
            final int FLAGS = PackageManager.GET_ACTIVITIES;
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo("com.google.android.youtube", FLAGS);
                uid = appInfo.uid;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return uid;
    }

    /**
     * Sums counters over each interface line and returns only {receive bytes, transmit bytes}. An
     * error partway through the read returns whatever was summed so far.
     */
    private static long[] readNetDevCounters() {
        long[] netCounters = new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/self/net/dev"), 500);
            String nline;
            while ((nline = bufferedReader.readLine()) != null) {
                String[] fields = nline.trim().split(":");
                // Lines whose text contains "lo" are skipped. Header lines have no colon, so they
                // fail the two-field check.
                if (!nline.contains("lo")) {
                    if (fields.length == 2) {
                        String[] values = fields[1].trim().split("\\s+");
                        // j advances only on non-empty tokens, so counters stay aligned with
                        // columns; i is capped at twelve columns.
                        for (int i = 0, j = 0; i < netCounters.length && i < values.length; i++) {
                            if (values[i].length() > 0) {
                                netCounters[j++] += Long.parseLong(values[i]);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null)
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // In the standard /proc/net/dev layout the eight receive columns come first, so index 0 is
        // received bytes and index 8 is transmitted bytes.
        long rx = netCounters[0];
        long tx = netCounters[8];
        long rxp = netCounters[1];
        long txp = netCounters[9];
        return new long[]{rx, tx};
    }

    public static long[] getCurrentCounters(int uid) {
        long rxStart;
        long txStart;
        if (!Config.skipWarmup) {
            rxStart = TrafficStats.getUidRxBytes(uid);
            txStart = TrafficStats.getUidTxBytes(uid);
        } else {
            rxStart = TrafficStats.getTotalRxBytes();
            txStart = TrafficStats.getTotalTxBytes();
        }
        long[] netDevStats = readNetDevCounters();
        return new long[]{rxStart, txStart, netDevStats[0], netDevStats[1]};
    }

    public void startCounting(int uid) {
        long f_currentTraffic = TrafficStats.getUidRxBytes(uid);
        Log.i(TAG, "初始化上下行流量值, currentTraffic: " + f_currentTraffic);
        initialized = true;
        if (!Config.skipWarmup) {
            rxStart = TrafficStats.getUidRxBytes(uid);
            txStart = TrafficStats.getUidTxBytes(uid);
        } else {
            rxStart = TrafficStats.getTotalRxBytes();
            txStart = TrafficStats.getTotalTxBytes();
        }
        long[] base = readNetDevCounters();
        rxBase = base[0];
        txBase = base[1];
    }

    /**
     * Before startCounting, a fresh zero array is returned, so deltas computed against zero
     * baselines are never exposed.
     */
    public long[] getDeltas() {
        return initialized ? deltas : new long[]{0, 0, 0, 0};
    }

    public void updateDeltas(int uid) {
        long rxcurr;
        long txcurr;
        if (!Config.skipWarmup) {
            rxcurr = TrafficStats.getUidRxBytes(uid);
            txcurr = TrafficStats.getUidTxBytes(uid);
        } else {
            rxcurr = TrafficStats.getTotalRxBytes();
            txcurr = TrafficStats.getTotalTxBytes();
        }
        long uidRxBytes = (rxcurr - rxStart);
        long uidTxBytes = (txcurr - txStart);

        long[] updated = readNetDevCounters();
        long rx = updated[0];
        long tx = updated[1];
        // Example: a base of 10,000 and a current value of 14,500 give deltaRx 4,500.
        long deltaRx = rx - rxBase;
        long deltaTx = tx - txBase;
        deltas = new long[]{uidRxBytes, uidTxBytes, deltaRx, deltaTx};
    }

}
