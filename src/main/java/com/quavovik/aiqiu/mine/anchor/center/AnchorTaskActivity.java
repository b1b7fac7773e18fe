/*
 * Shows the anchor's tasks as a pull-to-refresh list grouped by period, built from two requests
 * made in order. getAnchorTask checks the network, then asks the presenter for the task list.
 * getAnchorTaskList keeps that list in mData and asks for task info. getAnchorTaskInfo then copies
 * progress from the info into the matching tasks of mData and hands the merged groups to
 * AnchorTaskGroupAdapter. If either response is null, the empty view and a no-data message are
 * shown instead. Loading, network and empty overlays are toggled by small helpers that skip null
 * views.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.utils.ScreenUtil;
import com.network.imageload.ImageLoader;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.custom.view.SpacesItemDecoration3;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorTaskInfo;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorTaskList;
import com.quavovik.aiqiu.mine.anchor.center.adapter.AnchorTaskGroupAdapter;
import com.quavovik.aiqiu.mine.anchor.center.mvp.AnchorTaskContract;
import com.quavovik.aiqiu.mine.anchor.center.mvp.AnchorTaskPresenter;

import java.util.List;

/**
 * 主播任务
 */

public class AnchorTaskActivity extends BaseActivity implements AnchorTaskContract.IAnchorTaskView {
    /**
     * These fields are filled by AnchorTaskActivity_ViewBinding, which is why they are not
     * private; its unbind sets them back to null.
     */
    SmartRefreshLayout fresh;
    RelativeLayout loading;
    RelativeLayout network;
    RecyclerView recyclerView;
    ImageView empty_gif;
    TextView tv_loading_error;

    // presenter
    private AnchorTaskPresenter presenter;
    /**
     * Holds the groups from the latest list response; getAnchorTaskInfo writes processDesc and
     * progress into these same objects before they reach the adapter.
     */
    private List<AnchorTaskList.PeriodTypeList> mData;
    private AnchorTaskGroupAdapter adapter;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_task);
        // Binding must come after setContainerView, because the views are looked up by id in the
        // layout just set.
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Both objects are created here because initView attaches the adapter and getAnchorTask
        // calls the presenter, so neither may be null by then.
        presenter = new AnchorTaskPresenter(this);
        adapter = new AnchorTaskGroupAdapter();
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("主播任务");
    }

    @Override
    public void initView() {
        WaterDropHeader header = new WaterDropHeader(this);
        fresh.setRefreshHeader(header);
        fresh.setRefreshFooter(new ClassicsFooter(this));
        // A pull-to-refresh reloads without the full-screen loading overlay, since the drop header
        // already shows progress.
        fresh.setOnRefreshListener(refreshlayout -> getAnchorTask(false));
        // The whole task list comes in one response, so paging by load-more is turned off.
        fresh.setEnableLoadMore(false);

        hideEmptyGifView();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacesItemDecoration3(ScreenUtil.dip2px(this, 0.0F)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void dealLogicAfterInitView() {
        // The first load passes true so the loading overlay covers the screen until data arrives.
        getAnchorTask(true);
    }


    @Override
    public void onClickEvent(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
        adapter = null;
        if (mData != null) {
            mData.clear();
            mData = null;
        }
    }

    /************************** 主播任务 start ***************************/
    private void getAnchorTask(boolean isShowLoading) {
        // With no connection the presenter is not called and the network view is shown on a white
        // background.
        if (!checkNetWork()) {
            showNetworkView();
            network.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
        } else {
            hideNetworkView();
            if (isShowLoading)
                showLoadingView();
            // The list result comes back through getAnchorTaskList below.
            presenter.getAnchorTaskList();
        }

    }

    @Override
    public void getAnchorTaskList(AnchorTaskList anchorTaskList, String msg) {
        // A non-null list starts the second request; the refresh header is finished only in
        // getAnchorTaskInfo, so it keeps spinning until both requests complete.
        if (anchorTaskList != null) {
            mData = anchorTaskList.data;
            presenter.getAnchorTaskInfo();
        } else {
            // A null list ends the refresh, drops the loading overlay and shows the no-data image
            // and text.
            fresh.finishRefresh();
            fresh.finishLoadMore();
            hideLoadingView();
            showEmptyGifView();
            ImageLoader.loadResourceImage(this, R.mipmap.icon_not_data, R.mipmap.icon_not_data, R.mipmap.icon_not_data, empty_gif);
            tv_loading_error.setText(getApplicationContext().getResources().getString(R.string.temporarily_no_data));
        }
    }

    @Override
    public void getAnchorTaskInfo(AnchorTaskInfo anchorTaskInfo, String msg) {
        // The refresh is finished first, so it stops whether or not the info arrived.
        fresh.finishRefresh();
        fresh.finishLoadMore();

        if (anchorTaskInfo != null) {
            hideLoadingView();
            // For each info entry, the code finds every group with the same periodType, then every
            // task in it with the same type, and copies processDesc and progress. For example,
            // info {periodType "1", type "2"} updates task type "2" in group "1". An entry with no
            // match changes nothing, a later duplicate overwrites an earlier one, and tasks with
            // no entry keep their values from the list response.
            for (AnchorTaskInfo.TaskInfo info : anchorTaskInfo.data) {
                for (AnchorTaskList.PeriodTypeList list : mData) {
                    if (TextUtils.equals(list.periodType, info.periodType)) {
                        for (AnchorTaskList.PeriodTypeList.ChannelTaskList task : list.taskList) {
                            if (TextUtils.equals(task.type, info.type)) {
                                task.processDesc = info.processDesc;
                                task.progress = info.progress;
                            }
                        }
                    }
                }
            }
            adapter.bindData(true, mData);
        } else {
            showEmptyGifView();
            ImageLoader.loadResourceImage(this, R.mipmap.icon_not_data, R.mipmap.icon_not_data, R.mipmap.icon_not_data, empty_gif);
            tv_loading_error.setText(getApplicationContext().getResources().getString(R.string.temporarily_no_data));
        }

    }

    /**
     * 加载异常数据的时候 显示gif
     */
    private void showEmptyGifView() {
        if (empty_gif != null) {
            empty_gif.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载异常时显示的的gif
     */
    private void hideEmptyGifView() {
        if (empty_gif != null) {
            empty_gif.setVisibility(View.GONE);
        }
    }

    private void showLoadingView() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }


    private void hideLoadingView() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }


    private void showNetworkView() {
        if (network != null) {
            network.setVisibility(View.VISIBLE);
        }
    }

    private void hideNetworkView() {
        if (network != null) {
            network.setVisibility(View.GONE);
        }
    }
    /************************** 主播任务 end ***************************/
}
