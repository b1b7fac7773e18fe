/*
 * Produces device identifiers. One is a random UUID created on first use and kept in
 * SharedPreferenceUtils. The other is a reportable id that prefers a value stored under
 * Constants.DEVICE_UUID and falls back to that UUID.
 */
package com.quavovik.aiqiu.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quavovik.aiqiu.base.Constants;

import java.util.UUID;

/**
 * 设备标识：首次启动生成的随机 UUID；上报用的设备号(有 OAID 时用 OAID)
 */
public class DeviceUtils {

    public static String getDeviceUuid(Context context) {
        SharedPreferenceUtils sp = SharedPreferenceUtils.getInstance();
        String uuid = sp.getUUID();
        // Generated once and persisted, so later calls return the same value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.setUUID(uuid);
        }
        return uuid;
    }

    public static String getUxDeviceId(Context context) {
        String id = (String) SharedPreferenceUtils.get(context, Constants.DEVICE_UUID, "");
        return TextUtils.isEmpty(id) ? getDeviceUuid(context) : id;
    }

    public static void setUxDeviceId(String id) {
        // apply writes asynchronously rather than blocking the caller.
        SharedPreferenceUtils.getInstance().getEditor().putString(Constants.DEVICE_UUID, id).apply();
    }
}
