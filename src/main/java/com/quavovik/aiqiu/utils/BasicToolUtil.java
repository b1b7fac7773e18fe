/*
 * Static helpers for the UI layer: date formatting, a click debounce shared by the whole process,
 * network checks, compact count text, system-bar detection, and opening URLs in an external app.
 */
package com.quavovik.aiqiu.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.common.utils.NetWorkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BasicToolUtil {

    private static final long FAST_CLICK_INTERVAL = 1000;
    private static long lastClickTime = -FAST_CLICK_INTERVAL;

    /**
     * Builds a new formatter on every call, so no SimpleDateFormat state is shared between
     * callers. It formats in the default time zone.
     */
    public static String formatTimeMillisToDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** 一秒内的再次点击视为快速点击 */
    public static synchronized boolean isFastClick() {
        // Uses elapsedRealtime rather than wall-clock time, so changes to the system clock can't
        // skew the interval.
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        // Updated even when a click counts as fast, so taps every 900 ms stay fast indefinitely.
        // The starting value of minus the interval means the first click is never fast.
        lastClickTime = now;
        return fast;
    }

    public static boolean isConnectingToInternet(Context context) {
        return NetWorkUtil.isNetDeviceAvailable(context);
    }

    public static boolean isWifiState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when there is no connectivity service, no active network, a network that is still
        // connecting, or a non-Wi-Fi network.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 1.2万 形式的数量 */
    public static String transfer(int number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        // Example: 12345 becomes 1.2345 and prints as "1.2万", while 19999 rounds to "2.0万".
        // Negative values take the branch above unchanged.
        return String.format(Locale.CHINA, "%.1f万", number / 10000f);
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** 没有实体返回键即有虚拟导航栏 */
    public static boolean hasNavBar() {
        // True when the device reports no hardware back key.
        return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    /** 3.x/4.0 平板上导航栏与状态栏合一的系统栏 */
    public static boolean hasCombBar(Context context) {
        // Qualifies only on systems below JELLY_BEAN_MR1 whose smallest width is at least 600dp.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static void openByExternalExplorer(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context passed in may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no app can view the URL, a toast is shown instead of the exception propagating.
            ToastUtil.showShort(context, "未找到可用的浏览器");
        }
    }
}
