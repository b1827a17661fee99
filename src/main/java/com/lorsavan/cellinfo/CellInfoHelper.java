/*
 * Gathers cellular, Wi-Fi and device details and holds serving-cell fields that callers fill
 * through setters and read back later. Network type, operator code and operator name each ask a
 * CellNetworkSource for the active subscription first. That happens when NetworkSourceFactory
 * reports support and the subscription id is not -1; otherwise the default TelephonyManager
 * answers. Cell id strings are parsed and split into a high part (getEnodeBId) and a low part
 * (getLocalCellId), 8 bits for the low part on LTE and 16 otherwise, chosen from the current
 * network type. A shared instance is reached through getInstance.
 */
package com.lorsavan.cellinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.core.data.device.DeviceInfo;
import com.lorsavan.cellinfo.source.CellNetworkSource;
import com.lorsavan.cellinfo.source.NetworkSourceFactory;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CellInfoHelper
{

  /**
   * Log tag for the cell id parse failures below; it holds the fully qualified class name.
   */
  private static final String TAG = CellInfoHelper.class.getName();

  /**基站id<br/>**/
  private String bid;
  /**
   * pid, sid and nid, like the other cell fields here, are only written by their setters and read
   * by their getters; no method in the class derives them.
   */
  private String pid;
  private String sid;
  private String nid;
  /**<LTE，服务小区信息>TAC（跟踪区编号）<br/>**/
  private String tac;

  /**<LTE，服务小区信息>E-UTRAN小区全局标识<br/>**/
  private String ecgi;

  /**<服务小区信息> CellId<br/>**/
  private String cid;

  /**<服务小区信息> LAC<br/>**/
  private String lac;

  /**<LTE，服务小区信息>物理小区识别码 (PCI)<br/>**/
  private String pci;

  /**<LTE，服务小区信息>频率（EARFCN）<br/>**/
  private String earfcn;

  /**
   * Shared instance created lazily by getInstance; it is public and non-final, so an assignment to
   * it changes what later getInstance calls return.
   */
  public static CellInfoHelper instance = null;

  /** 网络模式：NONE **/
  public static int MODE_NONE = 0;
  /** 网络模式：第一套设备 **/
  public static int MODE_FIRST = 1;
  /** 网络模式：第二套设备 **/
  public static int MODE_SECOND = 2;

  /**<LTE，服务小区信息>十六进制小区ID。<br/>**/
  private String hexCellId = "0x1000";

  private String rnc;


  private String ci;
  private boolean hasLoaded = false;

  private int[] channelOffsets1 = { 412, 437, 462, 487, 512, 537,
      562, 587, 612, 637, 662, 687 };

  private int[] channelOffsets2 = { 1887, 1912, 1937, 1962,
      1987, 2012, 2037, 2062, 2087 };

  private int[] channelOffsets3 = { 1007, 1012, 1032, 1037,
      1062, 1087 };

  private int[] channelOffsets4 = { 1037, 1062 };

  private int[] channelOffsets5 = { 2587, 2612, 2637, 2662, 2687,
      2712, 2737, 2762, 2787, 2812, 2837, 2862, 2887, 2912 };

  private int[] channelOffsets6 = { 3412, 3437, 3462, 3487, 3512,
      3537, 3562, 3587, 3612, 3637, 3662, 3687 };

  private int[] channelOffsets7 = { 3932, 3957, 3962, 3987, 3992 };

  private int[] channelOffsets8 = { 4067, 4092 };

  private int[] channelOffsets9 = { 4167, 4192 };

  private int[] channelOffsets10 = { 787, 812, 837 };

  /** 频段   **/
  private String band;

  private String mcc;

  private String mnc;


  /**
   * 取cellID二进制的低8位（LTE）或低16位，转为十进制；出错返回-1
   */
  public static int parseLocalCellId(int cellID, String networkType)
  {
    // Works on the binary digit string. It keeps the last 8 digits when networkType contains "lte"
    // in any case, or the last 16 otherwise; shorter strings are kept whole because the start
    // index is clamped to 0. Example: 65793 is 1 00000001 00000001 in binary, giving 1 for LTE and
    // 257 otherwise.
    String binaryCellID = Integer.toBinaryString(cellID);
    int bid = 0;
    int finalIndex = 0;
    try
    {
      if(networkType!=null&&networkType.toLowerCase().contains("lte")){
        finalIndex = binaryCellID.length()-8>0?binaryCellID.length()-8:0;
        binaryCellID = binaryCellID.substring(finalIndex);
      }else{
        finalIndex = binaryCellID.length()-16>0?binaryCellID.length()-16:0;
        binaryCellID = binaryCellID.substring(finalIndex);
      }
      bid = binaryToDecimal(binaryCellID);
    }
    catch (Exception e)
    {
      Log.i(TAG, "InfoCenter 获取eNodeBID时，cellID转化错误", e);
      bid = -1;
    }
    return bid;
  }


  /**
   * 二进制字符串转十进制
   *
   * @param binary
   * @return
   */
  public static int binaryToDecimal(String binary)
  {
    // Each character's offset from '0' is weighted by 2 raised to its distance from the right end,
    // so "101" gives 4 + 0 + 1 = 5; an empty string gives 0.
    int decimal = 0;
    int p = binary.length() - 1;
    for (int i = 0; i < binary.length(); i++)
    {
      // Math.pow returns a double, so each partial sum is cast back to int.
      decimal = (int) ((binary.charAt(i) - '0') * Math.pow(2, p) + decimal);
      p--;
    }
    return decimal;
  }

  public static CellInfoHelper getInstance()
  {
    // Created on the first call; every later call returns that same object.
    if (instance == null)
    {
      instance = new CellInfoHelper();
    }
    return instance;
  }

  /**
   * 去掉cellID二进制的低8位（LTE）或低16位，剩余部分转为十进制；出错返回-1
   */
  public static int parseEnodeBId(int cellId, String networkType)
  {
    int eNodeBId;
    // Drops the last 8 (LTE) or 16 binary digits and converts what remains, the counterpart of
    // parseLocalCellId: 65793 gives 257 for LTE and 1 otherwise. A value with exactly as many
    // digits as are dropped leaves an empty string and yields 0, e.g. 200 on LTE.
    String binaryCellID = Integer.toBinaryString(cellId);
    try
    {
      if(networkType!=null&&networkType.toLowerCase().contains("lte")){
        binaryCellID = binaryCellID.substring(0,
            binaryCellID.length() - 8);
      }else{
        // If the binary string is shorter than the dropped width, the negative end index makes
        // substring throw, and the catch turns that into -1; e.g. 200 (8 digits) on a non-LTE
        // type.
        binaryCellID = binaryCellID.substring(0,
            binaryCellID.length() - 16);
      }
      eNodeBId = binaryToDecimal(binaryCellID);
    }
    catch (Exception e)
    {
      Log.i(TAG, "InfoCenter 获取eNodeBID时，cellID转化错误", e);
      eNodeBId = -1;
    }
    return eNodeBId;
  }

  private WifiInfo getWifiInfo(Context context)
  {
    // Used by getWifiRssi and getWifiSsid; each call fetches the current connection info from
    // WifiManager.
    WifiManager wifiManager = (WifiManager) context
        .getSystemService(Context.WIFI_SERVICE);
    return wifiManager.getConnectionInfo();
  }

  private boolean isNumeric(String str)
  {
    // Accepts a run of digits with an optional dot and fractional digits, e.g. "1300" or "12.5".
    Pattern pattern = Pattern.compile("^\\d+(\\.\\d+)?$");
    Matcher isNum = pattern.matcher(str);
    if (isNum.matches() && str != null
        && !str.toLowerCase().equals("null"))
    {
      return true;
    }
    return false;
  }

  /**
   * 获取本地小区id localCellId
   *
   * @param context
   * @param cellID
   * @return
   */
  public int getLocalCellId(Context context, String cellID)
  {
    // Only NETWORK_TYPE_LTE selects the 8-bit split; every other type leaves networkType null,
    // which parseLocalCellId treats as the 16-bit case.
    int network = getNetworkType(context);
    String networkType = null;
    if (network == TelephonyManager.NETWORK_TYPE_LTE)
    {
      networkType = "NETWORK_TYPE_LTE";
    }
    int localCellId;
    int cellId;
    try
    {
      // A cellID that is null or not a plain int makes parseInt throw, and the method returns -1.
      cellId = Integer.parseInt(cellID);
    }
    catch (Exception e)
    {
      Log.i(TAG, "InfoCenter 获取eNodeBID时，cellID格式错误， cellID：" + cellID);
      return -1;
    }
    // Zero and negative ids are also reported as -1 without being parsed.
    if (cellId > 0)
    {
      localCellId = parseLocalCellId(cellId, networkType);
    }
    else
    {
      localCellId = -1;
    }
    return localCellId;
  }


  public String getCountryIso(Context context)
  {
    TelephonyManager telManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    return telManager.getNetworkCountryIso();
  }

  public int getNetworkType(Context context){
    // Prefers the subscription-specific source; a subscription id of -1 means none was found, so
    // the default TelephonyManager answers instead.
    if (NetworkSourceFactory.isSupported(context))
    {
      CellNetworkSource networkSource = new NetworkSourceFactory()
          .create(context);
      int subId = networkSource.getSubscriptionId(context);
      if (subId != -1)
      {
        return networkSource.getNetworkType(context, subId);
      }
    }
    TelephonyManager telManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    return telManager.getNetworkType();
  }

  public int getEnodeBId(Context context, String cellID)
  {
    // Same LTE test as getLocalCellId, so both halves of one cell id are split at the same width.
    int network = getNetworkType(context);
    String networkType = null;
    if (network == TelephonyManager.NETWORK_TYPE_LTE)
    {
      networkType = "NETWORK_TYPE_LTE";
    }
    int eNodeBId;
    int cellId;
    try
    {
      cellId = Integer.parseInt(cellID);
    }
    catch (Exception e)
    {
      Log.i(TAG, "InfoCenter 获取eNodeBID时，cellID格式错误， cellID：" + cellID);
      return -1;
    }
    // Returns -1 for unparseable, zero or negative ids, and for ids too short to split (see
    // parseEnodeBId).
    if (cellId > 0)
    {
      eNodeBId = parseEnodeBId(cellId, networkType);
    }
    else
    {
      eNodeBId = -1;
    }
    return eNodeBId;
  }

  public String getLocalIpAddress()
  {
    String ret = "";
    try
    {
      ArrayList<NetworkInterface> ifaces = Collections
          .list(NetworkInterface.getNetworkInterfaces());
      // Every address on every interface is checked, and the last non-loopback IPv4 one found
      // wins, so with several interfaces the result follows enumeration order. Returns "" when
      // none exists or enumeration throws SocketException.
      for (NetworkInterface iface : ifaces)
      {
        ArrayList<InetAddress> addrs = Collections
            .list(iface.getInetAddresses());
        for (InetAddress addr : addrs)
        {
          if (!addr.isLoopbackAddress() && addr instanceof Inet4Address)
          {
            ret = addr.getHostAddress().toString();
          }
        }

      }
    }
    catch (SocketException e)
    {
      e.printStackTrace();
    }
    return ret;
  }

  public String getBandName(String channel)
  {
    String bandName = "";
    // Null or non-numeric input returns the literal string "null". Numeric input outside every
    // listed range returns an empty string; that covers 0, gaps such as 4950 to 5009 and values
    // above 46589.
    if (channel != null && isNumeric(channel))
    {
      int earfcn = Integer.parseInt(channel);
      // Ranges are inclusive and checked in ascending order; e.g. "1300" falls in 1200..1949 and
      // returns "FDD Band 3", and "38000" returns "TDD Band 38".
      if (earfcn > 0 && earfcn <= 599)
      {
        bandName = "FDD Band 1";
      }
      else if (earfcn >= 600 && earfcn <= 1199)
      {
        bandName = "FDD Band 2";
      }
      else if (earfcn >= 1200 && earfcn <= 1949)
      {
        bandName = "FDD Band 3";
      }
      else if (earfcn >= 1950 && earfcn <= 2399)
      {
        bandName = "FDD Band 4";
      }
      else if (earfcn >= 2400 && earfcn <= 2649)
      {
        bandName = "FDD Band 5";
      }
      else if (earfcn >= 2650 && earfcn <= 2749)
      {
        bandName = "FDD Band 6";
      }
      else if (earfcn >= 2750 && earfcn <= 3449)
      {
        bandName = "FDD Band 7";
      }
      else if (earfcn >= 3450 && earfcn <= 3799)
      {
        bandName = "FDD Band 8";
      }
      else if (earfcn >= 3800 && earfcn <= 4149)
      {
        bandName = "FDD Band 9";
      }
      else if (earfcn >= 4150 && earfcn <= 4749)
      {
        bandName = "FDD Band 10";
      }
      else if (earfcn >= 4750 && earfcn <= 4949)
      {
        bandName = "FDD Band 11";
      }
      else if (earfcn >= 5010 && earfcn <= 5179)
      {
        bandName = "FDD Band 12";
      }
      else if (earfcn >= 5180 && earfcn <= 5279)
      {
        bandName = "FDD Band 13";
      }
      else if (earfcn >= 5280 && earfcn <= 5379)
      {
        bandName = "FDD Band 14";
      }
      else if (earfcn >= 5730 && earfcn <= 5849)
      {
        bandName = "FDD Band 17";
      }
      else if (earfcn >= 5850 && earfcn <= 5999)
      {
        bandName = "FDD Band 18";
      }
      else if (earfcn >= 6000 && earfcn <= 6149)
      {
        bandName = "FDD Band 19";
      }
      else if (earfcn >= 6150 && earfcn <= 6449)
      {
        bandName = "FDD Band 20";
      }
      else if (earfcn >= 6450 && earfcn <= 6599)
      {
        bandName = "FDD Band 21";
      }
      else if (earfcn >= 6600 && earfcn <= 7399)
      {
        bandName = "FDD Band 22";
      }
      else if (earfcn >= 7500 && earfcn <= 7699)
      {
        bandName = "FDD Band 23";
      }
      else if (earfcn >= 7700 && earfcn <= 8039)
      {
        bandName = "FDD Band 24";
      }
      else if (earfcn >= 8040 && earfcn <= 8689)
      {
        bandName = "FDD Band 25";
      }
      else if (earfcn >= 8690 && earfcn <= 9039)
      {
        bandName = "FDD Band 26";
      }
      else if (earfcn >= 9040 && earfcn <= 9209)
      {
        bandName = "FDD Band 27";
      }
      else if (earfcn >= 9210 && earfcn <= 9659)
      {
        bandName = "FDD Band 28";
      }
      else if (earfcn >= 9660 && earfcn <= 9769)
      {
        bandName = "FDD Band 29";
      }
      else if (earfcn >= 36000 && earfcn <= 36199)
      {
        // Numbers from 36000 upward are named as TDD bands; all matched numbers below 9770 are
        // named as FDD bands.
        bandName = "TDD Band 33";
      }
      else if (earfcn >= 36200 && earfcn <= 36349)
      {
        bandName = "TDD Band 34";
      }
      else if (earfcn >= 36350 && earfcn <= 36949)
      {
        bandName = "TDD Band 35";
      }
      else if (earfcn >= 36950 && earfcn <= 37549)
      {
        bandName = "TDD Band 36";
      }
      else if (earfcn >= 37550 && earfcn <= 37749)
      {
        bandName = "TDD Band 37";
      }
      else if (earfcn >= 37750 && earfcn <= 38249)
      {
        bandName = "TDD Band 38";
      }
      else if (earfcn >= 38250 && earfcn <= 38649)
      {
        bandName = "TDD Band 39";
      }
      else if (earfcn >= 38650 && earfcn <= 39649)
      {
        bandName = "TDD Band 40";
      }
      else if (earfcn >= 39650 && earfcn <= 41589)
      {
        bandName = "TDD Band 41";
      }
      else if (earfcn >= 41590 && earfcn <= 43589)
      {
        bandName = "TDD Band 42";
      }
      else if (earfcn >= 43590 && earfcn <= 45589)
      {
        bandName = "TDD Band 43";
      }
      else if (earfcn >= 45590 && earfcn <= 46589)
      {
        bandName = "TDD Band 44";
      }
    }
    else
    {
      bandName = "null";
    }

    return bandName;
  }

  public DeviceInfo getDeviceInfo()
  {
    // Builds a fresh DeviceInfo from Build constants on each call; Build.VERSION.SDK is the string
    // form of the API level.
    DeviceInfo deviceInfo = new DeviceInfo();
    deviceInfo.setModel(Build.MODEL);
    deviceInfo.setSdk(Build.VERSION.SDK);
    deviceInfo.setReleaseNum(Build.VERSION.RELEASE);
    deviceInfo.setBrand(Build.BRAND);
    deviceInfo.setBoard(Build.BOARD);

    return deviceInfo;
  }

  public String getOperatorCode(Context context)
  {
    String operatorType;

    // Same source-first order as getNetworkType; the subscription path returns its result as is,
    // without the "00000" substitution below.
    if (NetworkSourceFactory.isSupported(context))
    {
      CellNetworkSource networkSource = new NetworkSourceFactory()
          .create(context);
      int subId = networkSource.getSubscriptionId(context);
      if (subId != -1)
      {
        return networkSource.getNetworkOperator(context, subId);
      }
    }
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    // A missing TelephonyManager and an empty operator string both yield "00000".
    if (telephonyManager == null) return "00000";
    operatorType = telephonyManager.getNetworkOperator();
    if (operatorType.equals("")){
      return "00000";
    }
    return operatorType;
  }

  public void setMcc(String mcc)
  {
    this.mcc = mcc;
  }

  public String getMcc()
  {
    return mcc;
  }

  /**
   * 获取当前用户所用运营商名字。
   *
   * @param context
   * @return
   */
  public String getOperatorName(Context context){
    // Same source-first lookup as getNetworkType, returning the subscription's operator name when
    // a subscription id other than -1 is found.
    if (NetworkSourceFactory.isSupported(context))
    {
      CellNetworkSource networkSource = new NetworkSourceFactory()
          .create(context);
      int subId = networkSource.getSubscriptionId(context);
      if (subId != -1)
      {
        return networkSource.getNetworkOperatorName(context, subId);
      }
    }
    TelephonyManager telManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    return telManager.getNetworkOperatorName();
  }

  public void setMnc(String mnc)
  {
    this.mnc = mnc;
  }

  public String getMnc()
  {
    return mnc;
  }

  public void setLac(String lac)
  {
    this.lac = lac;
  }

  public boolean isWifiConnected(Context context){

    ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // getActiveNetworkInfo returns null when no network is active, which counts as not connected
    // to Wi-Fi.
    NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
    return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;

  }

  public int getWifiRssi(Context context){
    WifiInfo wifiInfo = getWifiInfo(context);
    int rssi = wifiInfo.getRssi();
    return rssi;
  }

  public String getLac()
  {
    return lac;
  }

  public void setCid(String cid)
  {
    this.cid = cid;
  }

  public String getCid()
  {
    return cid;
  }

  public String getWifiSsid(Context context)
  {
    WifiInfo wifiInfo = getWifiInfo(context);
    String ssid = wifiInfo.getSSID();
    return ssid;
  }

  public void setRnc(String rnc)
  {
    this.rnc = rnc;
  }

  public String getRnc()
  {
    return rnc;
  }

  public void setPci(String pci)
  {
    this.pci = pci;
  }

  public String getPci()
  {
    return pci;
  }

  public void setTac(String tac)
  {
    this.tac = tac;
  }

  public String getTac()
  {
    return tac;
  }

  public void setHexCellId(String hexCellId)
  {
    this.hexCellId = hexCellId;
  }

  public String getHexCellId()
  {
    return hexCellId;
  }

  public void setEarfcn(String earfcn)
  {
    this.earfcn = earfcn;
  }

  public String getEarfcn()
  {
    return earfcn;
  }

  public void setBid(String bid)
  {
    this.bid = bid;
  }

  public String getBid()
  {
    return bid;
  }

  public void setEcgi(String ecgi){
    this.ecgi = ecgi;

  }

  public String getEcgi(){
    return ecgi;
  }
  public void setCi(String ci){
    this.ci = ci;

  }

  public String getCi(){

    return ci;
  }
  public void setBand(String band)
  {
    this.band = band;
  }

  public String getBand()
  {

    return band;
  }

  public void setPid(String pid)
  {
    this.pid = pid;
  }

  public String getPid()
  {
    return pid;
  }

  public void setSid(String sid)
  {
    this.sid = sid;
  }

  public String getSid()
  {
    return sid;
  }

  public void setNid(String nid)
  {
    this.nid = nid;
  }

  public String getNid()
  {
    return nid;
  }


}
