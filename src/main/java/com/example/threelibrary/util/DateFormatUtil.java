package com.example.threelibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Dates as people say them. */
public class DateFormatUtil {
    private static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /**
     * A "yyyy-MM-dd HH:mm:ss" time told against now: 刚刚 within a minute, then minutes, hours
     * and days ago up to a week, and the date itself after that.
     */
    public static String toFriendlyTime(String dateString) throws ParseException {
        long then = new SimpleDateFormat(TimeStringUtil.PATTERN, Locale.CHINA).parse(dateString).getTime();
        long ago = System.currentTimeMillis() - then;
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前";
        } else if (ago < 7 * DAY) {
            return ago / DAY + "天前";
        }
        return dateString.substring(0, 10);
    }
}
