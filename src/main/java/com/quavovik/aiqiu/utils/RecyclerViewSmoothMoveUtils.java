/*
 * Pending-scroll state lives in static fields, so all RecyclerViews share one target and one flag.
 * After scrolling stops, the caller reads them, does the final move and clears the flag.
 */
package com.quavovik.aiqiu.utils;

import android.support.v7.widget.RecyclerView;

/**
 * 将目标项平滑滚动到列表顶部：目标在屏幕下方时先滚到可见，
 * 停止后由调用方(ismShouldScroll)再滚一次到顶部
 */
public class RecyclerViewSmoothMoveUtils {

    private static int mToPosition;
    private static boolean mShouldScroll;

    public static void smoothMoveToPosition(RecyclerView recyclerView, int position) {
        // With no laid-out children there is no reference position, so it jumps straight to the
        // target.
        if (recyclerView.getChildCount() == 0) {
            recyclerView.scrollToPosition(position);
            return;
        }
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // Example: first visible is 5, last is 12, target is 8, so child index 3 is used.
            // Scrolling by its top moves it to the top edge. This assumes the children are in
            // layout order with no gaps.
            recyclerView.smoothScrollBy(0, recyclerView.getChildAt(position - firstItem).getTop());
        } else {
            recyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            // Here the target is only brought into view; the flag tells the caller to finish the
            // move to the top.
            mShouldScroll = true;
        }
    }

    public static int getmToPosition() {
        return mToPosition;
    }

    public static boolean ismShouldScroll() {
        return mShouldScroll;
    }

    public static void setmShouldScroll(boolean shouldScroll) {
        mShouldScroll = shouldScroll;
    }
}
