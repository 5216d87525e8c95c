/*
 * Parses and formats dates with a new SimpleDateFormat on each call, since that class is not
 * thread-safe; the device's default time zone applies.
 */
package com.valvanor.applib.until;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转换
 */
public class TimeUntil {

    public static Date convertString2Date(String pattern, String text) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String getYmdhms(long millis) {
        // e.g. millis 0 in a UTC+8 zone gives "1970-01-01 08:00:00".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** yyyy-MM-dd */
    public static String getDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
