/*
 * Video view that can be forced to an exact pixel size regardless of the parent's layout
 * constraints. setWH stores the size and requests layout, and onMeasure then replaces the parent's
 * measure specs with EXACTLY specs for that size.
 */
package com.quavovik.aiqiu.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

/**
 * 尺寸不受父布局限制的播放器 View：按 setWH 给定的宽高测量（可超出屏幕，用于铺满裁切）
 */
public class NoLimitSizeIjkVideoView extends IjkVideoView {

    /**
     * Both stay 0 until setWH is called; while either is 0 or negative, the parent's specs are
     * used unchanged.
     */
    private int width;
    private int height;

    public NoLimitSizeIjkVideoView(Context context) {
        super(context);
    }

    public NoLimitSizeIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWH(int width, int height) {
        this.width = width;
        this.height = height;
        // Without a new layout pass, the stored size would not take effect until something else
        // re-measured the view.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (width > 0 && height > 0) {
            // For example, setWH(2400, 1080) on a 1080-wide parent makes the view measure 2400
            // wide, letting it run past the screen edges.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
