/*
 * Configures the status bar of an Activity's window: either content draws beneath a transparent or
 * dimmed bar, or the bar gets a solid colour from resources with dark or light icons. Both methods
 * first clear the translucent-status flag and request system bar background drawing, because the
 * window's status bar colour only takes effect under those flags.
 */
package com.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusbarUtils {

    /**
     * 内容延伸到状态栏下
     *
     * @param hideStatusBarBackground true 状态栏全透明，false 保留半透明黑底
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 0x40000000 is black with alpha 0x40, about a quarter opaque.
        window.setStatusBarColor(hideStatusBarBackground ? Color.TRANSPARENT : 0x40000000);
    }

    /**
     * @param colorRes  状态栏颜色资源（调用处传 R.color.xxx）
     * @param lightMode true 状态栏文字图标为深色
     */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean lightMode) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        View decor = window.getDecorView();
        // The current visibility flags are read and only the light-status-bar bit is toggled, so
        // layout flags set earlier, for example by translucentStatusBar, are kept.
        int flags = decor.getSystemUiVisibility();
        flags = lightMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
