/*
 * Sizes itself as if all children sat in one row. The width is the sum of each child's measured
 * width plus its left and right margins, and the height is the tallest child plus 5 pixels.
 */
package com.quavovik.aiqiu.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SelfMeasuredRelativeLayoutNew extends RelativeLayout {

    private int LineWidth;
    private int maxHeight;

    public SelfMeasuredRelativeLayoutNew(Context context) {
        super(context);
    }

    public SelfMeasuredRelativeLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfMeasuredRelativeLayoutNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured again with this layout's own specs, and that pass gives the sizes
        // summed below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int count = this.getChildCount();

        LineWidth=0;
        maxHeight=0;
        for(int i=0;i<count;i++){
            View child=this.getChildAt(i);
            // 测量出childView的宽和高
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // 得到childView的LayoutParams
            RelativeLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childLeftMargin = lp.leftMargin;
            int childRightMargin = lp.rightMargin;
            LineWidth += childWidth + childLeftMargin + childRightMargin;
            maxHeight =Math.max(maxHeight, childHeight);

        }
        // For example, children 50 and 60 wide with 10-pixel side margins and heights 20 and 30
        // give 50+20+60+20 = 150 by 35. Padding and vertical margins are not counted.
        setMeasuredDimension(LineWidth, maxHeight+5);
    }
}
