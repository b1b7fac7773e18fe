/*
 * Draws a solid divider after each item of a linear RecyclerView. getItemOffsets reserves size
 * pixels below each item (vertical) or to its right (horizontal), and onDraw paints the divider
 * colour into exactly that reserved strip. Both methods branch on the same orientation value, so
 * they stay in step.
 */
package com.quavovik.aiqiu.custom.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表的分割线（颜色、粗细可设）
 */
public class LinearRvDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only RecyclerView.VERTICAL selects the vertical layout; any other value is treated as
     * horizontal.
     */
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    /**
     * @param orientation RecyclerView.VERTICAL / HORIZONTAL
     * @param size        分割线粗细 px
     * @param color       分割线颜色
     */
    public LinearRvDecoration(int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            // Space goes after every item including the last, so the list also ends with a
            // divider.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only currently attached children are walked, so each frame paints dividers just for
        // laid-out items.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == RecyclerView.VERTICAL) {
                // The strip spans the child's width just below it; for example, bottom 300 with
                // size 2 fills y 300 to 302, the gap that getItemOffsets left.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                // Mirror case: a strip size pixels wide to the right of the child, across its full
                // height.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
