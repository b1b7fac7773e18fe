/*
 * Builds the sideways slide animation for one floating chat item.
 */
package com.quavovik.aiqiu.player.barrage;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.quavovik.aiqiu.utils.CommonParams;

public class AnimationHelper {
    public static Animation createTranslateAnim(Context context, int fromX, int toX) {
        TranslateAnimation translateAnim = new TranslateAnimation(fromX, toX, 0, 0);
        // Duration is 3000 ms per screen width travelled. For example, with a 1080 px screen and a
        // 200 px item moving from 1080 to -200, the item covers 1280 px, which gives about 3555
        // ms.
        translateAnim.setDuration((long) (3000 * (Math.abs(toX - fromX) * 1f / CommonParams.getScreenWidth(context))));
        translateAnim.setInterpolator(new DecelerateAccelerateInterpolator());
        translateAnim.setFillAfter(true);
        return translateAnim;
    }
}
