/*
 * Formats timestamps relative to the current day for chat lists and date labels. Both relative
 * formatters compare against a fresh Calendar for the current time and use dayOffset, which counts
 * calendar days rather than 24-hour spans, so a message from 23:50 yesterday still counts as
 * yesterday at 00:10 today.
 */
package com.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) comes first.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** 聊天时间：今天 HH:mm，昨天 HH:mm，今年 MM-dd HH:mm，否则 yyyy-MM-dd HH:mm */
    public static String getDateFormatFromIM(long millis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        String pattern;
        // Example: a message sent one calendar day before today gives -1 and prints as yesterday
        // plus the time; two days back falls through to the year check.
        int days = dayOffset(now, time);
        if (days == 0) {
            pattern = "HH:mm";
        } else if (days == -1) {
            pattern = "昨天 HH:mm";
        } else if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time.getTime());
    }

    /** 昨天/今天/明天，其它日期返回空串 */
    public static String getDayString(Date date) {
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        // Only offsets -1, 0 and 1 get a label; every other offset, past or future, gives an empty
        // string.
        switch (dayOffset(Calendar.getInstance(), time)) {
            case -1:
                return "昨天";
            case 0:
                return "今天";
            case 1:
                return "明天";
            default:
                return "";
        }
    }

    public static String getWeekOfDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** time 相对 now 相差的自然天数 */
    private static int dayOffset(Calendar now, Calendar time) {
        // Working on clones leaves the caller's calendars unchanged.
        Calendar a = (Calendar) now.clone();
        Calendar b = (Calendar) time.clone();
        for (Calendar c : new Calendar[]{a, b}) {
            // Moving both calendars to noon removes the time of day from the difference, and
            // rounding absorbs a daylight-saving shift: 23 or 25 hours both round to 1 day.
            c.set(Calendar.HOUR_OF_DAY, 12);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0);
    }
}
