package com.taldevio.new_ui.profiles;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads case files: the list of case files in a directory, and the lines of one case file.
 */
public class CaseListParser {

    private static final String TAG = CaseListParser.class.getName();

    /**
     * Returns the directory, or null when it does not exist.
     */
    public static File toFile(String dir) {
        File file = new File(dir);
        return file.isDirectory() ? file : null;
    }

    /**
     * One row per file of the directory ending in "." + ext, with "fileName" and "filePath".
     */
    public static List<Map<String, String>> parseEntries(File dir, String ext) {
        List<Map<String, String>> entries = new ArrayList<Map<String, String>>();
        File[] files = dir.listFiles();
        if (files == null) {
            return entries;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith("." + ext)) {
                Map<String, String> entry = new HashMap<String, String>();
                entry.put("fileName", file.getName());
                entry.put("filePath", file.getAbsolutePath());
                entries.add(entry);
            }
        }
        return entries;
    }

    /**
     * The lines of the case file, in order; empty when the file cannot be read.
     */
    public static ArrayList<String> readCaseList(String filePath) {
        ArrayList<String> lines = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            Log.i(TAG, "读取用例文件失败：" + filePath, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return lines;
    }
}
