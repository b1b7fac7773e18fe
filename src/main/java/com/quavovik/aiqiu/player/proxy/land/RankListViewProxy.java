/*
 * Shows a two-column grid of recommended hot channels in the landscape player, leaving out the
 * channel being watched, and opens a tapped one through PlayerLoadingActivity. Each request asks
 * for ten channels on page page. Page 1 replaces mChannelList and later pages append to it. The
 * same mChannelList, filtered, is handed to the adapter and read by the click handler, so adapter
 * positions index into it directly. Loads start from updatePage or a pull-to-refresh, and destory
 * nulls mOwner and the list so late responses are dropped.
 */
package com.quavovik.aiqiu.player.proxy.land;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.utils.NetWorkUtil;
import com.common.utils.ScreenUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.view.SpacesItemDecoration2;
import com.quavovik.aiqiu.home.adapter.HomeAdapter;
import com.quavovik.aiqiu.home.bean.HomeListResponse;
import com.quavovik.aiqiu.player.LandPlayerActivity;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;
import com.quavovik.aiqiu.player.bean.PlayChannel;

import java.util.ArrayList;
import java.util.List;

//横屏播放器推荐数据列表UI
public class RankListViewProxy {
    private View mContentView;
    private LandPlayerActivity mOwner;

    private HomeAdapter adapter;

    private PlayChannel currentChannel;

    RecyclerView tabView;
    SmartRefreshLayout smartRefresh;
    RelativeLayout network;
    ImageView emptyGif;
    RelativeLayout loading;
    RelativeLayout noContent;
    ImageView emptyIv;
    TextView emptyTv;

    /**
     * 1-based page sent as "p". A refresh and updatePage reset it to 1, and load-more increments
     * it.
     */
    private int page = 1;
    /**
     * Rebuilt from each response and filtered before being passed to the adapter. The click
     * handler depends on it matching the adapter's rows index for index.
     */
    private List<PlayChannel> mChannelList = new ArrayList<>();

    public RankListViewProxy(LandPlayerActivity owner, PlayChannel currentChannel, ViewGroup container) {
        mOwner = owner;
        this.currentChannel = currentChannel;

        mContentView = LayoutInflater.from(mOwner).inflate(R.layout.view_player_recommend_list, container, false);

        initContentView(mContentView);
    }

    private void initContentView(View rootView) {
        tabView = (RecyclerView) rootView.findViewById(R.id.tab_view);
        smartRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh);
        network = (RelativeLayout) rootView.findViewById(R.id.network);
        emptyGif = (ImageView) rootView.findViewById(R.id.empty_gif);
        loading = (RelativeLayout) rootView.findViewById(R.id.loading);
        emptyIv = (ImageView) rootView.findViewById(R.id.empty_iv);
        emptyTv = (TextView) rootView.findViewById(R.id.empty_tv);
        noContent = (RelativeLayout) rootView.findViewById(R.id.no_content);

        //初始化刷新控件
        WaterDropHeader header = new WaterDropHeader(mOwner);
        smartRefresh.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(mOwner);
        smartRefresh.setRefreshFooter(footer);
        adapter = new HomeAdapter(mOwner);
        tabView.setAdapter(adapter);
        tabView.setLayoutManager(new GridLayoutManager(mOwner, 2));
        tabView.addItemDecoration(new SpacesItemDecoration2(ScreenUtil.dip2px(mOwner, 3.0F)));

        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(mOwner).load(R.mipmap.ic_rice).apply(options).into(emptyGif);


        // The loading overlay stays visible until the first getData callback, success or failure,
        // hides it.
        loading.setVisibility(View.VISIBLE);
        smartRefresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getData();
        });

        // Load-more is disabled, so the listener below only matters if it is switched on again,
        // and then it fetches the next page.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getData();
        });

        adapter.setOnItemClickListener(position -> {
            Intent loadIntent = new Intent(mOwner, PlayerLoadingActivity.class);
            // The id passed as "cid" comes from mChannelList at the tapped position, the same list
            // last given to the adapter.
            loadIntent.putExtra("cid", mChannelList.get(position).id);
            mOwner.startActivity(loadIntent);
        });
    }

    private void getData() {
        if (!NetWorkUtil.isNetDeviceAvailable(mOwner)) {
            network.setVisibility(View.VISIBLE);
            return;
        }

        network.setVisibility(View.GONE);

        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/live/channels/recommend/hot"))
                .addParam("p", String.valueOf(page))
                .addParam("size", "10")
                .build()
                .getAsync(new ICallback<HomeListResponse>() {
                    @Override
                    public void onSuccess(HomeListResponse response) {
                        // mOwner is null after destory, so a response that arrives later is
                        // ignored.
                        if (null == response || null == mOwner) {
                            return;
                        }

                        if (response.data != null && response.data.size() >= 0) {
                            // The first page replaces the list reference with response.data. Later
                            // pages append, so page 2 adds up to ten more channels to those
                            // already shown.
                            if (page == 1) {
                                mChannelList = response.data;
                            } else {
                                mChannelList.addAll(response.data);
                            }
                        }

                        // Catches both a destroyed proxy and a first page whose data was null.
                        if (null == mChannelList) {
                            return;
                        }

                        if (smartRefresh != null) {
                            smartRefresh.finishRefresh();
                            smartRefresh.finishLoadMore();
                        }
                        if (loading != null) {
                            loading.setVisibility(View.GONE);
                        }

                        //相同房间的不需要显示出来
                        for (int i = 0; i < mChannelList.size(); i++) {
                            if (TextUtils.equals(mChannelList.get(i).id, currentChannel.id)) {
                                mChannelList.remove(i);
                            }
                        }

                        // The whole filtered list is rebound, for the first page and for appended
                        // pages alike.
                        adapter.setData(mChannelList);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (smartRefresh != null) {
                            smartRefresh.finishRefresh();
                            smartRefresh.finishLoadMore();
                        }
                        if (loading != null) {
                            loading.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Public entry point to reload from the first page, for example after the watched channel
     * changes.
     */
    public void updatePage() {
        page = 1;
        getData();
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Clears the owner, channel and list. A pending getData callback then returns at its null
     * checks instead of touching the views.
     */
    public void destory() {
        mOwner = null;
        currentChannel = null;
        if (mChannelList != null) {
            mChannelList.clear();
            mChannelList = null;
        }
    }

}
