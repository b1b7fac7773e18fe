/*
 * Puts tab views from an STabViewAdapter into one horizontal row inside a scrolling strip and
 * keeps one tab marked as selected. setAdapter rebuilds the row through initTabs, which wires each
 * tab's click to the item listener and then to selectTab, and finally selects tab 0. selectTab has
 * the adapter restyle every child, then smooth-scrolls so the chosen tab sits in the middle of the
 * strip. If the tab has no size yet, the scroll waits until after layout.
 */
package com.quavovik.aiqiu.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class ScrollableTabView extends HorizontalScrollView {
    /**
     * This is the only child of the scroll view, and tabs are added to it in adapter order, so a
     * child's index equals its tab position.
     */
    private final LinearLayout  mContainer;

    private STabViewAdapter     mAdapter = null;
    private int                 viewWidth = 0;
    private OnScrollableTabItemClickListener itemClickListener;


    public interface OnScrollableTabItemClickListener{
        public void OnItemClicked(View view,int position);
    }

    public ScrollableTabView(Context context) {
        this(context,null);
    }

    public ScrollableTabView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScrollableTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
        mContainer = new LinearLayout(context);
        // This must run after mContainer is assigned, because setLayoutParams does nothing while
        // it is null.
        setLayoutParams();
        addView(mContainer);
    }


    public void setAdapter(STabViewAdapter adapter) {
            this.mAdapter = adapter;
        if(mAdapter != null)
            initTabs();
    }

    public void setOnScrollableTabItemClickListener(OnScrollableTabItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    private void initTabs() {
        // Old tabs are cleared first, so a second setAdapter call replaces the row instead of
        // adding to it.
        mContainer.removeAllViews();

        if(mAdapter == null)
            return;

        if(mAdapter.getCount() == 0)
            return;
        View view;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            view = mAdapter.getView(i);
            mContainer.addView(view);
            view.setFocusable(true);
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener hears of the click before the tab is selected and scrolled to.
                    if(itemClickListener!=null)
                        itemClickListener.OnItemClicked(view,index);
                    selectTab(index);
                }
            });
        }
        selectTab(0);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void selectTab(int position){
        // Any position at or past the child count falls back to the first tab; with 3 tabs,
        // selecting 5 selects tab 0.
        if (position >= mContainer.getChildCount()){
            position = 0;
        }
        View child;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            child = mContainer.getChildAt(i);
            // Every child is visited, so only the tab at position gets true and all others get
            // false.
            mAdapter.setTextSelectedStatus((STabViewAdapter.ScrollableTabViewHolder)child.getTag(),i == position?true:false);
        }

        View selectView = mContainer.getChildAt(position);
        int width = selectView.getMeasuredWidth();
        int left =selectView.getLeft();
        if (width ==0 && left == 0) {
            // not laid out yet, scroll once the view has its size
            final int finalPosition = position;
            selectView.post(new Runnable() {
                @Override
                public void run() {
                    int width = selectView.getMeasuredWidth();
                    int left =selectView.getLeft();
                    scrollToSelectView(finalPosition, width, left);
                }
            });
        }else{
            scrollToSelectView(position, width, left);
        }
    }


    private void scrollToSelectView(int position,int width,int left) {
        if (getWidth() != 0) {
            // When the strip still reports width 0, the last nonzero width is kept; before any
            // layout it stays 0.
            viewWidth = getWidth();
        }

        // center the selected tab horizontally
        int scrollx = left - viewWidth/2 +width/2;

        smoothScrollTo(scrollx, getScrollY());
        mAdapter.getView(position);
    }



    /**
     * 单击
     */
    public void performItemClick(int position){
        if (mAdapter != null) {
            // An empty adapter, or a position outside 0 to count-1, returns without changing
            // anything.
            if(mAdapter.getCount()<=0)
                return;

            if(position<0)
                return;
            if(position> mAdapter.getCount()-1)
                return;

            final View view = mAdapter.getView(position);
            if(view!=null) {
                view.setFocusable(true);
                selectTab(position);
            }
        }
    }

    /*设置布局参数*/
    public void setLayoutParams(){
        if(mContainer!=null) {
            // The container gets FrameLayout params because HorizontalScrollView is a FrameLayout,
            // and they fill the scroll view in both directions.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mContainer.setLayoutParams(layoutParams);
            mContainer.setOrientation(LinearLayout.HORIZONTAL);
            mContainer.setGravity(Gravity.CENTER_VERTICAL);
        }
    }
}
