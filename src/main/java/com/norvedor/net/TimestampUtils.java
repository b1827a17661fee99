/*
 * Produces the current time as an X-Speed-Date string. A new formatter is built on each call, so
 * concurrent callers share no formatter state.
 */
package com.norvedor.net;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimestampUtils {

    public static String formatUtcTimestamp() {

        /**
         * X-Speed-Date uses the syntax "yyyyMMdd'T'HHmmss'Z'"
         * in GMT/UTC/Zulu time.
         *
         */
        TimeZone tz = TimeZone.getTimeZone("UTC");
        Calendar cal = Calendar.getInstance();
        // Locale.US keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        df.setTimeZone(tz);
        return df.format(cal.getTime());
    }

}
