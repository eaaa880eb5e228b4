package com.miletro.zbmanage.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for epoch-millisecond values sent by the server.
 */
public class DateKit {

    private static String format(Long millis, String pattern) {
        if (millis == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * An epoch-millisecond text becomes "yyyy-MM-dd HH:mm". Anything else (already a date text,
     * or not a date at all) is returned unchanged; null becomes "".
     */
    public static String checkDate(String time) {
        if (time == null) {
            return "";
        }
        String t = time.trim();
        if (t.matches("\\d{1,18}")) {
            return format(Long.parseLong(t), "yyyy-MM-dd HH:mm");
        }
        return time;
    }

    /**
     * e.g. 2020-05-01
     */
    public static String getDateStr(Long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * e.g. 2020-05-01 09:30
     */
    public static String getDateTimeStr(Long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * e.g. 2020/05/01
     */
    public static String getSlashDateStr(Long millis) {
        return format(millis, "yyyy/MM/dd");
    }

    /**
     * e.g. 2020-05-01 09:30:15
     */
    public static String getDateTimeSecondsStr(Long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }
}
