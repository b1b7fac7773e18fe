/*
 * String checks and conversions used across the app; blank means null or whitespace only, and
 * valueOfInt relies on that check before parsing.
 */
package com.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

    /** null 或只含空白 */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotNull(String str) {
        return !isNullOrEmpty(str);
    }

    /** 毫秒时间戳转 yyyy-MM-dd HH:mm:ss */
    public static String stampToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** 转 int，非数字返回 0 */
    public static int valueOfInt(String s) {
        if (isNullOrEmpty(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                // Fallback for decimals and exponents, truncating toward zero: "12.7" gives 12,
                // "-3.9" gives -3, "1e3" gives 1000; anything else gives 0.
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }
}
