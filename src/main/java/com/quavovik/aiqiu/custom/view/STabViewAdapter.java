/*
 * Defines what a ScrollableTabView pulls its tabs from: a tab count, a view per position, and a
 * hook that restyles a tab as selected or not.
 */
package com.quavovik.aiqiu.custom.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class STabViewAdapter {
    public abstract int      getCount();

    public abstract View     getView(int pos);

    /**
     * The holder passed in is read from each tab view's tag, so every view from getView must carry
     * a ScrollableTabViewHolder as its tag.
     */
    public abstract void     setTextSelectedStatus(ScrollableTabViewHolder holder, boolean isSelect);

    public class ScrollableTabViewHolder{
        public TextView name;
        public View indicator;
        public RelativeLayout root_view;

        public ScrollableTabViewHolder(TextView name, View indicator) {
            this.name = name;
            this.indicator = indicator;
        }

        public ScrollableTabViewHolder(TextView name, View indicator,  RelativeLayout root_view ) {
            this.name = name;
            this.indicator = indicator;
            this.root_view = root_view;

        }
    }
}
