/*
 * Scales ViewPager pages vertically and fades them by their offset from the centre. A page at
 * position 0 is full size, while one at ±1 or beyond sits at 0.9 height and at the chosen minimum
 * alpha. That alpha defaults to 1, so no fading occurs unless another value is passed in.
 */
package com.quavovik.aiqiu.custom.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MAX_SCALE = 1.0f;
    private float MIN_ALPHA=1.0f;
    public ZoomPageTransformer(){
    }
    public ZoomPageTransformer(float ALPHA){
        this.MIN_ALPHA = ALPHA;
    }

    @Override
    public void transformPage(View page, float start) {


        if (start < -1) {
            page.setAlpha(MIN_ALPHA);
        }
        if (start > 1) {
            page.setAlpha(MIN_ALPHA);
        }
        if (start <= 1) {
            // Scale and alpha fall linearly between the centre and ±1: start = 0.5 gives 0.9 + 0.1
            // × 0.5 = 0.95, and with a minimum alpha of 0.5 the page alpha is 0.75.
            float factor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(start));
            if (start < -1) {
                page.setScaleY(MIN_SCALE);
            } else {
                page.setScaleY(factor);
                page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - Math.abs(start)));
            }
        } else {
            page.setScaleY(MIN_SCALE);
        }
    }
}
