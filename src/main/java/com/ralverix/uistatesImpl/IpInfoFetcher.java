/*
 * Fills the runner's ueInfo with the province, country and city found by an IP location lookup of
 * its external IP. The lookup runs only when that IP is non-null, not the text "null" and not
 * empty. A null lookup result leaves ueInfo unchanged.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.netprobe.IpLookup;
import com.norvedor.entity.IPInfo;

class IpInfoFetcher implements Runnable {
    final SpeedTestRunner owner;

    IpInfoFetcher(SpeedTestRunner runner) {
        owner = runner;
    }

    @Override
    public void run() {
        if (owner.ueInfo.getUEExternalIP() != null && !owner.ueInfo.getUEExternalIP().equals("null") && !owner.ueInfo.getUEExternalIP().equals("")) {
            IpLookup lookup = new IpLookup();
            IPInfo ipInfo = lookup.queryIpipLocation(owner.ueInfo.getUEExternalIP());
            if (ipInfo != null) {
                owner.ueInfo.setProvince(ipInfo.getProvince());
                owner.ueInfo.setCountry(ipInfo.getCountry());
                owner.ueInfo.setCity(ipInfo.getCity());

            }
        }
    }
}
