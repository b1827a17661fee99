package com.taldevio.utils;

import java.util.TimeZone;

/**
 * The device's time zone, as sent with each result.
 */
public class TimeZoneUtils {

    /**
     * Offset of the device's time zone from UTC now, in whole hours (8 for China), daylight saving
     * included.
     */
    public static int getOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
    }
}
