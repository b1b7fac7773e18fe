/*
 * Draws a pill-shaped bar: a light grey track fills the view, then a main_color bar of the same
 * height and corner radius is drawn over it, as wide as the progress share of the width. One Paint
 * and one RectF are reused on every draw.
 */
package com.quavovik.aiqiu.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quavovik.aiqiu.R;

/**
 * 圆角横向进度条（0-100），主播任务进度用
 */
public class RoundCornerProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        // Clamps to 0–100, so 150 gives a full bar and -5 an empty one. invalidate then schedules
        // onDraw with the new width.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0xFFEEEEEE);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Only the right edge moves. For example, at progress 40 on a 200 px wide view the fill
        // ends at 80 px.
        rect.right = getWidth() * progress / 100f;
        paint.setColor(getResources().getColor(R.color.main_color));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
