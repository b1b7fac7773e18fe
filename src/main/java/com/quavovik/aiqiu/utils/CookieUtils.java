/*
 * Sets or clears named cookies in NetEnv for network requests, and wipes all WebView cookies.
 */
package com.quavovik.aiqiu.utils;

import android.content.Context;
import android.webkit.CookieManager;

import com.network.NetEnv;

/**
 * 网络请求Cookie(随每个ProRequest发送)与WebView Cookie
 */
public class CookieUtils {

    public static void AddCookie(String name, String value) {
        NetEnv.getInstance().setCookie(name, value);
    }

    public static void removeCookie(String name) {
        // Clears a cookie by passing null as the value to the same setter.
        NetEnv.getInstance().setCookie(name, null);
    }

    public static void removeWebCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Removal runs asynchronously with no callback; flush then persists the cookie store.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
