/*
 * Holds a square of fixed side centred in a given rectangle; the side and position are fixed at
 * construction, and the rect is built once there.
 */
package com.quavovik.aiqiu.custom.view.scale;

import android.graphics.RectF;

public class ClipSquare {
    // 固定的边长的值
    private final float mSideLength;
    // 边长的一半
    private final float mHalfSide;

    private RectF mOriginRect;

    private RectF mClipRect;

    public ClipSquare(float sideLength, RectF originRect) {
        this.mSideLength = sideLength;
        this.mHalfSide = this.mSideLength / 2;
        this.mOriginRect = originRect;
        this.setClipRect();
    }

    public float getSideLength() {
        return this.mSideLength;
    }

    public float getHalfSideLength() {
        return this.mHalfSide;
    }

    private void setClipRect() {
        float x = mOriginRect.centerX();
        float y = mOriginRect.centerY();
        float halfSide = mSideLength / 2;
        // For an origin of (0,0,1080,1920) and a side of 800, the square is (140,560,940,1360).
        mClipRect = new RectF(x - halfSide, y - halfSide, x + halfSide, y + halfSide);
    }

    public RectF getClipRect() {
        return mClipRect;
    }

}
