/*
 * Draws a translucent black mask over the whole view with a lighter window at the crop square,
 * then strokes a white outline around that window. The view draws nothing of its own until
 * setClipSquare supplies the square. On the first draw after that, the mask is rendered once into
 * a cached bitmap and reused, while the outline is redrawn on every pass. The shape is read when
 * the mask is built, so setShape has to come before that first draw for the window and outline to
 * agree. Detaching frees the cached bitmap.
 */
package com.quavovik.aiqiu.custom.view.scale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ClipBorderView extends View {


    public static final int SHAPE_CIRCLE = 0;
    public static final int SHAPE_RECT = 1;


    @Retention(RetentionPolicy.SOURCE)
    public @interface Shape {
    }

    /**
     * Black with alpha 0xAA, that is 170 of 255, so the image below shows through dimmed.
     */
    private static final int COLOR_BG = Color.parseColor("#AA000000");
    private static final int COLOR_BORDER = Color.WHITE;
    private static final float BORDER_WIDTH = 2.0f;


    private Paint mBgPaint;
    private Paint mCircleBorderPaint;
    private Paint mCirclePaint;
    private Paint mPaint;

    private ClipSquare mClipSquare;
    private Bitmap mShade;

    public ClipBorderView(Context context) {
        super(context);
        init();
    }

    public ClipBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClipBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Any value other than SHAPE_RECT falls to the default branch and draws a circle.
     */
    @Shape
    private int shape = SHAPE_CIRCLE;

    public void setShape(@Shape int shape) {
        this.shape = shape;
    }

    private void init() {
        // 画圆形的画笔
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true); // 抗锯齿
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setARGB(0xFF, 0x00, 0x00, 0x00); // 画笔颜色（不为透明即可）
        // With XOR and a fully opaque source, the result alpha is one minus the destination alpha
        // and the colour comes out black. Over the 0xAA mask the window therefore drops to 0xFF -
        // 0xAA = 0x55 alpha: lighter than the rest but not fully clear.
        mCirclePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        // 上面这句是关键

        // 画圆形周围的边框的画笔
        mCircleBorderPaint = new Paint();
        mCircleBorderPaint.setAntiAlias(true); // 抗锯齿
        mCircleBorderPaint.setStyle(Paint.Style.STROKE);
        mCircleBorderPaint.setColor(COLOR_BORDER);
        mCircleBorderPaint.setStrokeWidth(BORDER_WIDTH);

        // 画背景的画笔
        mBgPaint = new Paint();
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(COLOR_BG);

        // 绘制背景Bitmap的画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    public void setClipSquare(ClipSquare clipSquare) {
        mClipSquare = clipSquare;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //先判断是否设置ClipSquare
        if (mClipSquare == null) {
            return;
        }

        // 获取中间矩形区域，单位：px
        RectF rectF = mClipSquare.getClipRect();

        // 画外层的黑色，使用当前view的宽高创建一个Bitmap矩形
        if (mShade == null) {
            // Sized from the view at the first draw after the square is set; ARGB_4444 still holds
            // the 0xAA alpha exactly, as 0xA in four bits.
            mShade = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);

            // 画布
            Canvas shadeCanvas = new Canvas(mShade);
            // The mask must be filled first so the XOR shape has an opaque destination to punch
            // into.
            shadeCanvas.drawRect(0, 0, getWidth(), getHeight(), mBgPaint);

            switch (shape) {
                case SHAPE_RECT:
                    // Centre plus or minus half the side gives the same bounds as the clip rect
                    // itself, since ClipSquare builds it the same way.
                    shadeCanvas.drawRect(rectF.centerX() - mClipSquare.getHalfSideLength(),
                            rectF.centerY() - mClipSquare.getHalfSideLength(),
                            rectF.centerX() + mClipSquare.getHalfSideLength(),
                            rectF.centerY() + mClipSquare.getHalfSideLength(), mCirclePaint);
                    break;
                case SHAPE_CIRCLE:
                default:
                    shadeCanvas.drawCircle(rectF.centerX(), rectF.centerY(), mClipSquare.getHalfSideLength(), mCirclePaint);
                    break;
            }
        }

        // 绘制背景图Bitmap
        canvas.drawBitmap(mShade, 0, 0, mPaint);

        // The outline goes straight onto the view's canvas with the stroke paint, so the XOR paint
        // never touches it.
        switch (shape) {
            case SHAPE_RECT:
                // 绘制矩形边框
                canvas.drawRect(rectF.centerX() - mClipSquare.getHalfSideLength(),
                        rectF.centerY() - mClipSquare.getHalfSideLength(),
                        rectF.centerX() + mClipSquare.getHalfSideLength(),
                        rectF.centerY() + mClipSquare.getHalfSideLength(), mCircleBorderPaint);
                break;

            case SHAPE_CIRCLE:
            default:
                // 绘制圆形边框
                canvas.drawCircle(rectF.centerX(), rectF.centerY(), mClipSquare.getHalfSideLength(), mCircleBorderPaint);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the field makes onDraw rebuild the mask if the view is attached again.
        if (mShade != null) {
            mShade.recycle();
            mShade = null;
        }
    }
}
