package com.norvedor.network;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 毫秒精度的时间戳,以及两个时间戳之间的毫秒差
 */
public class DateTimeUtil {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    public static String getCurrentTime() {
        return new SimpleDateFormat(FORMAT).format(new Date());
    }

    /**
     * end minus start in ms; -1 when either stamp cannot be read.
     */
    public static long getTimeDiff(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT);
        try {
            return format.parse(end).getTime() - format.parse(start).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1L;
        }
    }
}
