/*
 * Turns text lines into ProfileVideoInfo records, one per line, and adds a record for every line
 * even when its size or duration can't be read. The first space-separated token becomes the
 * original URL, an optional second token is a size in MiB stored as bytes, and an optional third
 * token is a duration in seconds stored as milliseconds. isNumeric decides whether each conversion
 * happens at all.
 */
package com.norvedor.d.videoconf;

import com.norvedor.ui.profile.ProfileVideoInfo;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class UrlListParser {

    public static ArrayList<ProfileVideoInfo> parseLines(ArrayList<String> lines){
        ArrayList<ProfileVideoInfo> urlList = new ArrayList<ProfileVideoInfo>();
        for (String line : lines) {
            // each line has one or more items, separated by space.
            // Web url
            // video size in MiB
            // video duration in s
            String[] items = line.split("[ ]+");
            ProfileVideoInfo vinfo  = new ProfileVideoInfo();
            if (items != null) {
                if (items.length >= 1) { // video url
                    vinfo.setOriginalUrl(items[0]);
                }
                if (items.length >= 2) { // video size
                    String size = items[1];
                    // Removes every "mb" regardless of case, so "12.5MB" becomes "12.5".
                    if (size != null && size.toLowerCase().contains("mb")) {
                        size = size.toLowerCase().replace("mb", "");
                    }
                    if (isNumeric(size)) {
                        float size_f = Float.parseFloat(size);
                        // Example: 12.5 MiB * 1024 * 1024 = 13107200, which is stored as the
                        // string "13107200".
                        long size_l = Math.round(size_f * 1024 * 1024);
                        vinfo.setSize(size_l+"");
                    }
                }
                if (items.length >= 3) {// get duration
                    String duration = items[2];
                    if (duration != null && duration.toLowerCase().contains("s")) {
                        // Example: "3.5S" becomes "3.5", which gives 3500 ms below.
                        duration = duration.toLowerCase().replace("s", "");
                    }
                    if (isNumeric(duration)) {
                        float duration_f = Float.parseFloat(duration);
                        vinfo.setDuration(Math.round(duration_f * 1000)); // we use milliseconds
                    }
                }
                urlList.add(vinfo);
            }
        }
        return urlList;
    }

    public static boolean isNumeric(String line){
        // Only unsigned digits with an optional fractional part pass. "10" and "10.5" match, while
        // "-1", ".5", "1e3" and "" do not.
        Pattern pattern = Pattern.compile("^\\d+(\\.\\d+)?$");
        return pattern.matcher(line).matches();
    }
}
