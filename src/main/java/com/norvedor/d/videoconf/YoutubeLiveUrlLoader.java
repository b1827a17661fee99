/*
 * Picks one URL at random from the live-stream CSV file under vidUrlConfDir. getLiveUrl reads the
 * file with readFile, splits it into rows with parseCsv and returns the first column of one chosen
 * row. It returns null when no rows were parsed.
 */
package com.norvedor.d.videoconf;

import au.com.bytecode.opencsv.CSVReader;

import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.filelog.AppLogger;
import com.norvedor.network.AppPaths;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class YoutubeLiveUrlLoader {
    public static String baseDir = AppPaths.rootDir;
    public static String youtubeLive1080File = "youtube_live_1080.csv";
    public static final String TAG = YoutubeUrlChecker.class.getName();
    /**
     * Evaluated once at class load from AppPaths.rootDir; readFile prefixes every file name with
     * it.
     */
    public static String vidUrlConfDir = AppPaths.rootDir + "syncFiles/VideoUrlConf/";

    /**
     * parse the CSV strings to obtain a list of rows. Each row is an array of strings.
     */
    private ArrayList<String[]> parseCsv(String csvContent){
        ArrayList<String[]> resultSet = null;
        try {
            CSVReader reader = new CSVReader(new InputStreamReader(new ByteArrayInputStream(csvContent.getBytes())));
            // No header row is dropped here, so the first line of the file is a candidate URL like
            // any other.
            resultSet = (ArrayList<String[]>) reader.readAll();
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
     * Reads the file in 600 KiB UTF-8 chunks. A missing or unreadable file is logged and gives ""
     * rather than null.
     */
    private String readFile(String file_name) {
        String res = "";
        InputStream is = null;
        try {
            is = new FileInputStream(new File(vidUrlConfDir + file_name));
            int length = 1024 * 600;
            byte[] temp = new byte[length];
            int amount = 0;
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

    public String getLiveUrl() {
        String result = null;
        String csvcontent = readFile(youtubeLive1080File);
        if (csvcontent != null) {
            AppLogger.log(TAG, "read file success, start get youtube live url, csvcontent size: " + csvcontent.length());
            ArrayList<String[]> rawUrls = parseCsv(csvcontent);
            if (rawUrls == null || rawUrls.size() == 0) {
                return result;
            }
            Random rand = new Random(System.currentTimeMillis());
            int count = rawUrls.size();
            // count is at least 1 here because an empty or null row list returned early above.
            int index = rand.nextInt(count); // [0, rawUrls.size()-1]
            // The value from getFixedValue replaces the random pick and is used directly as the
            // row index.
            index = TestSettingPrefsActivity.getFixedValue(index, count);
            result = rawUrls.get(index)[0];
        }
        return result;
    }
}
