/*
 * Screen where the user picks a region and an operator test activity before the main screen opens.
 * onCreate restores the country, province and city labels from preferences, starts location, and
 * starts one worker that fetches the activity JSON and another that writes a large random file.
 * parseActivities turns the JSON into display labels and setActivityList stores them, then posts a
 * message so the list adapter is rebuilt; region changes from AreaChangeListener or MessageHandler
 * rerun that parse. On confirm, applySelectedActivity maps the chosen label back to its code and
 * copies that activity's and area's settings from the same JSON into VideoTestManager.
 */
package com.taldevio.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.ralverix.uistatesImpl.SpeedTestController;
import com.taldevio.AppManager;
import com.taldevio.Config;
import com.taldevio.new_ui.ActivitySelectAdapter;
import com.taldevio.new_ui.AreaDialog;
import com.taldevio.new_ui.MainActivity;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.core.data.location.AddressInfo;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.analytics.agent.AnalyticsAgent;
import com.norvedor.network.AreaDataProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import mlab.android.speedvideo.operator.R;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The listeners, handler and worker tasks in this package keep a reference to this activity and
 * read and write its package-private fields directly.
 */
public class ActivitySelectDialog extends Activity {
    static final String TAG = ActivitySelectDialog.class.getName();
    RelativeLayout provinceLayout;
    RelativeLayout cityLayout;
    RelativeLayout countryLayout;
    TextView provinceText;
    TextView cityText;
    TextView countryText;
    private TextView confirmButton;
    ListView activityListView;
    ActivitySelectAdapter activityAdapter;
    /**
     * Maps each display label to its position in the last list given to setActivityList. It is
     * filled in reverse and read by the adapter and by ConfirmClickListener to check the saved
     * choice.
     */
    HashMap<String, Integer> activityMap;
    /**
     * True for two seconds after the first back press; a second press in that window exits the
     * app.
     */
    boolean exitPending = false;
    Context context;
    LocationClient locationClient;
    /**
     * Static, so every instance shares it; MessageHandler reads it on message 2 to fill the region
     * labels.
     */
    public static AddressInfo addressInfo;
    String primaryUrl = "https://www.qoe-portal.example/remoteqoe/global_center_new/WebApiOperatorActivities/queryNewOperatorActivities1";
    String fallbackUrl = "https://203.0.113.4/remoteqoe/global_center_new/WebApiOperatorActivities/queryNewOperatorActivities1";
    /**
     * Raw reply from the last fetch, read by parseActivities and applySelectedActivity; callers
     * check it for null or empty before parsing.
     */
    String activityJson;
    boolean locating = false;
    /**
     * Set true when a non-empty list is stored; ConfirmClickListener requires it and also flips it
     * while checking the saved choice.
     */
    boolean activityReady = false;
    /**
     * Set true on the first non-empty list and never set back to false in this class. While it is
     * true, ActivityListFetcher and message 2 skip reparsing, but AreaChangeListener still
     * reparses.
     */
    boolean areaResolved = false;
    private int uid = 0;
    /**
     * Handles what 1 (clear exitPending), 2 (apply addressInfo to the labels) and 3 (rebuild the
     * list adapter).
     */
    Handler messageHandler = new MessageHandler(this);

