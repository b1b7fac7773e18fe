/*
 * Eases progress along a tangent curve that still maps 0 to 0 and 1 to 1, moving twice as fast at
 * both ends as in the middle.
 */
package com.quavovik.aiqiu.player.barrage;

import android.view.animation.Interpolator;

public class DecelerateAccelerateInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float extra=2*input;
        float v = (float) Math.tan(((extra-1)/4f)*Math.PI)/2f;
        return v+0.5f;
    }
}
