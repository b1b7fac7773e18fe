/*
 * Pixel helpers. Width and height come from the context's current display metrics, so they follow
 * the current orientation.
 */
package com.quavovik.aiqiu.utils;

import android.content.Context;

import com.common.utils.ScreenUtil;

public class CommonParams {

    public static int dip2px(Context context, int dp) {
        return ScreenUtil.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
