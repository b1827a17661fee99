/*
 * Rx function that turns a Context into an IPInfo with a settled country code. call first decides
 * whether to query two remote IP sources in parallel through resolveIpInfo or to start from an
 * empty IPInfo. It then either forces a code from the start offset and stored preference, or
 * derives one by combining the looked-up code with the SIM/locale code. call must run before the
 * private helpers because it stores the context they read.
 */
package com.ralverix.uistatesImpl.urlparse;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralverix.externInterfaces.netprobe.IpLookup;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.norvedor.entity.IPInfo;
import com.norvedor.d.videoconf.VideoUrlLoader;
import com.norvedor.d.videoconf.YoutubeUrlChecker;

import java.util.List;

import mlab.android.speedvideo.operator.R;
import rx.functions.Func1;

public class IpInfoResolver implements Func1<Context, IPInfo> {
    static final String TAG = IpInfoResolver.class.getName();

    /**
     * Set on every call and read by the preference, locale and supported-list helpers.
     */
    private Context context;

    private IPInfo ipInfo;

    /**
     * Source 2 is queried on this thread while source 1 runs on a GeoIpThread. The thread is
     * joined before source 2 is merged, so source 2 only fills the fields source 1 left empty.
     */
    public static IPInfo resolveIpInfo(){
        IPInfo geoIPInfo = new IPInfo();
        GeoIpThread geoIpThread = new GeoIpThread(geoIPInfo);
        geoIpThread.start();
        Log.i(TAG, "_getIPInfo by api NEKUDO");
        IPInfo nekudoIPInfo = new IpLookup().queryBySource(2);
        Log.i(TAG, "_getIPInfo by api NEKUDO success: " + nekudoIPInfo);
        try {
            geoIpThread.join();
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and the source 2 result is returned on its own,
            // without waiting for the source 1 worker.
            Thread.currentThread().interrupt();
            return nekudoIPInfo;
        }
        mergeIpInfo(nekudoIPInfo, geoIPInfo);
        Log.i(TAG, "_getIPInfo finnally success: " + geoIPInfo);
        return geoIPInfo;
    }

    /**
     * A looked-up code of "CN" is returned at once, without checking the supported list. Otherwise
     * the locale code is preferred, unless the locale is "CN" and the looked-up code is usable.
     * For example, looked-up "JP" with locale "CN" gives "JP", and if "JP" is not in the supported
     * list the result is "ALL".
     */
    private String pickCountryCode(String nekudoCountryCode, String localeCountryCode) {
        String mobileCountryCode;
        String preferredCountryCode;

        if (nekudoCountryCode != null && nekudoCountryCode.equals("CN")) {
            preferredCountryCode = "CN";
        } else {
            // The literal text "null" is treated as missing, because lookups can return it as a
            // string.
            if (localeCountryCode != null && localeCountryCode.equals("CN") && nekudoCountryCode != null && !nekudoCountryCode.equals("null")) {
                preferredCountryCode = nekudoCountryCode;
            } else {
                preferredCountryCode = localeCountryCode;
            }
            // An empty or null preferred code falls back to the looked-up code.
            if (preferredCountryCode != null && !preferredCountryCode.equals("")) {
                mobileCountryCode = preferredCountryCode;
            } else {
                mobileCountryCode = nekudoCountryCode;
            }

            List<String> supportedCodeList = VideoUrlLoader.loadCountryCodes(context);
            // Unsupported codes collapse to "ALL", except "CN", which stays "CN". When no code is
            // known at all, a YouTube connectivity probe decides: reachable gives "ALL",
            // unreachable gives "CN".
            if (!supportedCodeList.contains(mobileCountryCode)) {
                if (mobileCountryCode != null && mobileCountryCode.equals("US")) {
                    preferredCountryCode = "ALL";
                } else if (mobileCountryCode != null && mobileCountryCode.equals("CN")) {
                    preferredCountryCode = "CN";
                } else if (mobileCountryCode != null && !mobileCountryCode.equals("")) {
                    preferredCountryCode = "ALL";
                } else if (new YoutubeUrlChecker().checkConnection("http://www.youtube.com")) {
                    preferredCountryCode = "ALL";
                } else {
                    preferredCountryCode = "CN";
                }
            } else {
                preferredCountryCode = mobileCountryCode;
            }

        }
        return preferredCountryCode;
    }

