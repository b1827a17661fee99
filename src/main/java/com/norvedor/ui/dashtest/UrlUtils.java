/*
 * Helpers for reading video segment request URLs and the device screen. Two getQueryParam
 * overloads split a URL's query on "&" and "=" and return the first raw value for a key.
 * isUrlMatchTestType uses the URL overload to pull the itag and checks it against the ItagLists
 * group that a test-type string selects. getScreenMinSize reads the display size and returns its
 * shorter side.
 */
package com.norvedor.ui.dashtest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlUtils {
    private static final String TAG = UrlUtils.class.getName();

    /**
     * Returns the shorter side in pixels, e.g. 1080 for a 1080x2340 display. Above JELLY_BEAN_MR1
     * it uses getRealSize, which includes system bar areas, and otherwise getSize. Before
     * HONEYCOMB_MR2 it returns 0.
     */
    @SuppressLint("NewApi")
    public static int getScreenMinSize(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            int screenWidth;
            int screenHeight;
            Point point = new Point();
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            } else {
                display.getSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            }
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            double x = Math.pow(screenWidth / dm.xdpi, 2);
            double y = Math.pow(screenHeight / dm.ydpi, 2);
            double screenInches = Math.sqrt(x + y);
            
            return screenWidth>screenHeight?screenHeight:screenWidth;
        }
        return 0;
    }

    /**
     * 解析url中的请求参数，返回key对应的值
     */
    public static String getQueryParam(String url, String key) {
        try {
            URL q = new URL(url);
            // The URL is parsed before the key is checked, so a malformed URL is logged and gives
            // null even when the key is null.
            if (key == null) {
                return null;
            }
            // getQuery returns null when the URL has no query; no parameter can match then.
            String queryString = q.getQuery();
            if (queryString == null) {
                return null;
            }
            String[] allParams = queryString.split("&");
            for (int i = 0; i < allParams.length; i++) {
                // A parameter without a value (for example "a&itag") returns an empty string
                // when its key matches. Values are returned still
                // URL-encoded, and duplicate keys return the first one.
                String[] kv = allParams[i].split("=");
                if (key.equals(kv[0])) {
                    return kv.length > 1 ? kv[1] : "";
                }
            }
        }
        catch (MalformedURLException e) {
            Log.i(TAG, "for url" + url + ", param: " + key, e);
            return null;
        }
        return null;
    }

    /**
     * Same parsing as the String overload, for a URL that is already parsed. q must not be null,
     * since getQuery is called on it directly. A missing key gives null and a key with no value
     * gives "".
     */
    public static String getQueryParam(URL q, String key) {
        Map<String, String> params = new HashMap<String, String>();
        if (key == null) {
            return null;
        }
        String queryString = q.getQuery();
        if (queryString == null) {
            return null;
        }
        String[] allParams = queryString.split("&");
        for (int i = 0; i < allParams.length; i++) {
            String[] kv = allParams[i].split("=");
            if (key.equals(kv[0])) {
                return kv.length > 1 ? kv[1] : "";
            }
        }
        return null;
    }

    /**
     * Same substring mapping as JSInterfaceObject.getITagList. Here it is called only with the
     * fixed keys "1080", "1440", "720", "large", "medium" and "small".
     */
    private static List<String> getItagListForQuality(String quality) {
        List<String> itagList = null;
        if (quality.contains("1080")) {
            itagList = ItagLists.itag1080List;
        } else if (quality.contains("1440")) {
            itagList = ItagLists.itag1440List;
        } else if (quality.contains("720")) {
            itagList = ItagLists.itag720List;
        } else if (quality.contains("large")) {// 480
            itagList = ItagLists.itag480List;
        } else if (quality.contains("medium")) { // 360
            itagList = ItagLists.itag360List;
        } else if (quality.contains("small")) { // 240
            itagList = ItagLists.itag240List;
        } else if (quality.contains("tiny")) { // 144
            itagList = ItagLists.itag144List;
        } else if(quality.contains("highres")) {
            itagList = ItagLists.itag2160List;
        }
        return itagList;
    }

    /**
     * Returns true at once, without looking at the URL, when the test type contains "adaptive" or
     * "live" in any case. Otherwise the URL must contain "mime=video" and "itag=", and its itag
     * must be in the group the test type selects. Example: test type "uq" with itag=22 gives true,
     * and with itag=18 gives false.
     */
    public static boolean isUrlMatchTestType(final String url, String testType) {
        if (testType != null &&
            (testType.toLowerCase().contains("adaptive") || testType.toLowerCase().contains("live"))) {
            return true;
        }
        if (url == null || url.equals("") || !url.contains("mime=video") || !url.contains("itag=") || testType == null) {
            Log.i(TAG, "isURLMatchTestType input url is uncorrect: " + url);
            return false;
        }

        // A malformed URL is only printed and leaves itag null, so it fails the null check below.
        String itag = null;
        try {
            URL urlQ = new URL(url);
            itag = UrlUtils.getQueryParam(urlQ, "itag");
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        if (itag == null) {
            Log.i(TAG, "isURLMatchTestType itag value is uncorrect for url : " + itag);
            return false;
        } else {
 
            List<String> itagList = null;
            // Order matters: a test type containing both "1080" and "720" selects 1080p. Matching
            // is case-sensitive here, and 144p or 4K test types reach the out-of-range branch.
            if (testType.contains("1080")) {
                itagList = UrlUtils.getItagListForQuality("1080");
            } else if (testType.contains("1440") || testType.contains("2k")) {
                itagList = UrlUtils.getItagListForQuality("1440");
            } else if (testType.contains("720") || testType.contains("uq")) {
                itagList = UrlUtils.getItagListForQuality("720");
            } else if (testType.contains("480")) {
                itagList = UrlUtils.getItagListForQuality("large");
            } else if (testType.contains("360") || testType.contains("hq")) {
                itagList = UrlUtils.getItagListForQuality("medium");
            } else if (testType.contains("240") || testType.contains("sq")) {
                itagList = UrlUtils.getItagListForQuality("small");
            } else {
                Log.e(TAG, "isURLMatchTestType testtype is out of range, testType:" + testType);
                return false;
            }

            // The empty branch is the match case; it falls through to return true.
            if (itagList != null && itagList.contains(itag)) {

            } else {
                Log.i(TAG, "isURLMatchTestType this itag "+ itag +" not match testtype "+ testType);
                return false;
            }
        }
        return true;
    }
}
