/*
 * Stacks a zoomable image view under the mask view, both filling this layout, and hands them one
 * shared ClipSquare on the first global layout, when the layout has its size. The side length must
 * be set before that layout, or the square is built with the default 0. setClipShape is only
 * forwarded to the mask view. Cropping is delegated to the image view.
 */
package com.quavovik.aiqiu.custom.view.scale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class ClipView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    // 缩放、拖动图片
    private ClipZoomImageView mZoomView;
    // 边框
    private ClipBorderView mBorderView;

    /**
     * Read only in onGlobalLayout; later changes do not resize an existing square.
     */
    private float mClipSquareSide;// 边长（像素数）
    private ClipSquare mClipSquare;

    //构造
    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // 构造
    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // 构造
    public ClipView(Context context) {
        super(context);
        init();
    }

    // 设置边长（像素数）
    public void setClipSquareSideLength(float sideLength) {
        mClipSquareSide = sideLength;
    }

    // 设置要显示的形状
    public void setClipShape(@ClipBorderView.Shape int shape) {
        if (mBorderView != null) {
            mBorderView.setShape(shape);
        }
    }

    private void init() {
        mZoomView = new ClipZoomImageView(getContext());
        mBorderView = new ClipBorderView(getContext());

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added second, the border view draws on top of the image.
        this.addView(mZoomView, lp);
        this.addView(mBorderView, lp);
        this.setBackgroundColor(Color.BLACK);

        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 设置要剪切的图片
     *
     * @param bitmap bitmap
     */
    public void setImageForClip(Bitmap bitmap) {
        mZoomView.setImageBitmap(bitmap);
    }

    /**
     * 当 ClipView 布局完成时，我们要设置剪切边框mClipSquare到ZoomView，
     * 通知ZoomView，我要显示的突出剪切区域以及设置最小放大/缩
     */
    @Override
    public void onGlobalLayout() {
        if (mClipSquare == null) {
            // The origin rect is the whole layout, so the square sits at its centre, in the
            // coordinates both full-size children share.
            RectF originRect = new RectF(0, 0, this.getWidth(), this.getHeight());
            mClipSquare = new ClipSquare(mClipSquareSide, originRect);
            mZoomView.setClipSquare(mClipSquare);
            mBorderView.setClipSquare(mClipSquare);
            // Removing the listener after the first build keeps the square fixed across later
            // layouts.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * 剪切图片，返回剪切后的bitmap对象
     */
    public Bitmap clip() {
        return mZoomView.clip();
    }
}
