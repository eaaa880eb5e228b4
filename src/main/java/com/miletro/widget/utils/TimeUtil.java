package com.miletro.widget.utils;

import java.util.Calendar;

/**
 * Calendar helpers for the date pickers.
 */
public class TimeUtil {

    /**
     * Number of days in the month; month is 1-based (1 = January). Leap years give 29 for February.
     */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
