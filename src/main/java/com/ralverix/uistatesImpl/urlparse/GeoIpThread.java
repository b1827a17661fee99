/*
 * Worker started by IpInfoResolver.resolveIpInfo that queries IpLookup source 1. It merges the
 * result into the IPInfo it was given, filling only fields that are still null, and the caller
 * joins it before reading that object.
 */
package com.ralverix.uistatesImpl.urlparse;

import android.util.Log;

import com.ralverix.externInterfaces.netprobe.IpLookup;
import com.norvedor.entity.IPInfo;

 final class GeoIpThread extends Thread {
        final IPInfo ipInfo;
        GeoIpThread(IPInfo ipInfo){
            this.ipInfo = ipInfo;
        }
        @Override
        public void run() {
            Log.i(IpInfoResolver.TAG, "_getIPInfo by api GEOIPTOOL");
            IPInfo geoIPInfo = new IpLookup().queryBySource(1);
            Log.i(IpInfoResolver.TAG, "_getIPInfo by api GEOIPTOOL success: " + geoIPInfo);
            IpInfoResolver.mergeIpInfo(geoIPInfo, ipInfo);
        }
    }
