/*
 * Round avatar image view that accepts only center-crop scaling, replacing any scale type from
 * layout XML or code before it reaches the parent class.
 */
package com.quavovik.aiqiu.custom.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像（hdodenhof CircleImageView，只支持 CENTER_CROP：布局里的其他 scaleType 按 CENTER_CROP 处理）
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The argument is ignored, so every call through this method hands CENTER_CROP on; for
     * example, fitXY in a layout ends up as CENTER_CROP.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.CENTER_CROP);
    }
}
