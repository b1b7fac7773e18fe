/*
 * Shows a paged list of coin records with pull-to-refresh and load-more. initView wires both
 * gestures to getCoinRecord, which checks the network and asks CoinRecordPresenter for the current
 * page. The presenter answers through getCoinRecordList, which ends both gestures and then either
 * hands the list to CoinRecordAdapter or, when the first page is empty, shows the empty state. The
 * page field is the state these paths share: refresh resets it to 1, load-more increments it, and
 * the callback reads it to tell the adapter whether the data is the first page.
 */
package com.quavovik.aiqiu.coin;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.quavovik.aiqiu.coin.adapter.CoinRecordAdapter;
import com.quavovik.aiqiu.coin.bean.CoinRecordResponse;
import com.quavovik.aiqiu.coin.mvp.CoinRecordContract;
import com.quavovik.aiqiu.coin.mvp.CoinRecordPresenter;
import com.quavovik.aiqiu.custom.view.SpacesItemDecoration3;

import java.util.List;

/**
 * 金币明细界面
 */
public class CoinRecordActivity extends BaseActivity implements CoinRecordContract.ICoinRecordView {
    /**
     * These views are assigned by CoinRecordActivity_ViewBinding when ButterKnife.bind runs in
     * setContentLayout, and they are null before that.
     */
    SmartRefreshLayout coinFresh;
    RecyclerView recyclerView;
    RelativeLayout network;
    RelativeLayout loading;
    ImageView empty_gif;
    TextView tv_loading_error;

    private CoinRecordPresenter presenter;
    private CoinRecordAdapter adapter;
    /**
     * The 1-based page number sent to the presenter; the result callback compares it with 1 to
     * choose between first-page and later-page handling.
     */
    private int page = 1;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_coin_record);
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // The presenter gets this activity as its view, so results come back through
        // getCoinRecordList; the adapter must exist before initView attaches it to the
        // RecyclerView.
        presenter = new CoinRecordPresenter(this);
        adapter = new CoinRecordAdapter();
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText(getApplicationContext().getResources().getString(R.string.coin_record));
    }

    @Override
    public void onClickEvent(View view) {
    }

    @Override
    public void initView() {
        final WaterDropHeader waterDropHeader = new WaterDropHeader(this);
        coinFresh.setRefreshHeader(waterDropHeader);
        coinFresh.setRefreshFooter(new ClassicsFooter(this));
        coinFresh.setEnableLoadMore(true);
        coinFresh.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts at page 1 and turns load-more back on, because an empty page turns
            // it off in getCoinRecordList.
            page = 1;
            coinFresh.setEnableLoadMore(true);
            getCoinRecord(false);
        });
        coinFresh.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getCoinRecord(false);
        });

        empty_gif.setVisibility(View.GONE);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 条目间距，以dp为单位
        recyclerView.addItemDecoration(new SpacesItemDecoration3(ScreenUtil.dip2px(this, 0)));
    }

    @Override
    public void dealLogicAfterInitView() {
        // Only this first load passes true to show the loading panel; gesture loads pass false
        // because the refresh header or footer already shows progress.
        getCoinRecord(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
        adapter = null;
        page = 1;
    }

    private void getCoinRecord(boolean isWait) {
        // When offline, the network panel is shown and no request is sent.
        if (!checkNetWork()) {
            network.setVisibility(View.VISIBLE);
            network.setBackgroundColor(getResources().getColor(R.color.white));
            return;
        }
        network.setVisibility(View.GONE);
        if (isWait) {
            loading.setVisibility(View.VISIBLE);
        }
        presenter.getCoinRecordList(page);
    }

    @Override
    public void getCoinRecordList(List<CoinRecordResponse.CoinRecordData.CoinRecord> list, String msg) {
        // Both are finished because the callback cannot tell which gesture, if any, started the
        // request.
        coinFresh.finishRefresh();
        coinFresh.finishLoadMore();
        if (list != null && list.size() > 0) {
            loading.setVisibility(View.GONE);
            adapter.bindData(page == 1, list);
        } else {
            // An empty page ends paging: if page 3 comes back empty, load-more is disabled and no
            // page 4 is requested until a refresh. The empty state is shown only on page 1, so
            // rows from earlier pages stay visible.
            coinFresh.setEnableLoadMore(false);
            if (page == 1) {
                empty_gif.setVisibility(View.VISIBLE);
                ImageLoader.loadResourceImage(CoinRecordActivity.this, R.mipmap.icon_not_data, R.mipmap.icon_not_data, R.mipmap.icon_not_data, empty_gif);
                tv_loading_error.setText(getApplicationContext().getResources().getString(R.string.temporarily_no_data));
            }
        }
    }
}