    /**
     * Copies country code, ISP name and external IP from src into dest only when dest's field is
     * null and src's value is non-null, not the text "null" and not empty. An empty string already
     * in dest is kept.
     */
    static void mergeIpInfo(IPInfo src, IPInfo dest) {
        if (dest.getCountryCode() == null && src.getCountryCode() != null && !src.getCountryCode().equals("null") && !src.getCountryCode().equals("")) {
            dest.setCountryCode(src.getCountryCode());
        }
        if (dest.getNetworkISPName() == null && src.getNetworkISPName() != null && !src.getNetworkISPName().equals("null") && !src.getNetworkISPName().equals("")) {
            dest.setNetworkISPName(src.getNetworkISPName());
        }
        if (dest.getUEExternalIP() == null && src.getUEExternalIP() != null && !src.getUEExternalIP().equals("null") && !src.getUEExternalIP().equals("")) {
            dest.setUEExternalIP(src.getUEExternalIP());
        }
    }

    private String getLocaleCountryCode() {
        // Upper-casing turns "cn" into "CN" so the code compares with the upper-case codes used in
        // pickCountryCode; a null result passes through unchanged.
        String isoCountryCode = CellInfoHelper.getInstance().getCountryIso(context);
        if (isoCountryCode != null) {
            isoCountryCode = isoCountryCode.toUpperCase();
        }
        return isoCountryCode;
    }

    /**
     * Start offset "4" or "9" forces "ALL", and "5" forces "CN". Preference "4" forces "CN".
     * Preference "3" or "8" gives "ALL" only when the start offset is not 1, 2, 3, 5, 6, 7 or 8.
     * Every other case returns null, which tells call to derive the code instead.
     */
    private String getPreferredCountryCode() {
        String preferredCountry = null;
        if (VideoTestManager.getInstance().getStartOffset().equals("4") || VideoTestManager.getInstance().getStartOffset().equals("9")) {
            preferredCountry = "ALL";
        } else if (VideoTestManager.getInstance().getStartOffset().equals("5")) {
            preferredCountry = "CN";
        } else if (PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.website_test_video_pre_key), "0").equals("4")
                && (!VideoTestManager.getInstance().getStartOffset().equals("4")) && (!VideoTestManager.getInstance().getStartOffset().equals("9"))) {
            preferredCountry = "CN";
        } else if (PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.website_test_video_pre_key), "0").equals("3")
                || PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.website_test_video_pre_key), "0").equals("8")) {
            if (VideoTestManager.getInstance().getStartOffset().equals("6") || VideoTestManager.getInstance().getStartOffset().equals("2")
                    || VideoTestManager.getInstance().getStartOffset().equals("8") || VideoTestManager.getInstance().getStartOffset().equals("3")
                    || VideoTestManager.getInstance().getStartOffset().equals("7") || VideoTestManager.getInstance().getStartOffset().equals("5")
                    || VideoTestManager.getInstance().getStartOffset().equals("1")) {
                preferredCountry = null;
            } else {
                preferredCountry = "ALL";
            }
        }
        return preferredCountry;
    }

    @Override
    public IPInfo call(Context context) {
        this.context = context;
        // Remote lookup is skipped only when the preference is "4" or the start offset is "5", and
        // neither video-server setting is on. In that case an empty IPInfo is used.
        if((!PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.website_test_video_pre_key), "0").equals("4")
                && !VideoTestManager.getInstance().getStartOffset().equals("5"))
               || TestSettingPrefsActivity.shouldUseVideoServer() || TestSettingPrefsActivity.isLocalVideoServer()){
            this.ipInfo = resolveIpInfo();
        }else {
            this.ipInfo = new IPInfo();
        }
        String countryCode = null;
        // With either video-server setting on, no code is forced, so the result always comes from
        // pickCountryCode.
        if (!TestSettingPrefsActivity.isLocalVideoServer() && !TestSettingPrefsActivity.shouldUseVideoServer()) {
            countryCode = getPreferredCountryCode();
        }
        // A forced code overwrites the looked-up one and returns early, skipping pickCountryCode.
        if (countryCode != null) {
            this.ipInfo.setCountryCode(countryCode);
            Log.i(TAG, "GetCountryCodeRunner 得到的手机IP信息为：" + this.ipInfo);
            return this.ipInfo;
        }
        String preferredCountryCode = pickCountryCode(this.ipInfo.getCountryCode(), getLocaleCountryCode());
        this.ipInfo.setCountryCode(preferredCountryCode);
        return this.ipInfo;
    }
}
