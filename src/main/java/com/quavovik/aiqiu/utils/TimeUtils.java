/*
 * Formats millisecond timestamps, passed as strings, in the default time zone.
 */
package com.quavovik.aiqiu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器毫秒时间戳(字符串)格式化
 */
public class TimeUtils {

    /** 当天日期 yyyy-MM-dd */
    public static String getCurrentDay() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    /** yyyy-MM-dd HH:mm */
    public static String time3(String time) {
        // Unparseable input becomes 0 and formats as the epoch instant instead of failing.
        return format("yyyy-MM-dd HH:mm", StringConvertUtil.parseStringToLong(time));
    }

    /** HH:mm */
    public static String time4(String time) {
        return format("HH:mm", StringConvertUtil.parseStringToLong(time));
    }

    /** MM月dd日 */
    public static String time5(String time) {
        return format("MM月dd日", StringConvertUtil.parseStringToLong(time));
    }

    private static String format(String pattern, long millis) {
        // A new formatter on each call, so no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
