package com.lorsavan.cellinfo.source;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;

/**
 * Picks the per-subscription radio source on dual-SIM phones; with one SIM the default
 * TelephonyManager already answers, and callers fall back to it.
 */
public class NetworkSourceFactory
{

  /**
   * True when more than one SIM is active and the system can address each subscription
   * (Android 7.0 and later).
   */
  public static boolean isSupported(Context context)
  {
    if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
    {
      return false;
    }
    try
    {
      SubscriptionManager manager = SubscriptionManager.from(context);
      return manager != null && manager.getActiveSubscriptionInfoCount() > 1;
    }
    catch (SecurityException e)
    {
      return false;
    }
  }

  public CellNetworkSource create(Context context)
  {
    CellNetworkSource source = new CellNetworkSource();
    source.setContext(context);
    return source;
  }
}
