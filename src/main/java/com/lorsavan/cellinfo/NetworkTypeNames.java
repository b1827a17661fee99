/*
 * Turns an integer network type, such as the value returned by TelephonyManager.getNetworkType or
 * CellInfoHelper.getNetworkType, into a readable label.
 */
package com.lorsavan.cellinfo;

import android.telephony.TelephonyManager;

public class NetworkTypeNames
{

  public static String getNetworkTypeName(int type)
  {
    String ret;
    // Raw codes without a named constant are mapped to the labels given. Several different codes
    // share one label, so a label alone does not identify the code.
    switch (type)
    {
      case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        ret = "NETWORK_TYPE_UNKNOWN";
        break;
      case TelephonyManager.NETWORK_TYPE_GPRS:
        ret = "NETWORK_TYPE_GPRS";
        break;
      case TelephonyManager.NETWORK_TYPE_EDGE:
        ret = "NETWORK_TYPE_EDGE";
        break;
      case TelephonyManager.NETWORK_TYPE_UMTS:
        ret = "NETWORK_TYPE_UMTS";
        break;
      case TelephonyManager.NETWORK_TYPE_CDMA:
        ret = "NETWORK_TYPE_CDMA";
        break;
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
        ret = "NETWORK_TYPE_EVDO_0";
        break;
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
        ret = "NETWORK_TYPE_EVDO_A";
        break;
      case TelephonyManager.NETWORK_TYPE_1xRTT:
        ret = "NETWORK_TYPE_1xRTT";
        break;
      case TelephonyManager.NETWORK_TYPE_HSDPA:
        ret = "NETWORK_TYPE_HSDPA";
        break;
      case TelephonyManager.NETWORK_TYPE_HSUPA:
        ret = "NETWORK_TYPE_HSUPA";
        break;
      case TelephonyManager.NETWORK_TYPE_HSPA:
        ret = "NETWORK_TYPE_HSPA";
        break;
      case TelephonyManager.NETWORK_TYPE_IDEN:
        ret = "NETWORK_TYPE_IDEN";
        break;
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
        ret = "NETWORK_TYPE_EVDO_B";
        break;
      case TelephonyManager.NETWORK_TYPE_LTE:
        ret = "NETWORK_TYPE_LTE";
        break;
      case TelephonyManager.NETWORK_TYPE_EHRPD:
        ret = "NETWORK_TYPE_EHRPD";
        break;
      case 17:
        ret = "NETWORK_TYPE_TD_SCDMA";
        break;
      case 15:
        ret = "NETWORK_TYPE_HSPA+";
        break;
      case 19:
        ret = "NETWORK_TYPE_LTE";
        break;
      case 18:
        ret = "NETWORK_TYPE_TD_SCDMA";
        break;

      case 139:
        ret = "NETWORK_TYPE_LTE";
        break;

      // Any other value keeps its number in the label, e.g. 99 becomes "NETWORK_TYPE_UNKNOWN:99",
      // while the named unknown constant gets the bare label.
      default:
        ret = "NETWORK_TYPE_UNKNOWN:" + type;
        break;
    }
    return ret;
  }
}
