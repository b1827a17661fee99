package com.norvedor.network;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 本地保存的视频大小和时长, 一行一个视频: url \t size \t duration
 */
public class LocalVideoCache {

    private final File file = new File(AppPaths.rootDir + "videoSizeCache.txt");

    public boolean contains(String url) {
        return load(url) != null;
    }

    /**
     * Returns {size, duration} for the url, or null when it is not cached.
     */
    public String[] load(String url) {
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\t");
                if (parts.length == 3 && parts[0].equals(url)) {
                    return new String[]{parts[1], parts[2]};
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Appends {url, size, duration}.
     */
    public void save(String[] entry) {
        file.getParentFile().mkdirs();
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(entry[0] + "\t" + entry[1] + "\t" + entry[2] + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
