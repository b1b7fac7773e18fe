/*
 * Double-press back to quit: a press outside the 2000 ms window shows a hint, and a second press
 * within it finishes all activities.
 */
package com.quavovik.aiqiu.utils;

import android.os.SystemClock;

import com.blankj.utilcode.util.ActivityUtils;
import com.quavovik.aiqiu.SoftApplication;

/**
 * 两秒内连按两次返回键退出应用
 */
public class ExitAppUtil {

    private static final long EXIT_INTERVAL = 2000;
    /**
     * Starting at minus the interval makes the first press show the hint.
     */
    private static long lastBackTime = -EXIT_INTERVAL;

    public static void exitApp() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastBackTime > EXIT_INTERVAL) {
            lastBackTime = now;
            ToastUtil.showShort(SoftApplication.mContext, "再按一次退出程序");
        } else {
            // Resetting means the next press after quitting starts over with the hint.
            lastBackTime = -EXIT_INTERVAL;
            ActivityUtils.finishAllActivities();
        }
    }
}
