/*
 * Converts between date strings, Date values and short Chinese weekday, date and repeat-cycle
 * labels, and tells day from night by comparing a timestamp with parsed sunrise and sunset times.
 * The public static formatters give callers shared patterns, and the single-string weekday lookup
 * feeds FORMAT_YYYY_MM_DD into the formatter overload, which parses and then defers to the Date
 * overload. Parse failures are printed and turned into empty or default results rather than
 * thrown.
 */
package com.miletro.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    public static final SimpleDateFormat FORMAT_YYYY_MM_DD = new SimpleDateFormat(
            "yyyy-MM-dd");
    public static final SimpleDateFormat FORMAT_HH_MM = new SimpleDateFormat(
            "HH:mm");

    public static final SimpleDateFormat FORMAT_YYYY_MM_DD_CHINESE = new SimpleDateFormat(
            "yyyy年MM月dd日");

    public static final SimpleDateFormat FORMAT_MM_DD_CHINESE = new SimpleDateFormat(
            "MM月dd日");

    public static final SimpleDateFormat FORMAT_YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    public static final SimpleDateFormat FORMAT_YYYY_MM_DD_HH_MM_SS_CHINESE = new SimpleDateFormat(
            "yyyy年MM月dd日 HH:mm:ss");

    /**
     * Monday-first labels, so a day number n from 1 to 7 maps to index n - 1.
     */
    private static final String[] weekDays = {
            "周一", "周二", "周三", "周四", "周五", "周六", "周日"
    };

    public static String getWeekDayByDate(String date) {
        return getWeekDayByDate(FORMAT_YYYY_MM_DD, date);
    }

    /**
     * Returns an empty string when the text does not match the given pattern.
     */
    public static String getWeekDayByDate(SimpleDateFormat simpleDateFormat, String date) {
        String weekDayName = "";
        try {
            Date parsedDate = simpleDateFormat.parse(date);
            weekDayName = getWeekDayByDate(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return weekDayName;
    }

    public static String getWeekDayByDate(Date d) {
        // Sunday-first, unlike the weekDays field, to line up with Calendar.DAY_OF_WEEK.
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index from 0
        // to 6; a Tuesday gives 3 - 1 = 2.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) w = 0;
        return weekDays[w];
    }

    /**
     * 判断返回的时间是不是白天
     *
     * @param format     时间格式
     * @param now        当前时间
     * @param SunriseStr 日出时间
     * @param SunsetStr  日落时间
     * @return true 白天 false 夜晚
     */
    public static boolean isDay(SimpleDateFormat format, long now, String SunriseStr, String SunsetStr) {
        // Both bounds start at now so that, if parsing fails, the strict comparison below yields
        // false (night).
        long Sunrise = now;
        long Sunset = now;
        try {
            Sunrise = format.parse(SunriseStr).getTime();
            Sunset = format.parse(SunsetStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        boolean day = false;
        // Bounds are exclusive: a time equal to sunrise or sunset counts as night.
        if (now > Sunrise && now < Sunset) {
            day = true;
        }
        return day;
    }

    /**
     * 周期时间转化
     *
     * @param weekStr 逗号分隔的星期数字（1-7）
     * @return 星期名称列表
     */
    public static ArrayList<String> getWeeks(String weekStr) {
        // Returns an empty list for null or empty input.
        ArrayList<String> weeks = new ArrayList<>();
        if (!TextUtils.isEmpty(weekStr)) {
            if (weekStr.contains(",")) {
                String str[] = weekStr.split(",");
                for (String s : str) {
                    // Entries that fail the number check or fall outside 1 to 7 are skipped
                    // silently, so "1,3,9" yields the labels for Monday and Wednesday only.
                    if (RegexUtil.INSTANCE.checkNumber(s)) {
                        int index = Integer.parseInt(s) - 1;
                        if (index >= 0 && index < weekDays.length) {
                            weeks.add(weekDays[index]);
                        }
                    }
                }
            } else {
                if (RegexUtil.INSTANCE.checkNumber(weekStr)) {
                    int index = Integer.parseInt(weekStr) - 1;
                    if (index >= 0 && index < weekDays.length) {
                        weeks.add(weekDays[index]);
                    }
                }
            }
        }
        return weeks;
    }

    /**
     * 周期时间转化
     *
     * @param weekStr 逗号分隔的星期数字（1-7）
     * @return 以逗号连接的星期名称
     */
    public static String getWeeksStr(String weekStr) {
        // Same mapping as getWeeks, but joined into one comma-separated string.
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(weekStr)) {
            if (weekStr.contains(",")) {
                String str[] = weekStr.split(",");
                for (String s : str) {
                    if (RegexUtil.INSTANCE.checkNumber(s)) {
                        int index = Integer.parseInt(s) - 1;
                        if (index >= 0 && index < weekDays.length) {
                            buffer.append(weekDays[index]).append(",");
                        }
                    }
                }
                // 去掉末尾多余的逗号
                if (buffer.length() > 0) {
                    // Drops the trailing comma added after the last label, so "1,2" gives two
                    // labels with one comma between them.
                    buffer.replace(buffer.length() - 1, buffer.length(), "");
                }
            } else {
                if (RegexUtil.INSTANCE.checkNumber(weekStr)) {
                    int index = Integer.parseInt(weekStr) - 1;
                    if (index >= 0 && index < weekDays.length) {
                        buffer.append(weekDays[index]);
                    }
                }
            }
        }
        return buffer.toString();
    }

    public static String getCycleStr(String cycle) {
        String str = "";
        if (cycle != null) {
            // A value such as "X-3" becomes an "every 3 days" label; input with more than one dash
            // yields an empty result.
            if (cycle.contains("-")) {
                String[] day = cycle.split("-");
                if (day.length == 2) {
                    str = "每隔" + day[1] + "天";
                }
            }
            // A three-letter day code replaces any label set above; other values keep it.
            switch (cycle) {
                case "MON":
                    str = "星期一";
                    break;
                case "TUE":
                    str = "星期二";
                    break;
                case "WED":
                    str = "星期三";
                    break;
                case "THU":
                    str = "星期四";
                    break;
                case "FRI":
                    str = "星期五";
                    break;
                case "SAT":
                    str = "星期六";
                    break;
                case "SUN":
                    str = "星期日";
                    break;
            }
        }
        return str;
    }

}
