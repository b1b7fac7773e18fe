/*
 * Debounces clicks with one process-wide record of the last view id and click time. A click counts
 * as repeated only when it hits the same view within 500 ms of the previous click; a click on
 * another view resets the record.
 */
package com.common.utils;

import android.os.SystemClock;

/**
 * 同一控件在间隔内的再次点击视为重复点击
 */
public class RepeatedClickHandler {

    private static final long INTERVAL = 500;
    private static int lastViewId;
    /**
     * Starting at minus the interval ensures the very first click, even on view id 0, is never
     * reported as repeated.
     */
    private static long lastClickTime = -INTERVAL;

    public static synchronized boolean isDoubleClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean repeated = viewId == lastViewId && now - lastClickTime < INTERVAL;
        lastViewId = viewId;
        lastClickTime = now;
        return repeated;
    }
}