    /**
     * Returns null when the text has no "province" anywhere, and setActivityList then clears the
     * map. Otherwise it walks each area object, derives a region key from the labels, and collects
     * labels from the activity_list of every area key that key contains. A JSON error stops the
     * walk but keeps what was gathered, and an empty result becomes the single OprText2 label, so
     * a non-null return is never empty.
     */
    List parseActivities(String jsonString) {
        List activityList;
        if (!jsonString.contains("province")) {
            activityList = null;
        } else {
            activityList = new ArrayList();

            try {
                JSONObject data = new JSONObject(jsonString);
                JSONArray provinceArray = data.getJSONArray("province");

                for(int i = 0; i < provinceArray.length(); ++i) {
                    JSONObject area = provinceArray.getJSONObject(i);
                    Iterator iterator = area.keys();

                    while(iterator.hasNext()) {
                        String key = "" + iterator.next();
                        // The region key is rebuilt for every area key from the current label
                        // texts; a country label containing "thailand", in any case, replaces the
                        // province with "th".
                        String name = provinceText.getText().toString();
                        if (countryText.getText().toString() != null && countryText.getText().toString().toLowerCase().contains("thailand")) {
                            name = "th";
                        }

                        // Map the selected region to the key used in the server response
                        if (name != null) {
                            String city = cityText.getText().toString();
                            if (name.contains("山东")) {
                                // Example: province "山东省" with city "青岛市" misses the first list
                                // and hits the second, giving "sd2". An empty city is contained in
                                // any string and gives "sd1". A Shandong city in neither list
                                // leaves the full province text as the key.
                                if (city != null && "济南市泰安市德州市聊城市菏泽市济宁市枣庄市临沂市日照市淄博市东营市滨州市莱芜市".contains(city)) {
                                    name = "sd1";
                                } else if (city != null && "威海市青岛市烟台市潍坊市".contains(city)) {
                                    name = "sd2";
                                }
                            } else if (name.contains("上海")) {
                                name = "sh";
                            } else if (name.contains("福建")) {
                                name = "fj";
                            } else if (name.contains("天津")) {
                                name = "tj";
                            }
                        }

                        // Containment, not equality: region key "sd1" matches area keys "sd1" and
                        // "sd", and an unmapped province text matches any key that occurs inside
                        // it.
                        if (name != null && name.contains(key)) {
                            JSONArray activityArray = area.getJSONObject(key).getJSONArray("activity_list");

                            for(int kk = 0; kk < activityArray.length(); ++kk) {
                                name = activityArray.getString(kk);
                                // Object entries contain a colon; plain entries are simple activity codes
                                if (name != null && !name.equals("v") && !name.equals("s") && name.contains(":")) {
                                    JSONObject activityDetail = activityArray.getJSONObject(kk);
                                    if (activityDetail != null && activityDetail.names() != null && activityDetail.names().length() > 0) {
                                        // The first name in the object is the activity code. fj1,
                                        // fj2, fj3 and th1 become localized labels, and any other
                                        // code is listed as is.
                                        String actID = activityDetail.names().getString(0);
                                        if (actID != null) {
                                            if (actID.equals("fj1")) {
                                                actID = this.getString(R.string.OprFujian_480);
                                            } else if (actID.equals("fj2")) {
                                                actID = this.getString(R.string.OprFujian_720);
                                            } else if (actID.equals("fj3")) {
                                                actID = this.getString(R.string.OprFujian_1080);
                                            } else if (actID.equals("th1")) {
                                                actID = this.getString(R.string.OprText1);
                                            }

                                            activityList.add(actID);
                                        }
                                    }
                                } else {
                                    name = activityArray.getString(kk);
                                    if (name != null) {
                                        // Plain "s" and "v" become the OprText3 and OprText2
                                        // labels, and other plain strings are listed unchanged.
                                        // applySelectedActivity reverses these mappings by text,
                                        // so the label texts must stay distinct.
                                        if (name.equals("s")) {
                                            name = this.getString(R.string.OprText3);
                                        } else if (name.equals("v")) {
                                            name = this.getString(R.string.OprText2);
                                        }

                                        activityList.add(name);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Also reached after a JSON error with nothing collected, for example an area whose
            // activity_list is missing.
            if (activityList.size() == 0) {
                activityList.add(this.getString(R.string.OprText2));
            }
        }

        return activityList;
    }

    /**
     * Creates a new location client on each call and registers DialogLocationListener. It starts
     * the client with GPS on, bd09ll coordinates and a 1000 ms scan interval, then starts a
     * DialogTimeoutThread owned by this dialog.
     */
    private void startLocation() {
        this.locationClient = new LocationClient(this.context);
        DialogLocationListener myListener = new DialogLocationListener(this);
        this.locationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        this.locationClient.setLocOption(option);
        this.locationClient.start();
        DialogTimeoutThread timeout = new DialogTimeoutThread(this, "stop baidu location");
        timeout.start();
    }

    /**
     * Reverses the parseActivities label mapping, for example turning the OprFujian_720 label into
     * "fj2"; unknown labels pass through as codes. It pushes the code and the region labels into
     * VideoTestManager. When the JSON has "province", it resets the test settings to defaults and
     * then overrides them from the matching activity and area. Null or empty input does nothing.
     */
    final void applySelectedActivity(String activityID) {
        if (activityID != null && !activityID.equals("")) {
            if (activityID.equals(this.getString(R.string.OprFujian_480))) {
                activityID = "fj1";
            } else if (activityID.equals(this.getString(R.string.OprFujian_720))) {
                activityID = "fj2";
            } else if (activityID.equals(this.getString(R.string.OprFujian_1080))) {
                activityID = "fj3";
            } else if (activityID.equals(this.getString(R.string.OprText1))) {
                activityID = "th1";
            } else if (activityID.equals(this.getString(R.string.OprText3))) {
                activityID = "s";
            } else if (activityID.equals(this.getString(R.string.OprText2))) {
                activityID = "v";
            }

            // Only code "s" gives result code 1; every other code, including unmapped ones, gives
            // 0.
            if (activityID.equals("s")) {
                VideoTestManager.getInstance().setResultCode(1);
            } else {
                VideoTestManager.getInstance().setResultCode(0);
            }

            // The label texts go to these setters as they stand, so the "请选择" placeholder is
            // passed too.
            VideoTestManager.getInstance().setSim(this.countryText.getText().toString());
            VideoTestManager.getInstance().setNetworkOperator(this.provinceText.getText().toString());
            VideoTestManager.getInstance().setCellId(this.cityText.getText().toString());
            VideoTestManager.getInstance().setCountry(activityID);
            if (this.activityJson.contains("province")) {
                try {
                    JSONObject data = new JSONObject(this.activityJson);
                    // Read from the top level and set only when present. A value that is not an
                    // integer throws, and every setter below is then skipped.
                    if (this.activityJson.contains("download_thread_num")) {
                        VideoTestManager.getInstance().setMtu(Integer.parseInt(data.getString("download_thread_num")));
                    }

                    if (this.activityJson.contains("upload_thread_num")) {
                        VideoTestManager.getInstance().setThreadCount(Integer.parseInt(data.getString("upload_thread_num")));
                    }

                    // Defaults are applied before the search, so they remain when no area matches
                    // the region key or the activity code is not found.
                    VideoTestManager.getInstance().setOutputFile("");
                    VideoTestManager.getInstance().setDataUsage("1080P");
                    VideoTestManager.getInstance().setSignalStrength("1");
                    VideoTestManager.getInstance().setRetryCount("4");
                    VideoTestManager.getInstance().setTimeoutSeconds("30");
                    VideoTestManager.getInstance().setDnsServers((String[])null);
                    VideoTestManager.getInstance().setHostList((String[])null);
                    VideoTestManager.getInstance().setRoutes((String[])null);
                    VideoTestManager.getInstance().setWifiOnly(false);
                    VideoTestManager.getInstance().setMobileOnly(false);
                    JSONArray provinceArray = data.getJSONArray("province");

                    for(int i = 0; i < provinceArray.length(); ++i) {
                        JSONObject area = provinceArray.getJSONObject(i);
                        Iterator iterator = area.keys();

                        while(iterator.hasNext()) {
                            String key = "" + iterator.next();
                            // Same key derivation and containment match as parseActivities, so
                            // with unchanged labels the same areas match as when the list was
                            // built.
                            String name = this.provinceText.getText().toString();
                            if (this.countryText.getText().toString() != null && this.countryText.getText().toString().toLowerCase().contains("thailand")) {
                                name = "th";
                            }

                            if (name != null) {
                                String city = this.cityText.getText().toString();
                                if (name.contains("山东")) {
                                    if (city != null && "济南市泰安市德州市聊城市菏泽市济宁市枣庄市临沂市日照市淄博市东营市滨州市莱芜市".contains(city)) {
                                        name = "sd1";
                                    } else if (city != null && "威海市青岛市烟台市潍坊市".contains(city)) {
                                        name = "sd2";
                                    }
                                } else if (name.contains("上海")) {
                                    name = "sh";
                                } else if (name.contains("福建")) {
                                    name = "fj";
                                } else if (name.contains("天津")) {
                                    name = "tj";
                                }
                            }

                            if (name != null && name.contains(key)) {
                                JSONObject activityObject = area.getJSONObject(key);
                                JSONArray arraykey = activityObject.getJSONArray("activity_list");

                                for(int index = 0; index < arraykey.length(); ++index) {
                                    String activityName = arraykey.getString(index);
                                    // Only object entries are searched, so plain "v" and "s" keep
                                    // the defaults set above.
                                    if (activityName != null && !activityName.equals("v") && !activityName.equals("s") && activityName.contains(":")) {
                                        JSONObject selectActivity = arraykey.getJSONObject(index);
                                        // The lookup uses the code, so it depends on the reverse
                                        // mapping above rather than on the display label.
                                        if (selectActivity != null && selectActivity.has(activityID)) {
                                            selectActivity = selectActivity.getJSONObject(activityID);
                                            if (selectActivity != null) {
                                                String code;
                                                // Each of u, r, t, c and l overrides one setting and
                                                // falls back to its default when absent; values pass
                                                // through as strings.
                                                if (selectActivity.has("u")) {
                                                    code = selectActivity.getString("u");
                                                    VideoTestManager.getInstance().setOutputFile(code);
                                                } else {
                                                    VideoTestManager.getInstance().setOutputFile("");
                                                }

                                                if (selectActivity.has("r")) {
                                                    String rate = selectActivity.getString("r");
                                                    VideoTestManager.getInstance().setDataUsage(rate);
                                                } else {
                                                    VideoTestManager.getInstance().setDataUsage("1080P");
                                                }

                                                if (selectActivity.has("t")) {
                                                    String timeout = selectActivity.getString("t");
                                                    VideoTestManager.getInstance().setSignalStrength(timeout);
                                                } else {
                                                    VideoTestManager.getInstance().setSignalStrength("1");
                                                }

                                                if (selectActivity.has("c")) {
                                                    code = selectActivity.getString("c");
                                                    VideoTestManager.getInstance().setRetryCount(code);
                                                } else {
                                                    VideoTestManager.getInstance().setRetryCount("4");
                                                }

                                                if (selectActivity.has("l")) {
                                                    code = selectActivity.getString("l");
                                                    VideoTestManager.getInstance().setTimeoutSeconds(code);
                                                } else {
                                                    VideoTestManager.getInstance().setTimeoutSeconds("30");
                                                }
                                            }
                                        }
                                    }
                                }

                                // Area-level settings apply after the activity loop, once for each
                                // matching area, so when several areas match, the last one wins.
                                String activityName;
                                if (activityObject.has("video_ip")) {
                                    activityName = activityObject.getString("video_ip");
                                    if (activityName != null && !activityName.equals("")) {
                                        // A comma-separated value is split, so "a,b" gives two
                                        // entries; an empty or missing value sets null. A
                                        // non-empty video_ip also stores LocalVideoServer as
                                        // false.
                                        VideoTestManager.getInstance().setDnsServers(activityName.split(","));
                                        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("LocalVideoServer", false).apply();
                                    } else {
                                        VideoTestManager.getInstance().setDnsServers((String[])null);
                                    }
                                } else {
                                    VideoTestManager.getInstance().setDnsServers((String[])null);
                                }

                                if (activityObject.has("n")) {
                                    activityName = activityObject.getString("n");
                                    if (activityName != null && !activityName.equals("")) {
                                        VideoTestManager.getInstance().setHostList(activityName.split(","));
                                    } else {
                                        VideoTestManager.getInstance().setHostList((String[])null);
                                    }
                                } else {
                                    VideoTestManager.getInstance().setHostList((String[])null);
                                }

                                if (activityObject.has("upload_ip")) {
                                    activityName = activityObject.getString("upload_ip");
                                    if (activityName != null && !activityName.equals("")) {
                                        VideoTestManager.getInstance().setRoutes(activityName.split(","));
                                    } else {
                                        VideoTestManager.getInstance().setRoutes((String[])null);
                                    }
                                } else {
                                    VideoTestManager.getInstance().setRoutes((String[])null);
                                }

                                // Only the exact string "1" turns the flag on; any other value or
                                // a missing key turns it off.
                                if (activityObject.has("d")) {
                                    String wity = activityObject.getString("d");
                                    if (wity != null && wity.equals("1")) {
                                        VideoTestManager.getInstance().setWifiOnly(true);
                                    } else {
                                        VideoTestManager.getInstance().setWifiOnly(false);
                                    }
                                } else {
                                    VideoTestManager.getInstance().setWifiOnly(false);
                                }

                                // This area-level "r" is separate from the activity-level "r" read
                                // above for the data usage value.
                                if (activityObject.has("r")) {
                                    String moby = activityObject.getString("r");
                                    if (moby != null && moby.equals("1")) {
                                        VideoTestManager.getInstance().setMobileOnly(true);
                                    } else {
                                        VideoTestManager.getInstance().setMobileOnly(false);
                                    }
                                } else {
                                    VideoTestManager.getInstance().setMobileOnly(false);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Upper-cases the country ISO from CellInfoHelper, so "cn" becomes "CN"; a null result passes
     * through as null.
     */
    final String getSimCountryCode() {
        String simCountry = CellInfoHelper.getInstance().getCountryIso(this.context);
        if (simCountry != null) {
            simCountry = simCountry.toUpperCase();
        }

        return simCountry;
    }

    /**
     * Builds the file only when it does not exist: 100 appended writes of 1048576 random bytes
     * give 104857600 bytes. Only existence is checked, so an existing file of any size is kept.
     * Write errors reach the caller as IOException.
     */
    final void createRandomFile() throws IOException {
        File fileName = new File(SpeedTestController.storageDir + "random100.txt");
        if (!fileName.exists()) {
            File filePath = fileName.getParentFile();
            // mkdirs returns false when the directory already exists, so the isDirectory check
            // keeps that case out of the log.
            if (filePath != null && !filePath.mkdirs() && !filePath.isDirectory()) {
                Log.d(TAG, "genRandom100MBFile filePath create failed");
            }

            // One buffer is refilled on each pass, so memory use stays at 1 MiB while the file
            // grows.
            Random rand = new Random();
            int count = 1048576;
            byte[] b = new byte[count];

            for(int i = 0; i < 100; ++i) {
                rand.nextBytes(b);
                FileUtils.writeByteArrayToFile(fileName, b, true);
            }
        }

    }

    private int getUid() {
        return android.os.Process.myUid();
    }

    /**
     * A non-empty list becomes the label-to-index map, marks the area resolved and the list ready,
     * and posts message 3 so the adapter is rebuilt on the handler's thread. A null or empty list
     * clears the map and the ready flag but leaves areaResolved unchanged.
     */
    public void setActivityList(List activityList) {
        if (activityList != null && activityList.size() > 0) {
            this.areaResolved = true;
            this.activityMap = new LinkedHashMap();

            int num;
            // Filling from the end reverses the order: [A, B, C] gives C=2, B=1, A=0. A duplicate
            // keeps its first insertion spot but takes the lowest index, because that put runs
            // last: [A, B, A] gives A=0, B=1.
            for(num = activityList.size() - 1; num >= 0; --num) {
                String activityName = (String)activityList.get(num);
                this.activityMap.put(activityName, num);
            }

            this.activityReady = true;
            this.messageHandler.sendEmptyMessageDelayed(3, 0L);
        } else {
            if (this.activityMap != null) {
                this.activityMap.clear();
            }

            this.activityReady = false;
        }

    }

    /**
     * Left empty so the default back action does not close this screen; exit goes through the
     * double press in onKeyDown.
     */
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // With QUIC off this screen is skipped.
        if (!Config.enableQuic) {
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(i);
            this.finish();
        } else {
            (new Thread(new GenRandomFileTask(this))).start();
            this.uid = this.getUid();
            // True when this uid has sent no bytes yet, or when the platform returns a negative
            // value because it does not support the count.
            Config.skipWarmup = TrafficStats.getUidTxBytes(this.uid) <= 0L;
            this.requestWindowFeature(1);
            this.setContentView(R.layout.activity_select_layout);
            this.countryLayout = this.findViewById(R.id.country);
            this.countryLayout.setOnClickListener(new CountryClickListener(this));
            this.provinceLayout = this.findViewById(R.id.province);
            this.provinceLayout.setOnClickListener(new ProvinceClickListener(this));
            this.cityLayout = this.findViewById(R.id.city);
            this.cityLayout.setOnClickListener(new CityClickListener(this));
            this.countryText = this.findViewById(R.id.selectCountry);
            this.provinceText = this.findViewById(R.id.provinceValue);
            this.cityText = this.findViewById(R.id.cityValue);
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            // Restores the saved names, with "请选择" as the placeholder when nothing was saved;
            // parseActivities treats that placeholder like any other province text.
            String countryName = mPrefs.getString("AREA_COUNTRY_NAME", "请选择");
            String provinceName = mPrefs.getString("AREA_PROVINCE_NAME", "请选择");
            String cityName = mPrefs.getString("AREA_CITY_NAME", "请选择");
            this.countryText.setText(countryName);
            this.provinceText.setText(provinceName);
            this.cityText.setText(cityName);
            // Location and area data start before the fetch thread, so the labels may change while
            // the JSON is still loading.
            this.startLocation();
            AreaDataProvider.getInstance().init();
            AreaDataProvider.getInstance().start();
            this.confirmButton = this.findViewById(R.id.confirmBtn);
            this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
            this.activityListView = this.findViewById(R.id.activityList);
            this.activityListView.setCacheColorHint(0);
            this.activityListView.setChoiceMode(1);
            (new Thread(new ActivityListFetcher(this))).start();
            // Static, so region picks from any AreaDialog reach the instance created last.
            AreaDialog.listener = new AreaChangeListener(this);
        }
    }

    /**
     * Handles only the back key and always returns false. The first press shows a toast and
     * schedules message 1 in 2000 ms to clear exitPending. A second press before then notifies
     * AnalyticsAgent, exits through AppManager and calls System.exit(0).
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyCode: " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!this.exitPending) {
                this.exitPending = true;
                Toast.makeText(this, this.getString(R.string.press_again_to_stop), Toast.LENGTH_SHORT).show();
                this.messageHandler.sendEmptyMessageDelayed(1, 2000L);
            } else {
                AnalyticsAgent.onKillProcess(ActivitySelectDialog.this);
                AppManager.getInstance().exitApp(this);
                System.exit(0);
            }
        }

        return false;
    }
}
