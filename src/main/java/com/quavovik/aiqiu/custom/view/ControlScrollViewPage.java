/*
 * ViewPager whose swipe paging can be switched off. setScrollble flips a flag that both touch
 * hooks check before handing the event to ViewPager, while setCurrentItem still changes pages from
 * code.
 */
package com.quavovik.aiqiu.custom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的 ViewPager
 */
public class ControlScrollViewPage extends ViewPager {

    /**
     * Starts true, so the pager swipes like a normal ViewPager until it is disabled.
     */
    private boolean scrollble = true;

    public ControlScrollViewPage(Context context) {
        super(context);
    }

    public ControlScrollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off this returns false without calling super, so the pager does not take
        // touches away from its child views.
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also skips super, so the pager neither drags nor consumes the
        // gesture.
        return scrollble && super.onTouchEvent(ev);
    }
}
