/*
 * Builds a horizontal row of page indicator items and marks one position at a time.
 * addIndicatorView inflates one item per page, tags each with its index and selects the first.
 * setIndicatorSelection first sets every item back to a common drawable, then gives the chosen
 * item a drawable from imageResourceList. The holder list and its cached size are shared by these
 * methods, and the size is refreshed only when a selection is set.
 */
package com.quavovik.aiqiu.weight;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;

import java.util.ArrayList;
import java.util.List;

public class PageIndicatorLayout extends LinearLayout {

    /**
     * Holders are kept in the same order as the child views, so list index, child index and tag
     * all match.
     */
    private List<ViewHolder> indicatorViewList;                             // 索引按钮集合
    private Context mContext;                                               // 上下文
    private LayoutInflater mInflater;                                       // layout构造器
    private LayoutParams mParams;                                           // layout参数
    private int[] imageResourceList = null;                                            // 选中状态下资源
    /**
     * Read by resetIndicatorBtn and fitIndicatorItemData but written only in
     * setIndicatorSelection, so those helpers rely on being called through it.
     */
    private int indicatorViewListLength;                                    // 子View个数
    private int imageResourceLength;

    /**
     * 构造器
     *
     * @param context
     */
    public PageIndicatorLayout(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public PageIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    public PageIndicatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView(context);
    }

    /**
     * 初始化函数
     *
     * @param context
     */
    private void initView(Context context) {
        this.setOrientation(HORIZONTAL);
        this.setBackgroundColor(ContextCompat.getColor(SoftApplication.mContext, R.color.transparent));
        indicatorViewList = new ArrayList<>();
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One LayoutParams instance is shared by every indicator child.
        mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Four entries, so any position from 4 upward clamps to the last entry.
        imageResourceList = new int[]{R.drawable.wellcome_down_one, R.drawable.wellcome_down_one, R.drawable.wellcome_down_one, R.drawable.wellcome_down_one};
        imageResourceLength = imageResourceList.length;
    }

    /**
     * 添加子视图
     *
     * @param count
     */
    public void addIndicatorView(int count) {
        if (indicatorViewList == null) {
            indicatorViewList = new ArrayList<>();
        }

        // Clearing both the holders and the child views makes a repeated call rebuild the row
        // instead of appending to it.
        indicatorViewList.clear();
        removeAllViews();

        for (int p = 0; p < count; p++) {
            ViewHolder holder = bindViewHolder();
            holder.parentView.setTag(p);                                        // 添加指定索引
            this.addView(holder.parentView, mParams);
            indicatorViewList.add(holder);
        }
        // With a count of 0 the list is empty, so the cached size becomes 0 and both helpers
        // return without touching any view.
        setIndicatorSelection(0);                                               // 默认显示选中第一个
    }

    /**
     * 设置选中的索引
     *
     * @param position
     */
    public void setIndicatorSelection(int position) {
        // The size must be refreshed before the reset and fit steps, because both read it.
        indicatorViewListLength = indicatorViewList.size();
        // Resetting every item first leaves at most one item with the selection drawable
        // afterwards.
        resetIndicatorBtn();

        fitIndicatorItemData(position);
    }

    /**
     * 重新适配界面
     *
     * @param position
     */
    private void fitIndicatorItemData(int position) {
        if (indicatorViewList == null || indicatorViewListLength <= 0) {                        // 非法检测
            return;
        }

        // An out-of-range position leaves all items in their reset state, so nothing appears
        // selected.
        if (position >= indicatorViewListLength) {
            return;
        }

        // Example: with 6 items and 4 resources, position 2 uses imageResourceList[2] while
        // position 5 uses imageResourceList[3].
        if (imageResourceLength > position) {
            indicatorViewList.get(position).pageIndicatorImgBig.setImageResource(imageResourceList[position]);
        } else {
            indicatorViewList.get(position).pageIndicatorImgBig.setImageResource(imageResourceList[imageResourceLength - 1]);
        }
    }

    /**
     * 重置全部的下标按钮
     */
    private void resetIndicatorBtn() {
        if (indicatorViewList == null || indicatorViewListLength <= 0) {
            return;
        }

        for (int e = 0; e < indicatorViewListLength; e++) {
            indicatorViewList.get(e).pageIndicatorImgBig.setImageResource(R.drawable.wellcome_down);

        }
    }

    /**
     * 绑定指定View到内存中
     */
    private ViewHolder bindViewHolder() {
        ViewHolder holder = new ViewHolder();
        // The item is inflated with a null parent, so its size comes from mParams when it is
        // added.
        holder.parentView = mInflater.inflate(R.layout.guidance_indicator_item_view, null);
        holder.pageIndicatorImgBig = (ImageView) holder.parentView.findViewById(R.id.pageindicator_img);
        return holder;
    }

    /**
     * 新建内部类，绑定对应控件
     */
    private class ViewHolder {
        public ImageView pageIndicatorImgBig;                               // 索引图片View
        public View parentView;                                             // 父View
    }
}
