/*
 * Binds one task row. The icon is loaded from a URL with the default head as fallback, and the
 * title comes from des. The progress text is shown only when processDesc is non-empty, and the
 * progress bar takes the progress string converted to a float. processDesc and progress are the
 * fields that AnchorTaskActivity fills in from the task-info response before binding.
 */
package com.quavovik.aiqiu.mine.anchor.center.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorTaskList;
import com.quavovik.aiqiu.utils.StringConvertUtil;
import com.quavovik.aiqiu.weight.RoundCornerProgressBar;

/**
 * 主播任务
 */

public class AnchorTaskItemAdapter extends BaseRecyclerAdapter<AnchorTaskList.PeriodTypeList.ChannelTaskList> {
    @Override
    public int bindView(int viewtype) {
        return R.layout.item_anchor_task_layout;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, AnchorTaskList.PeriodTypeList.ChannelTaskList data, int bindViewPosition) {
        CircleImageView img_anchor_task = (CircleImageView) holder.obtainView(R.id.img_anchor_task);
        TextView tv_anchor_task_title = (TextView) holder.obtainView(R.id.tv_anchor_task_title);
        RoundCornerProgressBar anchor_task_progress = (RoundCornerProgressBar) holder.obtainView(R.id.anchor_task_progress);
        TextView tv_anchor_task_describe = (TextView) holder.obtainView(R.id.tv_anchor_task_describe);
        // The same default head drawable serves as both the placeholder and the error image while
        // data.icon loads.
        ImageLoader.loadNetImage(SoftApplication.mContext, data.icon, R.drawable.ic_default_head,
                R.drawable.ic_default_head, img_anchor_task);
        tv_anchor_task_title.setText(data.des);

        // A task that got no matching info keeps whatever processDesc the list gave it; a null or
        // empty value hides this line.
        if (TextUtils.isEmpty(data.processDesc)) {
            tv_anchor_task_describe.setVisibility(View.GONE);
        } else {
            tv_anchor_task_describe.setVisibility(View.VISIBLE);
            tv_anchor_task_describe.setText(data.processDesc);
        }
        // progress arrives as a string, so StringConvertUtil.parseStringToFloat turns it into the
        // float the bar takes.
        anchor_task_progress.setProgress(StringConvertUtil.parseStringToFloat(data.progress));
    }
}
