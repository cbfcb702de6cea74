/*
 * Formats a millisecond time stamp with a SimpleDateFormat pattern in the default locale and time
 * zone, and parses date text back into milliseconds.
 */
package com.norreza.epwk_lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between time stamps in milliseconds and formatted dates.
 */
public class TimeStampConversionUtil {

    /** the time stamp (milliseconds) formatted with the pattern */
    public static String getData(long time, String pattern) {
        // A fresh formatter per call, since SimpleDateFormat is not thread-safe and a shared one
        // would need locking.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(time));
    }

    /** the time stamp (milliseconds) of the date text read with the pattern; 0 when it can't be read */
    public static long getLong(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            // A null date makes parse throw NullPointerException, caught along with the parse
            // error, so both give 0.
            return format.parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
