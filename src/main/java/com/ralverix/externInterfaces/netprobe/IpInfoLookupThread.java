package com.ralverix.externInterfaces.netprobe;

import android.util.Log;

import com.norvedor.entity.IPInfo;

/**
 * Runs one IP-info lookup off the calling thread and fills the given IPInfo in place. Callers read
 * the result from that object, not from a return value.
 */
final class IpInfoLookupThread extends Thread {
  IpInfoLookupThread(IPInfo info)
  {
    this.info=info;
  };
  final IPInfo info;
  @Override
  public void run() {
    IpLookup il=new IpLookup();
    // source 1 is the GEOIPTOOL api; its result is merged into the given info
    IPInfo ipData = il.queryBySource( 1 );
    Log.i(IpLookup.TAG, "_getIPInfo by api GEOIPTOOL success: " + ipData);
    // The merge writes into the shared info object only after the query returns, so
    // IpLookup.queryIpInfo joins this thread before it reads the object.
    IpLookup.mergeInfo( ipData, info );
    
  }
  }
