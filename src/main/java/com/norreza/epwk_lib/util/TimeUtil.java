/*
 * Reads the current year, month and day of month from a new Calendar in the default time zone;
 * each call reads the clock on its own.
 */
package com.norreza.epwk_lib.util;

import java.util.Calendar;

public class TimeUtil {

    /**
     * 当前年份
     */
    public static int getCurYear(){
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        return year;
    }
    /**
     * 当前月份
     */
    public static int getCurMonth(){
        Calendar c = Calendar.getInstance();
        // Zero-based: January is 0 and December is 11.
        int month = c.get(Calendar.MONTH);
        return month;
    }
    /**
     * 当前天
     */
    public static int getCurDay(){
        Calendar c = Calendar.getInstance();
        int i = c.get(Calendar.DATE);
        return i;
    }
}
