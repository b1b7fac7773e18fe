/*
 * Singleton builder. Values set with withAlpha and withFilterColor persist for every later
 * setBackground call, which paints the given activity's window background.
 */
package com.quavovik.aiqiu.utils.blurutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * 以上一个页面的模糊截图(缩小后拉伸)叠加滤色作为当前页面的窗口背景
 */
public class BlurBehind {

    private static final int SCALE = 8;
    private static final BlurBehind INSTANCE = new BlurBehind();
    /**
     * A 0–255 alpha applied to the filter color; the color's own alpha is ignored.
     */
    private int mAlpha = 100;
    private int mFilterColor = Color.TRANSPARENT;

    public static BlurBehind getInstance() {
        return INSTANCE;
    }

    public BlurBehind withAlpha(int alpha) {
        mAlpha = alpha;
        return this;
    }

    public BlurBehind withFilterColor(int filterColor) {
        mFilterColor = filterColor;
        return this;
    }

    public void setBackground(Activity activity) {
        // With the defaults, transparent (0) gives black at alpha 100, a darkening tint.
        int filter = Color.argb(mAlpha, Color.red(mFilterColor), Color.green(mFilterColor), Color.blue(mFilterColor));
        View behind = null;
        // Uses the first activity in ActivityUtils' list that isn't the current one.
        for (Activity a : ActivityUtils.getActivityList()) {
            if (a != activity) {
                behind = a.getWindow().getDecorView();
                break;
            }
        }
        // Below 8 px in either dimension the scaled bitmap would have zero size, so only the tint
        // is used.
        if (behind == null || behind.getWidth() < SCALE || behind.getHeight() < SCALE) {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(filter));
            return;
        }
        // Example: a 1080×1920 view gives a 135×240 bitmap, and stretching it over the window
        // makes it look blurred.
        Bitmap small = Bitmap.createBitmap(behind.getWidth() / SCALE, behind.getHeight() / SCALE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // Scaling the canvas makes the full-size view draw into the small bitmap.
        canvas.scale(1f / SCALE, 1f / SCALE);
        behind.draw(canvas);
        // The tint is drawn over the snapshot and blended by its alpha.
        canvas.drawColor(filter);
        activity.getWindow().setBackgroundDrawable(new BitmapDrawable(activity.getResources(), small));
    }
}
