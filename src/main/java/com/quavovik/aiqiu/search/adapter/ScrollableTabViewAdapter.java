/*
 * Supplies the tab views for a custom scrollable tab strip. getView inflates one tab per position
 * and takes its title from the category list. It also stores a holder of the text, indicator and
 * root views as the view's tag. setTextSelectedStatus restyles such a holder as selected or
 * unselected and sizes the root and its indicator. The isSpecial flag switches to fixed-width tabs
 * with a wider indicator, another selected color and another drawable. getCount reports 0 until a
 * list is set, and getView must not be called after release, because release leaves both lists
 * null.
 */
package com.quavovik.aiqiu.search.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.STabViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScrollableTabViewAdapter extends STabViewAdapter {

    private Context mContext;
    private List<String> category;
    private ArrayList<TextView> textViews = new ArrayList<>();
    private boolean isSpecial;

    public ScrollableTabViewAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list by reference instead of copying it, so release later clears that
     * same list. Passing null makes getCount return 0.
     */
    public void setCategory(List<String> category) {
        if (this.category == null) {
            this.category = new ArrayList<>();
        }
        this.category = category;
    }

    /**
     * Throws for a position outside the list, and also before setCategory or after release,
     * because category is then null.
     */
    public String getCategory(int position) {
        return category.get(position);
    }

    public void setSpecial(boolean special) {
        isSpecial = special;
    }

    @Override
    public int getCount() {
        return category == null ? 0 : category.size();
    }

    @Override
    public View getView(int position) {
        // Inflating with a null parent leaves the root without layout params from its XML, which
        // is why setTextSelectedStatus builds new params when none exist.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_tab_bc, null);
        RelativeLayout relativeLayout = view.findViewById(R.id.root_view);
        TextView textView = view.findViewById(R.id.text_view);
        View indicator = view.findViewById(R.id.indicator);
        ScrollableTabViewHolder scrollableTabViewHolder = new ScrollableTabViewHolder(textView, indicator, relativeLayout);
        // The holder kept as the tag gives later code direct access to the tab's views without
        // repeating the findViewById lookups.
        view.setTag(scrollableTabViewHolder);

        textView.setText(category.get(position));
        textViews.add(textView);
        return view;
    }

    @Override
    public void setTextSelectedStatus(ScrollableTabViewHolder scrollableTabViewHolder, boolean isSelect) {
        if (isSelect) {
            if (scrollableTabViewHolder.name != null) {
                if (isSpecial) {
                    scrollableTabViewHolder.name.setTextColor(mContext.getResources().getColor(R.color.main_color));
                } else {
                    scrollableTabViewHolder.name.setTextColor(mContext.getResources().getColor(R.color.home_tab_text_selected));
                }
                scrollableTabViewHolder.name.setTextSize(16);
                scrollableTabViewHolder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            if (scrollableTabViewHolder.indicator != null) {
                scrollableTabViewHolder.indicator.setVisibility(View.VISIBLE);
            }
        } else {
            if (scrollableTabViewHolder.name != null) {
                scrollableTabViewHolder.name.setTextColor(mContext.getResources().getColor(R.color.home_tab_text_unselected));
                scrollableTabViewHolder.name.setTextSize(15);
                scrollableTabViewHolder.name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (scrollableTabViewHolder.indicator != null) {
                scrollableTabViewHolder.indicator.setVisibility(View.INVISIBLE);
            }
        }
        // The indicator is always 3dp tall. Special tabs are 112dp wide with a 60dp indicator;
        // other tabs wrap their content with a 20dp indicator. Unlike the styling above, this part
        // uses indicator and root_view without checking for null, so the layout must contain both.
        int height = SizeUtils.dp2px(3);
        int indicator = 0;
        int tabWidth = 0;
        if (isSpecial) {
            tabWidth = SizeUtils.dp2px(112);
            indicator = SizeUtils.dp2px(60);
            scrollableTabViewHolder.indicator.setBackgroundResource(R.drawable.round_white_btn_bg_special);
        } else {
            tabWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
            indicator = SizeUtils.dp2px(20);
            scrollableTabViewHolder.indicator.setBackgroundResource(R.drawable.round_white_btn_bg);
        }
        // The cast requires the tab to sit in a LinearLayout, or its params to still be null.
        // Params are null right after inflation, so new ones are built in that case.
        LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) scrollableTabViewHolder.root_view.getLayoutParams();
        if (rootParams == null) {
            rootParams = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        rootParams.width = tabWidth;
        rootParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        scrollableTabViewHolder.root_view.setLayoutParams(rootParams);

        // The indicator's params must be RelativeLayout params, which requires the indicator to
        // sit inside the RelativeLayout root.
        RelativeLayout.LayoutParams responseParams = (RelativeLayout.LayoutParams) scrollableTabViewHolder.indicator.getLayoutParams();
        if (responseParams == null) {
            responseParams = new RelativeLayout.LayoutParams(indicator, height);
        }
        responseParams.width = indicator;
        responseParams.height = height;
        scrollableTabViewHolder.indicator.setLayoutParams(responseParams);
    }

    /**
     * Clears the category list, which is the caller's own list, and then drops both references.
     */
    public void release() {
        if (category != null) {
            category.clear();
            category = null;
        }
        if (textViews != null) {
            textViews.clear();
            textViews = null;
        }
    }
}
