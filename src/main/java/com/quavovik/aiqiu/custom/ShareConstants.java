/*
 * Supplies fixed identifier and key strings for the third-party platforms and the triple-DES key.
 * Every getter returns a string literal and none reads its Context argument, so the same value
 * comes back in any context.
 */
package com.quavovik.aiqiu.custom;

import android.content.Context;

/**
 * 第三方平台的 id / key。此处只有本地占位值（没有真实账号）。
 */
public class ShareConstants {

    public static String getUmId(Context context) {
        return "aiqiu-local-um-id";
    }

    public static String getUmSc(Context context) {
        return "aiqiu-local-um-secret";
    }

    public static String getWxAppId(Context context) {
        return "aiqiu-local-wx-appid";
    }

    public static String getWxSecret(Context context) {
        return "aiqiu-local-wx-secret";
    }

    public static String getQqAppId(Context context) {
        return "aiqiu-local-qq-appid";
    }

    public static String getQqSecret(Context context) {
        return "aiqiu-local-qq-secret";
    }

    public static String getAcosId(Context context) {
        return "aiqiu-local-leancloud-id";
    }

    public static String getAcosKey(Context context) {
        return "aiqiu-local-leancloud-key";
    }

    /**
     * 3DES 密钥（24 字节）
     */
    public static String getMiY(Context context) {
        // The literal is 24 ASCII characters, so it encodes to the 24 bytes a three-key triple-DES
        // key needs under any ASCII-compatible charset.
        return "aiqiu-local-3des-key-24b";
    }
}
