package com.kg.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times given in milliseconds since the epoch, in the device's time zone.
 */
public class DateFormatter {

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * A post's time as a feed shows it: "刚刚" within a minute, then minutes or hours ago, and
     * the date and time from a day on.
     */
    public static String formatTime(long time) {
        long passed = System.currentTimeMillis() - time;
        if (passed < MINUTE) {
            return "刚刚";
        } else if (passed < HOUR) {
            return passed / MINUTE + "分钟前";
        } else if (passed < DAY) {
            return passed / HOUR + "小时前";
        }
        return format(DATE_TIME_FORMAT, time);
    }
}
