/*
 * Single-line TextView whose width comes from its text alone, ignoring the width the parent
 * allows; setSingleLine in both constructors keeps it to one line.
 */
package com.quavovik.aiqiu.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 宽度不受父布局限制的单行 TextView（跑道横幅整行显示，不换行不省略）
 */
public class NoLimitTextView extends TextView {

    public NoLimitTextView(Context context) {
        super(context);
        setSingleLine();
    }

    public NoLimitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width spec of size 0 lets TextView measure the full line, so long text is
        // neither wrapped nor ellipsized; the height spec passes through as given.
        super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
    }
}
