/*
 * Picks the pattern by comparing the year and the day of the year in the default time zone, then
 * formats the time with the Chinese locale.
 */
package com.norreza.weike.android.rongim.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 会话列表时间：当天的时间用 todayPattern，其余日期用 otherPattern（time 为毫秒）
 */
public class TimeFormatter {

    public static String format(long time, String todayPattern, String otherPattern) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // A time from 23:59 yesterday gets otherPattern even one minute later. Any time on the
        // current calendar day, including a later hour, gets todayPattern.
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? todayPattern : otherPattern, Locale.CHINA).format(new Date(time));
    }
}
