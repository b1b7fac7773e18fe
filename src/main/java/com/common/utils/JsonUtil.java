package com.common.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    public static String toJsonStr(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /** 解析失败返回 null */
    public static Object parseBean(String json, Class<?> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
