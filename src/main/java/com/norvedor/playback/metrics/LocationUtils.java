/*
 * Static helpers for video entities. resolveLocation parses three coordinate pairs from a
 * VideoInfo and returns the first usable pair as {latitude, longitude}, or null when none is
 * usable.
 */
package com.norvedor.playback.metrics;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;

public class LocationUtils {
    /**
     * Unparsable input, including null, and values outside -180..180 become 0, which callers treat
     * as missing.
     */
    private static double parseCoordinate(String value)
    {
        try
        {
            Double d = Double.parseDouble(value);
            // ex. 2147483647
            if (d > 180.0 || d < -180.0)
            {
                d = 0.0;
            }
            return d;
        }
        catch (Exception ex)
        {
            return 0;
        }
    }

    public static boolean isVideoPresent(POVideo video)
    {
        return (video != null);
    }

    public static double[] resolveLocation(VideoInfo video)
    {
        double lat_gps = parseCoordinate(video.getGpsLatitude());
        double lng_gps = parseCoordinate(video.getGpsLongitude());
        double lat_baidu = parseCoordinate(video.getLatBaidu());
        double lng_baidu = parseCoordinate(video.getLonBaidu());
        double lat_gaode = parseCoordinate(video.getLatGaode());
        double lng_gaode = parseCoordinate(video.getLonGaode());
        // A GPS pair counts only when both parts are non-zero: lat 31.2 with an unparsable lng is
        // cleared to 0,0 and falls through.
        if (lat_gps == 0 || lng_gps == 0) {
            lat_gps = 0;
            lng_gps = 0;
        }
        // Fallback order is GPS, then getLatBaidu/getLonBaidu, then getLatGaode/getLonGaode; once
        // a pair is taken, lat_gps is non-zero and later steps are skipped.
        if (lat_gps == 0 && lat_baidu != 0 && lng_baidu != 0) {
            lat_gps = lat_baidu;
            lng_gps = lng_baidu;
        }

        if (lat_gps == 0 && lat_gaode != 0 && lng_gaode != 0) {
            lat_gps = lat_gaode;
            lng_gps = lng_gaode;
        }
        // Zero here means no pair had both parts non-zero.
        if (lat_gps == 0) {
            return null;
        }
        return new double[]{lat_gps, lng_gps};
    }
}
