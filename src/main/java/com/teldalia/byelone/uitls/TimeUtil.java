/*
 * Converts between epoch milliseconds and text using shared SimpleDateFormat patterns that are
 * fixed to Locale.CHINA and use the default time zone.
 */
package com.teldalia.byelone.uitls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat DAY_ONLY_FORMAT = new SimpleDateFormat("MM-dd", Locale.CHINA);
    public static final SimpleDateFormat SECOND_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat MINUTE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat MINUTE_ONLY_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);

    public static String getString(long longDate, SimpleDateFormat dateFormat) {
        // longDate is in milliseconds since the epoch.
        Date date = new Date(longDate);
        return dateFormat.format(date);
    }

    public static long getLong(String strDate, SimpleDateFormat dateFormat) {
        try {
            Date date = dateFormat.parse(strDate);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A string the format cannot parse yields 0, which is the same value as the epoch
            // itself.
            return 0;
        }
    }

}
