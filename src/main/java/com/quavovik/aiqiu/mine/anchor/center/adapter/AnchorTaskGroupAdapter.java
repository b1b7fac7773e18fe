/*
 * Binds one row per period group: a title from desc, hidden when desc is empty, above a nested
 * RecyclerView. That nested list gets its own AnchorTaskItemAdapter fed with the group's taskList,
 * so each group shows its tasks as rows inside the outer list.
 */
package com.quavovik.aiqiu.mine.anchor.center.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.common.utils.ScreenUtil;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.custom.view.SpacesItemDecoration2;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorTaskList;

/**
 * 主播任务
 */

public class AnchorTaskGroupAdapter extends BaseRecyclerAdapter<AnchorTaskList.PeriodTypeList> {
    /**
     * Points only to the item adapter made for the row bound last; each call to onBindHolder
     * replaces it.
     */
    private AnchorTaskItemAdapter adapter;

    @Override
    public int bindView(int viewtype) {
        return R.layout.item_anchor_task_group_layout;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, AnchorTaskList.PeriodTypeList data, int bindViewPosition) {
        TextView tv_title = (TextView) holder.obtainView(R.id.tv_anchor_task_title);
        RecyclerView recyclerView = (RecyclerView) holder.obtainView(R.id.gv_anchor_task);
        // The title is hidden for a null or empty desc, and the text is set only when it is shown.
        if (TextUtils.isEmpty(data.desc)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(data.desc);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The nested list's layout manager and spacing take their context from
        // ActivityUtils.getTopActivity rather than from the row view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityUtils.getTopActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(layoutManager);
        // The nested list gets a zero-dp spacing decoration.
        recyclerView.addItemDecoration(new SpacesItemDecoration2(ScreenUtil.dip2px(ActivityUtils.getTopActivity(), 0.0F)));

        // A new item adapter per bind makes sure the nested list shows only this group's tasks and
        // none left from a recycled row.
        adapter = new AnchorTaskItemAdapter();
        recyclerView.setAdapter(adapter);

        this.adapter.bindData(true, data.taskList);
    }
}
