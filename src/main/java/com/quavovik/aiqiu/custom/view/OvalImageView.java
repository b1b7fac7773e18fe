/*
 * ImageView that clips its drawing to a rectangle with 4 dp rounded corners. Each onDraw rebuilds
 * the clip path from the current size before letting ImageView draw.
 */
package com.quavovik.aiqiu.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角 ImageView（直播封面）
 */
public class OvalImageView extends ImageView {

    /**
     * Reused across draws, then reset and refilled in every onDraw.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public OvalImageView(Context context) {
        super(context);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 4 dp in pixels; for example, density 3.0 gives a 12 px corner radius.
        float radius = 4 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore confine the clip to this view's drawing, so later drawing on the same
        // canvas is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
