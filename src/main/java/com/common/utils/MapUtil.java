/*
 * Reads typed values out of loosely typed maps such as those Gson produces, where every number
 * arrives as a Double. convertToBean round-trips the map through a JSON tree into a bean, and
 * getOrDefault converts numbers toward the default's type and falls back to the default whenever
 * the result does not fit.
 */
package com.common.utils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * IM 消息自定义属性（Gson 解析的 Map，数字均为 Double）取值
 */
public class MapUtil {

    private static final Gson GSON = new Gson();

    public static <T> T convertToBean(Map<String, Object> map, Class<T> clazz) {
        if (map == null) {
            return null;
        }
        return GSON.fromJson(GSON.toJsonTree(map), clazz);
    }

    /** 按默认值的类型取值，缺失或类型不符时返回默认值 */
    @SuppressWarnings("unchecked")
    public static <T> T getOrDefault(Map<String, Object> map, String key, T defaultValue) {
        Object value = map == null ? null : map.get(key);
        if (value == null) {
            return defaultValue;
        }
        Object result = value;
        if (value instanceof Number) {
            Number n = (Number) value;
            if (defaultValue instanceof Integer) {
                result = n.intValue();
            } else if (defaultValue instanceof Long) {
                result = n.longValue();
            } else if (defaultValue instanceof String) {
                // Whole numbers drop the decimal part: 3.0 becomes "3", while 2.5 stays "2.5".
                result = n.doubleValue() == n.longValue() ? String.valueOf(n.longValue()) : String.valueOf(n);
            }
        }
        // Any other mismatch, such as a Double with a Boolean default or a String when an Integer
        // is wanted, returns the default; a null default skips this check and the raw value is
        // returned.
        if (defaultValue != null && !defaultValue.getClass().isInstance(result)) {
            return defaultValue;
        }
        return (T) result;
    }
}
