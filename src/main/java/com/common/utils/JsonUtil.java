/*
 * Wraps one shared Gson instance for serialising and parsing, with HTML escaping off so characters
 * such as < and & stay literal in output. parseObject lets parse errors propagate, while parseBean
 * turns any exception into null.
 */
package com.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson：能直接解析非静态内部类（如 RankingTabResponse.RankingTabChannel、AdvertResponse.SplashBean）
 */
public class JsonUtil {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJsonStr(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /** 解析失败返回 null */
    public static Object parseBean(String json, Class<?> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
