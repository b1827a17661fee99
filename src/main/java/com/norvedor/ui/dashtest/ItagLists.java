/*
 * Fixed lookup tables keyed by the itag query value of a video request URL. Eight lists group
 * itags by frame height, and BitrateEstimator, JSInterfaceObject and UrlUtils match against them
 * by exact string membership. The map gives each known itag an encoding name, which
 * JSInterfaceObject turns into a container format. Both are filled when the class is first loaded.
 */
package com.norvedor.ui.dashtest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItagLists {
    /**
     * No entry appears in two height lists, so each tag has one height. Entries are strings, so
     * callers must pass the raw query text, such as "160".
     */
    public static List<String> itag144List = Arrays.asList("17", "160", "278"); // 144p, MPEG-4 Visual, H.264, VP9
    public static List<String> itag240List = Arrays.asList("5", "36","83", "133","242", "92", "132"); // 240p, H.263, MPEG-4 Visual, H.264, VP9
    public static List<String> itag360List = Arrays.asList("18", "34","43", "82", "100", "101", "134", "243", "93");// 360p, H.264, VP8, VP9
    public static List<String> itag480List = Arrays.asList("35","44", "135", "244", "94"); // 480p, H.264, VP8, VP9
    public static List<String> itag720List = Arrays.asList("22","45", "84", "102", "136", "247", "298", "302", "95", "120"); // 720p, H.264, VP8, VP9
    public static List<String> itag1080List = Arrays.asList("37", "46","85", "137", "248", "299", "303", "96"); // 1080p, H.264, VP8, VP9
    public static List<String> itag1440List = Arrays.asList("264", "271", "308"); // 1440p, H.264, VP9
    /**
     * JSInterfaceObject uses this group for the "highres" quality and the "4k" label, but
     * BitrateEstimator has no size for it.
     */
    public static List<String> itag2160List = Arrays.asList("138", "266", "272", "313", "315"); // 2160p/4K, H.264, VP9
    /**
     * Keys that are in no height list (6, 13, 38, 127, 128, 151) still get an encoding here. A
     * caller that only consults the map gets a name but no height for them.
     */
    public static Map<String, String> itagEncodingMap = new HashMap<String, String>(); // Itag编码映射
    
    static {
        // JSInterfaceObject treats only the exact value "H.264" as mp4 and every other value,
        // including "N/A", as webm, so the spelling of these strings matters.
        itagEncodingMap.put("5", "Sorenson H.263");
        itagEncodingMap.put("6", "Sorenson H.263");
        itagEncodingMap.put("13", "MPEG-4 Visual");
        itagEncodingMap.put("17", "MPEG-4 Visual");
        itagEncodingMap.put("18", "H.264");
        itagEncodingMap.put("22", "H.264");
        itagEncodingMap.put("34", "H.264");
        itagEncodingMap.put("35", "H.264");
        itagEncodingMap.put("36", "MPEG-4 Visual");
        itagEncodingMap.put("37", "H.264");
        itagEncodingMap.put("38", "H.264");
        itagEncodingMap.put("43", "VP8");
        itagEncodingMap.put("44", "VP8");
        itagEncodingMap.put("45", "VP8");
        itagEncodingMap.put("46", "VP8");
        itagEncodingMap.put("82", "H.264");
        itagEncodingMap.put("83", "H.264");
        itagEncodingMap.put("84", "H.264");
        itagEncodingMap.put("85", "H.264");
        itagEncodingMap.put("100", "VP8");
        itagEncodingMap.put("101", "VP8");
        itagEncodingMap.put("102", "VP8");
        itagEncodingMap.put("133", "H.264");
        itagEncodingMap.put("134", "H.264");
        itagEncodingMap.put("135", "H.264");
        itagEncodingMap.put("136", "H.264");
        itagEncodingMap.put("137", "H.264");
        itagEncodingMap.put("138", "H.264");
        itagEncodingMap.put("160", "H.264");
        itagEncodingMap.put("242", "VP9");
        itagEncodingMap.put("243", "VP9");
        itagEncodingMap.put("244", "VP9");
        itagEncodingMap.put("247", "VP9");
        itagEncodingMap.put("248", "VP9");
        itagEncodingMap.put("264", "H.264");
        itagEncodingMap.put("266", "H.264");
        itagEncodingMap.put("271", "VP9");
        itagEncodingMap.put("272", "VP9");
        itagEncodingMap.put("278", "VP9");
        itagEncodingMap.put("298", "H.264");
        itagEncodingMap.put("299", "H.264");
        itagEncodingMap.put("302", "VP9");
        itagEncodingMap.put("303", "VP9");
        itagEncodingMap.put("308", "VP9");
        itagEncodingMap.put("313", "VP9");
        itagEncodingMap.put("315", "VP9");
        itagEncodingMap.put("92", "H.264");
        itagEncodingMap.put("93", "H.264");
        itagEncodingMap.put("94", "H.264");
        itagEncodingMap.put("95", "H.264");
        itagEncodingMap.put("96", "H.264");
        itagEncodingMap.put("120", "H.264");
        itagEncodingMap.put("127", "N/A");
        itagEncodingMap.put("128", "N/A");
        itagEncodingMap.put("132", "H.264");
        itagEncodingMap.put("151", "H.264");
    }
}
