package com.example.threelibrary.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times given as milliseconds since 1970, as text. */
public class TimeStringUtil {
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** "1642980000000" as "2022-01-24 07:20:00" in the device's zone. */
    public static String toDateString(String millis) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }
}
