/*
 * Null-safe list equality: both null, or equal strings in the same order.
 */
package com.common.utils;

import java.util.List;

public class ListUtil {

    /** 两个列表元素逐个相等 */
    public static boolean equals(List<String> a, List<String> b) {
        return a == null ? b == null : a.equals(b);
    }
}
