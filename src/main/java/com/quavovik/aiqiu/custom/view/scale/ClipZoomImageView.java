/*
 * Shows a drawable through one matrix that the user pans with any number of fingers and
 * pinch-zooms, keeping the image covering the crop square. On the first layout that has a
 * drawable, it centres the image and scales it to fit. setClipSquare then derives the smallest
 * allowed scale from the image size, so the image has to be set before the square or that minimum
 * stays 0. Every pan or zoom is followed by a shift that moves any image edge lying inside the
 * square back out to it. clip() renders the view as shown and cuts the square out.
 */
package com.quavovik.aiqiu.custom.view.scale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ClipZoomImageView extends ImageView implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener, ViewTreeObserver.OnGlobalLayoutListener {

    //缩放的最大范围
    private static final float SCALE_MAX = 20.0f;
    //缩放的最小范围
    private float mScaleMin = 0;
    //用于存放矩阵的9个值
    private float[] mMatrixValues = new float[9];
    /**
     * Only uniform scales and translations are posted to it, so its x scale is the overall zoom.
     */
    private Matrix mMatrix = new Matrix();
    /**
     * Cleared after the first fit and never set again, so later layouts and images keep the
     * current matrix.
     */
    private boolean once = true;
    //缩放手势监听器
    private ScaleGestureDetector mScaleDetector;
    //移动上一次的触控点坐标，上一次的触控点数量
    private int mLastPointerCount;
    private float mLastX;
    private float mLastY;

    private ClipSquare mClipSquare;

    public ClipZoomImageView(Context context) {
        super(context);
        init();
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClipZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setClipSquare(ClipSquare clipSquare) {
        mClipSquare = clipSquare;
        //设置最小缩放值
        setMinScale();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
        //创建缩放手势监听器，指定监听接口OnScaleGestureListener
        mScaleDetector = new ScaleGestureDetector(getContext(), this);
        this.setOnTouchListener(this);
    }

    /**
     * 拦截不必要的touch事件
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Events are consumed without effect until both an image and a square exist.
        if (getDrawable() == null || mClipSquare == null) {
            return true;
        }

        //交给缩放手势检测器处理缩放
        boolean isScaling = mScaleDetector.onTouchEvent(event);
        //处理移动手势，非缩放手势
        boolean isMove = handleMoveGesture(event);

        // handleMoveGesture always returns true, so this returns whatever the scale detector
        // returned.
        return isScaling && isMove;
    }

    private boolean handleMoveGesture(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        float x = 0;
        float y = 0;
        //1.计算多个触摸点中心坐标
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // Centroid of all pointers; two fingers at (100,200) and (300,400) give (200,300).
        x = x / pointerCount;
        y = y / pointerCount;

        // 每当触摸点发生变化时，重置mLasX , mLastY , & mLastPointerCount
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                mLastPointerCount = 0;
                break;

            case MotionEvent.ACTION_CANCEL:
                mLastPointerCount = 0;
                break;

            case MotionEvent.ACTION_MOVE:

                // When a finger is added or lifted the centroid jumps, so the last point is reset
                // to it and this event moves by 0 instead of jumping.
                if (pointerCount != mLastPointerCount) {
                    mLastX = x;
                    mLastY = y;
                    mLastPointerCount = pointerCount;
                }

                float dx = x - mLastX;
                float dy = y - mLastY;

                mMatrix.postTranslate(dx, dy);
                limitClipSquareInsideImage();

                setImageMatrix(mMatrix);
                break;
        }

        // Recorded for every action, so the next move measures from this event's centroid.
        mLastX = x;
        mLastY = y;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = detector.getScaleFactor();// 获取缩放因子mCurrentScale
        float currentScale = getScale();
        float newScale = currentScale * scale;
        //保证在SCALE_MIN--SCALE_MAX范围内
        if (newScale > SCALE_MAX) {
            // Clamps so the product lands on the limit: at scale 16 with a factor of 1.5 the
            // result would be 24, so the factor becomes 20/16 = 1.25.
            scale = SCALE_MAX / getScale();
        } else if (newScale < mScaleMin) {
            scale = mScaleMin / getScale();
        }
        // 缩放
        mMatrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
        limitClipSquareInsideImage();

        setImageMatrix(mMatrix);
        return true;
    }

    private float getScale() {
        mMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }


    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    // 附加到window时添加布局监听器
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    // 从window移除时删除布局监听器
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * 设置自动居中的监听器
     */
    @Override
    public void onGlobalLayout() {
        if (getDrawable() == null) {
            return;
        }
        if (once) {
            // The image is first moved so its centre sits on the view centre, then scaled about
            // that centre, which keeps it centred. For a 1080x1920 view and a 2000x1000 image that
            // is a shift of (-460, 460) and a scale of min(0.54, 1.92) = 0.54.
            float cp[] = getMoveCenterTrans();

            // 平移到中心
            mMatrix.postTranslate(cp[0], cp[1]);
            float scale = getInitScale();
            //缩放至合适的比例
            mMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            //注意：不需要清空mMatrix！
            setImageMatrix(mMatrix);
            once = false;
        }
    }

    // 初始化时缩放到可全部显示图片的倍数
    private float getInitScale() {
        Drawable d = getDrawable();
        float initScale = Math.min(getWidth() * 1.0f / d.getIntrinsicWidth(), getHeight() * 1.0f / d.getIntrinsicHeight());
        return initScale;
    }

    /**
     * 求最小缩放值，这里设为占满ClipSquare边框即可
     */
    private void setMinScale() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        } else {
            // The larger ratio makes both sides cover the square; an 800 px square on a 2000x1000
            // image gives max(0.4, 0.8) = 0.8.
            mScaleMin = Math.max(mClipSquare.getClipRect().width() / d.getIntrinsicWidth(), mClipSquare.getClipRect().height() / d.getIntrinsicHeight());
            Log.i("minScale", mScaleMin + "");
        }
    }

    // 计算位置居中的转换参数tx ty
    private float[] getMoveCenterTrans() {
        Drawable d = getDrawable();
        float[] cp = new float[2];
        float cx = getWidth() / 2 - d.getIntrinsicWidth() / 2;
        float cy = getHeight() / 2 - d.getIntrinsicHeight() / 2;
        cp[0] = cx;
        cp[1] = cy;
        return cp;
    }

    // 使剪切区域在图片内
    private void limitClipSquareInsideImage() {
        RectF rectImage = getImageRect();
        RectF cRect = mClipSquare.getClipRect();
        float deltaX = 0;
        float deltaY = 0;
        // Each check shifts the image by the gap where its edge lies inside the square: an image
        // left edge at 150 with the square's left at 140 gives deltaX = -10. If the image is
        // narrower than the square, both x checks hold and the right edge wins, and likewise
        // bottom wins over top.
        if (rectImage.left > cRect.left) deltaX = cRect.left - rectImage.left;
        if (rectImage.right < cRect.right) deltaX = cRect.right - rectImage.right;
        if (rectImage.top > cRect.top) deltaY = cRect.top - rectImage.top;
        if (rectImage.bottom < cRect.bottom) deltaY = cRect.bottom - rectImage.bottom;
        //平移图片
        mMatrix.postTranslate(deltaX, deltaY);
    }

    // 根据当前图片的Matrix获得图片的范围
    private RectF getImageRect() {
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 剪切图片，返回剪切后的bitmap对象
     */
    public Bitmap clip() {
        if (getDrawable() == null || mClipSquare == null) {
            return null;
        } else {
            // The view is drawn at full size as displayed, then the square is cut out. Its
            // coordinates fit this view because the square is computed from the ClipView's bounds,
            // which this view fills. The float bounds are truncated to ints, so 140.5 becomes 140.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            draw(canvas);

            RectF clipRectF = mClipSquare.getClipRect();

            bitmap = Bitmap.createBitmap(bitmap, (int) clipRectF.left, (int) clipRectF.top, (int) clipRectF.width(), (int) clipRectF.height());
            return bitmap;
        }
    }
}
