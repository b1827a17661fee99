/*
 * Static front for one shared SmsSdkImpl: initSDK must run first, and each other call checks for
 * it and then forwards to that instance.
 */
package cn.smssdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class SmsSdk
{
  private static SmsSdkImpl sdk;

  public static void start()
  {
    checkInit();
    sdk.dispatch(1, null);
  }

  public static void initSDK(Context context, String appkey, String appSecret, boolean splash)
  {
    // Only the first initSDK call takes effect; later calls return here and keep the first context
    // and keys.
    if (sdk != null)
      return;
    sdk = new SmsSdkImpl(context, appkey, appSecret);
    if (splash)
      sdk.showSplash();
    sdk.init();
  }

  public static void registerHandler(SmsEventHandler handler)
  {
    checkInit();
    sdk.registerHandler(handler);
  }

  public static String[] getTemplates(String type)
  {
    checkInit();
    return sdk.getTemplates(type);
  }

  public static HashMap<Character, ArrayList<String[]>> getCountryZones()
  {
    checkInit();
    return sdk.getCountryZones();
  }

  public static String[] getCountryCodes(String zone)
  {
    checkInit();
    return sdk.getCountryCodes(zone);
  }

  private static void checkInit()
  {
    // Calls made before initSDK fail with this NullPointerException instead of reaching sdk.
    if (sdk == null)
      throw new NullPointerException("Please call SMSSDK.initSDK(Context, String, String) before any action.");
  }

}
