/*
 * Process-wide singleton that supplies the build channel and version, a device address with a UUID
 * fallback, and the header map attached to requests. init should run first; until then context()
 * falls back to the application's static context. The User-Agent is built once and stored in
 * SharedPreferenceUtils, and getCommonHeaders reads it back from there on every call.
 */
package com.quavovik.aiqiu.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.quavovik.aiqiu.BuildConfig;
import com.quavovik.aiqiu.SoftApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用公共配置：版本、渠道、设备信息与每个请求携带的通用 Header
 */
public class CommonConfig {

    private static final String NO_MAC = "02:00:00:00:00:00";
    private static CommonConfig sInstance;
    private Context mContext;
    /**
     * Empty means no OAID is known. setOaId maps null to empty, so the header check needs only an
     * emptiness test.
     */
    private String mOaId = "";

    /**
     * Lazy creation under synchronization, so concurrent first calls share one instance.
     */
    public static synchronized CommonConfig instance() {
        if (sInstance == null) {
            sInstance = new CommonConfig();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // Computed only when nothing is stored yet, so a stored value stays in use until
        // setUserAgent is called again.
        if (TextUtils.isEmpty(SharedPreferenceUtils.getInstance().getUser_Agent())) {
            setUserAgent();
        }
    }

    private Context context() {
        // Lets the getters work before init has run.
        return mContext != null ? mContext : SoftApplication.mContext;
    }

    public String getChannelName() {
        // The product flavor serves as the channel name.
        return BuildConfig.FLAVOR;
    }

    public int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public void setOaId(String oaId) {
        mOaId = oaId == null ? "" : oaId;
    }

    /** 无线网卡地址；系统不给真实地址时用设备 UUID */
    public String getMacAddress() {
        String mac = null;
        // Lacking permission to read Wi-Fi info (a SecurityException) is treated like having no
        // address.
        try {
            WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            mac = info == null ? null : info.getMacAddress();
        } catch (SecurityException ignored) {
        }
        // The fixed placeholder address is handled the same as an empty one and replaced by the
        // persistent device UUID.
        if (TextUtils.isEmpty(mac) || NO_MAC.equals(mac)) {
            mac = DeviceUtils.getDeviceUuid(context());
        }
        return mac;
    }

    /** 记录 User-Agent(WebView 也追加它)：渠道/版本;系统;机型;设备号 */
    public void setUserAgent() {
        // Shape: flavor "/" versionName ";Android " release ";" model ";" device id.
        String ua = getChannelName() + "/" + getVersionName()
                + ";Android " + Build.VERSION.RELEASE
                + ";" + Build.MODEL
                + ";" + DeviceUtils.getUxDeviceId(context());
        SharedPreferenceUtils.getInstance().setUser_Agent(ua);
    }

    public Map<String, String> getCommonHeaders() {
        // A new map on every call, so callers may modify it freely.
        Map<String, String> headers = new HashMap<>();
        headers.put("platform", "ANDROID");
        headers.put("channel", getChannelName());
        headers.put("version", getVersionName());
        headers.put("versionCode", String.valueOf(getVersionCode()));
        headers.put("deviceId", DeviceUtils.getUxDeviceId(context()));
        // The oaid header is present only after a non-empty OAID has been set.
        if (!TextUtils.isEmpty(mOaId)) {
            headers.put("oaid", mOaId);
        }
        headers.put("User-Agent", SharedPreferenceUtils.getInstance().getUser_Agent());
        return headers;
    }
}
