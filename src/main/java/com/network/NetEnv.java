/*
 * Process-wide network state shared by every request: one OkHttpClient, the current NetSettings
 * and an ordered cookie map. init replaces the settings object wholesale, and ProRequest reads the
 * settings, client and cookie header from this singleton each time it sends, so changes apply to
 * later requests.
 */
package com.network;

import android.content.Context;
import android.text.TextUtils;

import com.network.configuration.NetSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * 网络环境：持有OkHttpClient、配置与请求Cookie
 */
public class NetEnv {
    private static final NetEnv instance = new NetEnv();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Insertion order is kept, and setting an existing name again keeps its original position in
     * the header.
     */
    private final Map<String, String> cookies = new LinkedHashMap<>();
    private NetSettings settings = new NetSettings();

    public static NetEnv getInstance() {
        return instance;
    }

    /**
     * The context argument is not used; only the settings reference is stored.
     */
    public void init(Context context, NetSettings settings) {
        this.settings = settings;
    }

    public NetSettings getSettings() {
        return settings;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** value为空时删除该Cookie */
    public synchronized void setCookie(String name, String value) {
        if (TextUtils.isEmpty(value)) {
            cookies.remove(name);
        } else {
            cookies.put(name, value);
        }
    }

    /** 每个请求带上的Cookie头, 无Cookie时为空串 */
    public synchronized String getCookieHeader() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            if (sb.length() > 0) sb.append("; ");
            // Example: cookies a=1 then b=2 yield "a=1; b=2".
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
