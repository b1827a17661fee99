package com.lorsavan.cellinfo.source;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Radio information of one subscription (the data SIM) on a dual-SIM phone. Subscription ids
 * come from getSubscriptionId; -1 means none could be chosen.
 */
public class CellNetworkSource
{
  /** last signal strength in dBm per subscription, kept by the listeners that start() registers */
  private static final Map<Integer, Integer> lastDbm = new ConcurrentHashMap<Integer, Integer>();
  private static final Set<Integer> listening = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());

  private Context context;

  public void setContext(Context context)
  {
    this.context = context;
  }

  /**
   * The default data subscription, or -1 when there is none.
   */
  public int getSubscriptionId(Context context)
  {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
    {
      return -1;
    }
    int subId = SubscriptionManager.getDefaultDataSubscriptionId();
    return SubscriptionManager.isValidSubscriptionId(subId) ? subId : -1;
  }

  private TelephonyManager getManager(Context context, int subId)
  {
    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    return manager.createForSubscriptionId(subId);
  }

  public int getNetworkType(Context context, int subId)
  {
    return getManager(context, subId).getDataNetworkType();
  }

  public String getNetworkOperator(Context context, int subId)
  {
    return getManager(context, subId).getNetworkOperator();
  }

  public String getNetworkOperatorName(Context context, int subId)
  {
    return getManager(context, subId).getNetworkOperatorName();
  }

  /**
   * Signal strength in dBm: the last value reported since start(), else (Android 9 and later)
   * the current one; 0 when unknown.
   */
  public int getSignalStrength(Context context, int subId)
  {
    Integer dbm = lastDbm.get(subId);
    if (dbm != null)
    {
      return dbm;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
    {
      SignalStrength signalStrength = getManager(context, subId).getSignalStrength();
      if (signalStrength != null)
      {
        return toDbm(signalStrength);
      }
    }
    return 0;
  }

  /**
   * Listens to the signal strength of the data subscription (once per subscription and process).
   */
  public void start()
  {
    if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
    {
      return;
    }
    final int subId = getSubscriptionId(context);
    if (subId == -1 || !listening.add(subId))
    {
      return;
    }
    final TelephonyManager manager = getManager(context, subId);
    // PhoneStateListener needs a looper thread
    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      @Override
      public void run()
      {
        manager.listen(new PhoneStateListener()
        {
          @Override
          public void onSignalStrengthsChanged(SignalStrength signalStrength)
          {
            lastDbm.put(subId, toDbm(signalStrength));
          }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
      }
    });
  }

  static int toDbm(SignalStrength signalStrength)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
    {
      List<CellSignalStrength> strengths = signalStrength.getCellSignalStrengths();
      if (!strengths.isEmpty())
      {
        return strengths.get(0).getDbm();
      }
      return 0;
    }
    if (signalStrength.isGsm())
    {
      int asu = signalStrength.getGsmSignalStrength();
      return asu == 99 ? 0 : -113 + 2 * asu;
    }
    return signalStrength.getCdmaDbm();
  }
}
