/*
 * Sets the activity window's status bar either to transparent with content drawn beneath it or to
 * a solid colour, and switches its icons and text between dark and light. Colour changes go
 * through the private setColor(Window, int). The three-argument overload applies the colour first
 * and then the text mode, both on the same Window and its decor view.
 */
package com.quavovik.aiqiu.custom;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.utils.StatusbarUtils;

/**
 * 状态栏颜色/透明/文字颜色
 */
public class StatusBarUtils {

    /**
     * 内容延伸到全透明的状态栏下
     */
    public static void setTransparent(Activity activity) {
        // Delegates to the shared common-library helper and passes the true argument straight
        // through.
        StatusbarUtils.translucentStatusBar(activity, true);
    }

    public static void setColor(Activity activity, int color) {
        setColor(activity.getWindow(), color);
    }

    public static void setColor(Window window, int color, boolean darkText) {
        setColor(window, color);
        setTextDark(window, darkText);
    }

    private static void setColor(Window window, int color) {
        // A window flagged translucent ignores setStatusBarColor, and without
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not paint the bar background, so both
        // flag changes must come before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * @param dark true 状态栏文字图标为深色
     */
    public static void setTextDark(Activity activity, boolean dark) {
        setTextDark(activity.getWindow(), dark);
    }

    private static void setTextDark(Window window, boolean dark) {
        View decor = window.getDecorView();
        // This read-modify-write keeps every other system UI flag the decor already has, and only
        // sets or clears the light-status-bar bit, which gives dark icons when set. Android
        // honours that bit from API 23 on.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
