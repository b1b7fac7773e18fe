/*
 * Forwards a click to onNoDoubleClick only when 1000 ms of elapsed realtime have passed since the
 * last forwarded one.
 */
package com.common.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止快速重复点击，间隔内的再次点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting one interval back lets the very first click pass.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
