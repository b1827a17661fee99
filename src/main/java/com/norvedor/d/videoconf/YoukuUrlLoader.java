/*
 * Chooses a CSV file of video URLs from a site type, a quality string and global config flags,
 * then returns a random sample of the file's first-column URLs as ProfileVideoInfo records.
 * getYoukuUrls picks the file name and passes it to loadRandomUrls. loadRandomUrls calls readFile
 * and parseCsv, then draws rows without replacement. getYoukuUrls then wraps each drawn URL in a
 * record. The static maps siteQualityValues and qualityLabels are filled once at class load and
 * are not read by any method here.
 */
package com.norvedor.d.videoconf;

import android.content.Context;

import au.com.bytecode.opencsv.CSVReader;

import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.filelog.AppLogger;
import com.norvedor.network.AppPaths;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class YoukuUrlLoader{
    public static String baseDir = AppPaths.rootDir;
    /**
     * These are bare file names; readFile resolves them against VideoUrlLoader.configDir. They are
     * public and non-final, so other code can reassign them before a load.
     */
    public static String youku1080File = "youku_url_1080.csv";
    public static String youku1080CuccFile = "youku_url_1080_cucc.csv";
    public static String youku1080HpdFile = "youku_url_1080_hpd.csv";
    public static String youku1080HpdCuccFile = "youku_url_1080_hpd_cucc.csv";
    public static String youku30sUrlFile = "youku_30s_url.csv";

    public static String iqiyi1080File = "iqiyi_url_1080.csv";

    public static String sohu1080File = "sohu_url_1080.csv";

    public static String tencentUqFile = "tencent_url_uq.csv";

    public static String miguUrlFile = "migu_url.csv";
    public static String migu1080File = "migu_url_1080.csv";
    public static String miguUqFile = "migu_url_uq.csv";
    public static String miguHqFile = "migu_url_hq.csv";

    // youku m3u8 url files
    public static String youkuM3u8_1080File = "youku_m3u8_1080.csv";
    public static String youkuM3u8UqFile = "youku_m3u8_uq.csv";

    private static final String TAG = YoukuUrlLoader.class.getName();

    private Context context;

    /**
     * first map key: youku, sohu, iqiyi, tudou, letv...
     * second map key: sq-标清（普清), hq-高清，uq-超清
     */
    public static final Map<String, Map<String, String>> siteQualityValues = new HashMap<String, Map<String, String>>();
    static {
        Map<String, String> youkuValues = new HashMap<String, String>();
        youkuValues.put("sq", "RkxW5qCH5riF");
        youkuValues.put("hq", "6auY5riF");
        youkuValues.put("uq", "6LaF5riF");
        siteQualityValues.put("youku", youkuValues);

        Map<String, String> sohuValues = new HashMap<String, String>();
        sohuValues.put("sq", "5pmu5riF");
        sohuValues.put("hq", "6auY5riF");
        sohuValues.put("uq", "6LaF5riF");
        siteQualityValues.put("sohu", sohuValues);

        Map<String, String> iqiyiValues = new HashMap<String, String>();
        iqiyiValues.put("sq", "5rWB55WF");
        iqiyiValues.put("hq", "6auY5riF");
        iqiyiValues.put("uq", "NzIwUA==");
        siteQualityValues.put("iqiyi", iqiyiValues);

        Map<String, String> tudouValues = new HashMap<String, String>();
        tudouValues.put("sq", "RkxW5qCH5riF");
        tudouValues.put("hq", "6auY5riF");
        tudouValues.put("uq", "6LaF5riF");
        siteQualityValues.put("tudou", tudouValues);

        Map<String, String> letvValues = new HashMap<String, String>();
        letvValues.put("sq", "5qCH5riF");
        letvValues.put("hq", "6auY5riF");
        letvValues.put("uq", "6LaF5riF");
        siteQualityValues.put("letv", letvValues);
    }


    /**
     * Maps a quality code to its display labels. The "hls-" codes carry the M3U8 variants, and
     * "sq" is the only code with two labels.
     */
    public static final Map<String, List<String>> qualityLabels = new HashMap<String, List<String>>();
    static {
        List<String> sqLabels = new ArrayList<String>();
        sqLabels.add("标清");
        sqLabels.add("普清");
        List<String> hqLabels = new ArrayList<String>();
        hqLabels.add("高清");
        List<String> uqLabels = new ArrayList<String>();
        uqLabels.add("超清");

        //for m3u8 url
        List<String> m3u8_sqLabels = new ArrayList<String>();
        m3u8_sqLabels.add("标清_M3U8");
        List<String> m3u8_hqLabels = new ArrayList<String>();
        m3u8_hqLabels.add("高清_M3U8");
        List<String> m3u8_uqLabels = new ArrayList<String>();
        m3u8_uqLabels.add("超清_M3U8");

        qualityLabels.put("sq", sqLabels);
        qualityLabels.put("hq", hqLabels);
        qualityLabels.put("uq", uqLabels);
        qualityLabels.put("hls-sq", m3u8_sqLabels);
        qualityLabels.put("hls-hq", m3u8_hqLabels);
        qualityLabels.put("hls-uq", m3u8_uqLabels);

    }

    public YoukuUrlLoader(){}

    public YoukuUrlLoader(Context context){
        this.context = context;
    }


    /**
     * Reads the whole file as UTF-8 text, appending chunks of up to 600 KiB to res. Because res
     * starts as "" and is only ever appended to, a missing or unreadable file gives "" (after
     * logging) rather than null.
     */
    private String readFile(String file_name) {
        String res = "";
        InputStream is = null;
        try {
            is = new FileInputStream(new File(VideoUrlLoader.configDir + file_name));
            int length = 1024 * 600;
            byte[] temp = new byte[length];
            int amount = 0;
            // read returns -1 at end of stream, and either -1 or 0 ends the loop.
            while ((amount = is.read(temp)) > 0) {
                res += new String(temp, 0, amount, "utf-8");
            }
            is.close();
        } catch (FileNotFoundException e) {
            AppLogger.logError(TAG, "File not found error ", e);
        } catch (IOException e) {
            AppLogger.logError(TAG, "Exception: "+ e, e);
        } finally {
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // whatever was read so far is returned, even on other failures
            return res;
        }
    }

    /**
     * Returns up to amount first-column URLs from distinct rows, drawn in random order. It returns
     * null when the file yields no data rows, and an empty list when amount is 0 or less. Rows
     * whose URL is shorter than 8 or longer than 1000 characters are dropped but still use up a
     * draw. So 5 rows with amount 3 give at most 3 URLs, and fewer if skipped rows exhaust the
     * list.
     */
    private ArrayList<String> loadRandomUrls(int amount, String fileName){
        ArrayList<String> resultUrls = null;
        String csvcontent = readFile(fileName);
        if (csvcontent != null) {
            AppLogger.log(TAG, "read file success, start parse youku url, csvcontent size: "
                    + csvcontent.length());
            ArrayList<String[]> rawUrls = parseCsv(csvcontent);
            if (rawUrls == null || rawUrls.size() == 0) {
                return resultUrls;
            }
            // Seeded from the clock, so each call draws a different order.
            Random rand = new Random(System.currentTimeMillis());
            int count = rawUrls.size();
            resultUrls = new ArrayList<String>();
            while (rawUrls.size() > 0 && resultUrls.size() < amount) {
                int index = rand.nextInt(rawUrls.size()); // [0, rawUrls.size()-1]
                // count begins at the row count and drops by one per draw, matching rawUrls.size()
                // at every call. Whatever getFixedValue returns is used directly as the index into
                // rawUrls.
                index = TestSettingPrefsActivity.getFixedValue(index, count);
                count--;
                String url = rawUrls.get(index)[0];
                if (url.length() <= 1000 && url.length() >= 8) {
                    resultUrls.add(url);
                    AppLogger.log(TAG, "read file success, select url: " + url);
                }
                // Removing the drawn row prevents repeats and guarantees the loop ends once the
                // rows run out.
                rawUrls.remove(index);
            }
        }
        return resultUrls;
    }

    /**
     * parse the CSV strings to obtain a list of rows. Each row is an array of strings.
     */
    private ArrayList<String[]> parseCsv(String csvContent){
        ArrayList<String[]> resultSet = null;
        try {
            CSVReader reader = new CSVReader(new InputStreamReader(new ByteArrayInputStream(csvContent.getBytes())));
            resultSet = (ArrayList<String[]>) reader.readAll(); // includes the first line (removed below)
            // The first row is treated as a header and dropped, so a header-only file gives null.
            // For empty content, readAll returns an empty list and remove(0) throws. The finally
            // block then returns that empty list, which loadRandomUrls handles the same way as
            // null.
            resultSet.remove(0);
            if (resultSet.size() == 0) {
                resultSet = null;
            }
        } catch (IOException e) {
            AppLogger.logError(TAG, "parse csv string failed: ", e);
        } finally {
            // any other failure still returns what was parsed so far
            return resultSet;
        }
    }

    /**
     * Type selects the file: 1 gives iqiyi1080File, 2 gives tencentUqFile, 6 gives a file chosen
     * from quality, 0 gives youku1080HpdFile, and any other value gives youku1080File. Every
     * record is tagged with website "youku" and the given quality whatever the type. The result is
     * empty, never null, when nothing loads.
     */
    public ArrayList<ProfileVideoInfo> getYoukuUrls(String quality, int amount, int type) {
        ArrayList<ProfileVideoInfo> urls = new ArrayList<ProfileVideoInfo>();
        String fileName;
        if(type == 1){
            fileName = iqiyi1080File;
        }else if(type == 2){
            fileName = tencentUqFile;
        }else if(type == 6){
            // Checks "1080", then "uq", then "hq", so "hq" picks miguHqFile and anything else
            // falls through to miguUrlFile. quality must be non-null for type 6.
            fileName = quality.contains("1080") ? migu1080File : (quality.contains("uq") ? miguUqFile :
                (quality.contains("hq") ? miguHqFile : miguUrlFile));
        }else{
            if(type == 0){
                fileName = youku1080HpdFile;
                // The 30-second file replaces the default only when probing is off and 30s mode is
                // on. The secure auto-sync check runs afterwards, so it wins when both conditions
                // hold.
                if (!Config.enableProbeX && TestSettingPrefsActivity.isDuration30sMode()) {
                    fileName = youku30sUrlFile;
                }
                if(Config.useSecure && Config.enableAutoSync){
                    fileName = youku1080HpdCuccFile;
                }
            }else {
                fileName = youku1080File;
                if (!Config.enableProbeX && TestSettingPrefsActivity.isDuration30sMode()) {
                    fileName = youku30sUrlFile;
                }
                if(Config.useSecure && Config.enableAutoSync){
                    fileName = youku1080CuccFile;
                }
            }
        }
        ArrayList<String> originalUrls = loadRandomUrls(amount, fileName);
        // loadRandomUrls returns null when the file has no data rows; in that case the empty list
        // is returned.
        if (originalUrls != null) {
            for (String orignal : originalUrls) {
                ProfileVideoInfo vinfo = new ProfileVideoInfo();
                vinfo.setQuality(quality);
                vinfo.setOriginalUrl(orignal);
                vinfo.setWebsiteName("youku");
                urls.add(vinfo);
            }
        }
        return urls;
    }
}
