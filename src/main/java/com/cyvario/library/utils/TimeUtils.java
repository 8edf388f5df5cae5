/*
 * Reads the current date fields from a default Calendar and formats second-based server
 * timestamps.
 */
package com.cyvario.library.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具（服务端时间戳单位为秒）
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 当前时间戳（毫秒）
     */
    public static long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份，从0开始（与Calendar、DatePicker一致）
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 把秒级时间戳按pattern格式化
     */
    public static String convertTimeStamp2Str(long seconds, String pattern) {
        // Seconds are scaled to milliseconds, so 86400 formats as one day after the epoch, shown
        // in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
    }
}
