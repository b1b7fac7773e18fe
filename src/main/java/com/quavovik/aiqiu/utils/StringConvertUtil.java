/*
 * Lenient number parsing that returns 0 for null or malformed text. Every variant goes through
 * parseStringToDouble, except that long tries an exact parse first.
 */
package com.quavovik.aiqiu.utils;

/**
 * 字符串转数字，空值或格式错误返回 0
 */
public class StringConvertUtil {

    public static long parseStringToLong(String str) {
        try {
            // Stays exact for whole numbers beyond double precision.
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            // Fallback for decimals: "12.7" fails Long.parseLong, parses as 12.7 and truncates to
            // 12. Null also lands here and yields 0.
            return (long) parseStringToDouble(str);
        }
    }

    public static int parseStringToInteger(String str) {
        // Truncates toward zero, so "-3.9" gives -3. Out-of-range values saturate under Java's
        // narrowing rules.
        return (int) parseStringToDouble(str);
    }

    public static float parseStringToFloat(String str) {
        return (float) parseStringToDouble(str);
    }

    public static double parseStringToDouble(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
