/*
 * Builder-configured popup. The Builder collects the layout, size, background, a setup callback
 * and dim settings; build inflates the layout and creates the PopupWindow, and showAsBottom
 * displays it at the bottom of the screen. The activity window's alpha is shared state: showing
 * may lower it to the configured value, and dismissing always sets it back to 1.
 */
package com.quavovik.aiqiu.custom.view.pickerscrollview;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 通用 PopupWindow：newBuilder().setView(布局)...build(activity).showAsBottom(view)，
 * 布局里的子 View 由 ViewClickListener.getChildView 设置
 */
public class CommonPopWindow {

    /**
     * Owner of the window that is dimmed while the popup shows.
     */
    private final Activity activity;
    private final PopupWindow popupWindow;
    private final boolean darkEnable;
    private final float alpha;

    private CommonPopWindow(Builder builder, Activity activity) {
        this.activity = activity;
        darkEnable = builder.darkEnable;
        alpha = builder.alpha;
        // Inflated with a null root, so layout parameters on the root of the layout file are
        // dropped and the builder's width and height decide the size. setView must have been
        // called first, because the default id 0 is not a layout.
        View view = LayoutInflater.from(activity).inflate(builder.layoutResId, null);
        // The true argument makes the popup focusable, so it receives key input such as back.
        popupWindow = new PopupWindow(view, builder.width, builder.height, true);
        popupWindow.setBackgroundDrawable(builder.background);
        popupWindow.setOutsideTouchable(true);
        // Restores full opacity on every dismissal, whether or not dimming was enabled.
        popupWindow.setOnDismissListener(() -> setWindowAlpha(1f));
        if (builder.listener != null) {
            // Runs once, before the popup is shown, so the callback can find child views and
            // attach listeners, including ones that dismiss the popupWindow it receives.
            builder.listener.getChildView(popupWindow, view, builder.layoutResId);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * 从屏幕底部弹出
     */
    public void showAsBottom(View view) {
        // The view only supplies the window to attach to; Gravity.BOTTOM with zero offsets places
        // the popup at the bottom of that window.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        if (darkEnable) {
            // Dimming needs both settings: with only setBackgroundDarkEnable(true), alpha stays at
            // its default of 1 and nothing visibly changes.
            setWindowAlpha(alpha);
        }
    }

    private void setWindowAlpha(float value) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha applies to the whole activity window, from 0 fully transparent to 1 opaque.
        lp.alpha = value;
        activity.getWindow().setAttributes(lp);
    }

    public interface ViewClickListener {
        void getChildView(PopupWindow popupWindow, View view, int layoutResId);
    }

    public static class Builder {
        private int layoutResId;
        /**
         * Wrap-content by default, so the popup takes the size of its inflated layout unless
         * setSize is called.
         */
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private Drawable background;
        private ViewClickListener listener;
        private boolean darkEnable;
        private float alpha = 1f;

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setViewOnClickListener(ViewClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setBackgroundDarkEnable(boolean darkEnable) {
            this.darkEnable = darkEnable;
            return this;
        }

        public Builder setBackgroundAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public CommonPopWindow build(Activity activity) {
            return new CommonPopWindow(this, activity);
        }
    }
}
