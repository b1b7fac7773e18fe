/*
 * Builds a panel listing a channel's gift contributors, with one tab per ranking period. The
 * owning activity is whatever activity is on top when the constructor runs. Construction inflates
 * the layout, wires the list and pull-to-refresh, and asks the server for tab labels. A tab click
 * maps its label to a time type in rankingType, then getNameListData fetches the ranking for that
 * type and currentChannel into itemDtoList and the adapter. The loading, offline and no-content
 * overlays are switched by those callbacks, and destory clears the shared fields so late callbacks
 * stop early.
 */
package com.quavovik.aiqiu.player.proxy.land;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.utils.NetWorkUtil;
import com.common.utils.ScreenUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.custom.view.ScrollableTabView;
import com.quavovik.aiqiu.custom.view.SpacesItemDecoration3;
import com.quavovik.aiqiu.home.namelist.bean.HomeNamelistDto;
import com.quavovik.aiqiu.home.namelist.bean.HomeNamelistResponse;
import com.quavovik.aiqiu.home.namelist.bean.RankingTabResponse;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.search.adapter.ScrollableTabViewAdapter;
import com.quavovik.aiqiu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers take the inflated view from getContentView. They load data through
 * performOnlineItemClick or a pull-to-refresh, because construction only requests the tab labels.
 */
public class ContributionViewProxy {
    private static final String TAG = ContributionViewProxy.class.getSimpleName();

    private LinearLayout ll_top_bg;
    private View mContentView;
    private Activity mOwner;
    private ContributionAdapter adapter;

    private FrameLayout fl_bg;

    private PlayChannel currentChannel;

    private RecyclerView tabView;
    private SmartRefreshLayout smartRefresh;
    private RelativeLayout network;
    private ImageView emptyGif;
    private RelativeLayout loading;
    private RelativeLayout noContent;
    private TextView empty_tv;
    private ScrollableTabView live_rank_tab;
    private ScrollableTabViewAdapter tabAdapter;

    /**
     * Sent as timeType on every ranking request. It starts as ONLINE and is replaced from the
     * clicked tab's label.
     */
    private String rankingType = "ONLINE";
    private TextView tv_ranking_bottom;
    /**
     * Holds the list last bound to the adapter. A successful fetch replaces the reference, and
     * destory sets it to null, which the fetch callback checks before it does anything.
     */
    private List<HomeNamelistDto> itemDtoList;


    /**
     * Takes the activity from ActivityUtils rather than from a parameter, so the panel belongs to
     * whichever activity is on top at this moment.
     */
    public ContributionViewProxy(PlayChannel currentChannel, ViewGroup container) {
        mOwner = ActivityUtils.getTopActivity();
        this.currentChannel = currentChannel;

        itemDtoList = new ArrayList<>();

        mContentView = LayoutInflater.from(mOwner).inflate(R.layout.view_player_rank_list_district, container, false);

        initContentView(mContentView);

        live_rank_tab.setLayoutParams();
        // Both the background frame and the root are forced to fill their parent, whatever the
        // layout file declares.
        fl_bg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Applies the same drawable to the outer frame and the top header. Each is null-checked, so a
     * call made before its view exists does nothing.
     */
    public void setBackground(int background) {
        if (fl_bg != null) {
            fl_bg.setBackgroundResource(background);
        }

        if (ll_top_bg != null) {
            ll_top_bg.setBackgroundResource(background);
        }
    }

    private void initContentView(View rootView) {
        fl_bg = (FrameLayout) rootView.findViewById(R.id.fl_bg);
        tabView = (RecyclerView) rootView.findViewById(R.id.tab_view);
        smartRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh);
        network = (RelativeLayout) rootView.findViewById(R.id.network);
        emptyGif = (ImageView) rootView.findViewById(R.id.empty_gif);
        loading = (RelativeLayout) rootView.findViewById(R.id.loading);
        noContent = (RelativeLayout) rootView.findViewById(R.id.no_content);
        empty_tv = (TextView) rootView.findViewById(R.id.empty_tv);
        live_rank_tab = (ScrollableTabView) rootView.findViewById(R.id.live_rank_tab);

        // The cast assumes tab_view's parent in the layout is the SmartRefreshLayout. With any
        // other parent this throws ClassCastException.
        SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) tabView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        tabView.setLayoutParams(layoutParams);

        //初始化刷新控件
        WaterDropHeader header = new WaterDropHeader(mOwner);
        smartRefresh.setRefreshHeader(header);
        smartRefresh.setRefreshFooter(new ClassicsFooter(mOwner));
        // Load-more is off, so the list only reloads through pull-to-refresh, and that refetches
        // the whole ranking.
        smartRefresh.setEnableLoadMore(false);

        tabView.setLayoutManager(new LinearLayoutManager(mOwner));
        tabView.addItemDecoration(new SpacesItemDecoration3(ScreenUtil.dip2px(mOwner, 0.0F)));

        adapter = new ContributionAdapter();
        tabView.setAdapter(adapter);

        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(mOwner).load(R.mipmap.ic_rice).apply(options).into(emptyGif);

        // The loading overlay stays up until the callback of a getNameListData request hides it.
        showLoadingView();

        smartRefresh.setOnRefreshListener(refreshLayout -> getNameListData());

        LayoutInflater inflater = mOwner.getLayoutInflater();
        // Inflated with a null parent, so the layout params must be set by hand on the next line.
        View top = inflater.inflate(R.layout.contribution_top_layout, null);
        top.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll_top_bg = top.findViewById(R.id.ll_top_bg);

        tabAdapter = new ScrollableTabViewAdapter(mOwner);
        tabAdapter.setSpecial(true);
        // Runs asynchronously. The tab strip gets its adapter and click listener only when this
        // request succeeds.
        getRankTab();

        // An empty listener makes the background clickable, so taps on it are consumed here
        // instead of reaching views behind the panel.
        fl_bg.setOnClickListener(v -> {});
    }

    public void getNameListData() {
        // When offline, only the network overlay is shown and no request is sent. The list and
        // loading state are left as they were.
        if (!NetWorkUtil.isNetDeviceAvailable(mOwner)) {
            network.setVisibility(View.VISIBLE);
            return;
        }

        network.setVisibility(View.GONE);

        if (adapter != null) {
            // Clears the old rows before the request, so a previous period's ranking is not shown
            // while the new one loads.
            adapter.clearData();
        }

        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/ranking/query"))
                .addParam("typeCode", "giftuser")//礼物排行榜
                .addParam("timeType", rankingType)
                .addParam("cid", currentChannel.id)
                .build()
                .getAsync(new ICallback<HomeNamelistResponse>() {
                    @Override
                    public void onSuccess(HomeNamelistResponse response) {
                        printLog("getNameListData() onSuccess()");
                        // Both fields are null after destory, so a response that arrives after
                        // teardown is dropped.
                        if (adapter == null || itemDtoList == null) {
                            return;
                        }
                        {
                            finishSmartFresh();
                            hideLoadingView();
                            if (response == null) {
                                printLog("getNameListData() response == null");

                                setEmptyData();
                                return;
                            }

                            if (response.data == null || response.data.itemDtoList == null || response.data.itemDtoList.isEmpty()) {
                                printLog("getNameListData() response.data == null || response.data.itemDtoList == null || response.data.size() <= 0");

                                // The list is emptied and bound as well as showing the no-content
                                // view, so the stale rows also disappear.
                                setEmptyData();
                                itemDtoList.clear();
                                adapter.bindData(true, itemDtoList);
                                return;
                            }

                            noContent.setVisibility(View.GONE);

                            // Keeps the response's own list as itemDtoList instead of copying it.
                            itemDtoList = response.data.itemDtoList;
                            adapter.bindData(true, itemDtoList);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("getNameListData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);

                        finishSmartFresh();
                        hideLoadingView();
                        // A failed request shows the same empty state as an empty result, and the
                        // list stays cleared from before the request.
                        setEmptyData();
                    }
                });
    }

    private void getRankTab() {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/ranking/queryChannelRankType")).build().getAsync(new ICallback<RankingTabResponse>() {
            @Override
            public void onSuccess(RankingTabResponse response) {
                printLog("getRankTab() onSuccess()");
                // tabAdapter is null after destory, which makes a late response a no-op.
                if (tabAdapter == null) {
                    return;
                }

                if (response != null) {
                    ArrayList<String> tagList = new ArrayList<>();
                    // With null or empty data the strip shows a single label from this_course.
                    // That label is not one of the period names, so clicking it falls back to
                    // ONLINE.
                    if (CollectionUtils.isEmpty(response.data)) {
                        tagList.add(SoftApplication.mContext.getResources().getString(R.string.this_course));
                    } else {
                        // Flattens the time types of every channel entry in order. For example,
                        // entries with [日榜, 周榜] and [月榜] give three tabs in that order.
                        for (RankingTabResponse.RankingTabChannel tabChannel : response.data) {
                            for (RankingTabResponse.RankingTabChannel.RankingTimeType rankingTimeType : tabChannel.timeConfigList) {
                                tagList.add(rankingTimeType.name);
                            }
                        }
                    }

                    tabAdapter.setCategory(tagList);

                    live_rank_tab.setAdapter(tabAdapter);
                    // The label at the clicked position decides rankingType, and then the ranking
                    // is refetched for the current channel.
                    live_rank_tab.setOnScrollableTabItemClickListener((v, position) -> {
                        rankingType = getTimeTypeByCategory(tabAdapter.getCategory(position));
                        getNameListData();
                    });
                } else {
                    printLog("getRankTab() response == null");

                    setEmptyData();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Only logs, so the tab strip keeps no adapter and no click listener.
                printLog("getRankTab() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
            }
        });
    }

    /**
     * Turns a tab label into the server's timeType. Any label not matched here, including 本场,
     * becomes ONLINE.
     */
    private String getTimeTypeByCategory(String tabText) {
        switch (tabText) {
            case "日榜":
                return "DAY";
            case "周榜":
                return "WEEK";
            case "月榜":
                return "MONTH";
            case "总榜":
                return "ALL";
            case "本场":
            default:
                return "ONLINE";
        }
    }

    private void setEmptyData() {
        if (tv_ranking_bottom != null)
            tv_ranking_bottom.setVisibility(View.GONE);

        // Shows the no-content view with the temporarily_no_data text. The caller decides whether
        // the rows are cleared too.
        noContent.setVisibility(View.VISIBLE);
        empty_tv.setText(SoftApplication.mContext.getResources().getString(R.string.temporarily_no_data));
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Selects the first tab and loads its ranking. If the tab labels have not arrived yet (count
     * 0), only the tab click is performed and nothing is fetched.
     */
    public void performOnlineItemClick() {
        if (live_rank_tab != null) {
            live_rank_tab.performItemClick(0);
            if (tabAdapter != null && tabAdapter.getCount() > 0) {
                rankingType = getTimeTypeByCategory(tabAdapter.getCategory(0));
                getNameListData();
            }
        }
    }

    /**
     * Nulls itemDtoList, tabAdapter and adapter so that pending request callbacks return early.
     * The views themselves are left in place.
     */
    public void destory() {
        if (null != itemDtoList) {
            itemDtoList.clear();
            itemDtoList = null;
        }
        if (null != tabAdapter) {
            tabAdapter.release();
            tabAdapter = null;
        }
        currentChannel = null;

        adapter = null;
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

    private void printLog(String msg) {
    }

    /**
     * Ends both the refresh and the load-more indicators, whichever one started the request.
     */
    private void finishSmartFresh() {
        if (smartRefresh != null) {
            smartRefresh.finishRefresh();
            smartRefresh.finishLoadMore();
        }
    }

    public void setCurrentChannel(PlayChannel currentChannel) {
        this.currentChannel = currentChannel;
    }

    /**
     * Binds one contributor row. The rank number, medal and contribution text all come from the
     * row position and the HomeNamelistDto.
     */
    class ContributionAdapter extends BaseRecyclerAdapter<HomeNamelistDto> {

        @Override
        public void onBindHolder(BaseViewHolder holder, HomeNamelistDto t, int position) {
            CircleImageView imageView = holder.obtainView(R.id.anchor_iv);
            ImageView ivUserMedal = holder.obtainView(R.id.iv_user_medal);
            TextView tvRanking = holder.obtainView(R.id.tv_ranking);
            TextView name = holder.obtainView(R.id.anchor_name);
            TextView tvContribution = holder.obtainView(R.id.tv_contribution);

            // The medal is set only for positions 0 to 3. If the row's uid matches the logged-in
            // account's uid, the account's own level is used; if either uid is empty or they
            // differ, the row's level is used.
            if (position <= 3) {
                ivUserMedal.setImageResource(Utils.convertUserLevelToResId(TextUtils.isEmpty(AccountManager.getInstance().getUid()) || TextUtils.isEmpty(t.uid) || !AccountManager.getInstance().getUid().equals(t.uid) ? t.level : AccountManager.getInstance().getLevel()));
            }

            // The ranking shown is 1-based, so position 0 reads "1".
            tvRanking.setText((position + 1) + "");
            if (position == 0) {
                tvRanking.setTextColor(SoftApplication.mContext.getResources().getColor(R.color.color_DD3A46));
            } else if (position == 1) {
                tvRanking.setTextColor(SoftApplication.mContext.getResources().getColor(R.color.color_FFB300));
            } else if (position == 2) {
                tvRanking.setTextColor(SoftApplication.mContext.getResources().getColor(R.color.color_FFCC00));
            } else {
                tvRanking.setTextColor(SoftApplication.mContext.getResources().getColor(R.color.color_8F8F8F));
            }

            ImageLoader.loadNetImage(mOwner, t.avatarUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, imageView);
            name.setText(t.uname);
            // showTitle wins when it is non-empty. Otherwise a positive score is shown, for
            // example score 120 reads "贡献: 120", and a score of 0 or less clears the text, so a
            // reused row keeps nothing from before.
            if (!TextUtils.isEmpty(t.showTitle)) tvContribution.setText(t.showTitle);
            else {
                if (t.score > 0) tvContribution.setText(String.format("贡献: %d", t.score));
                else tvContribution.setText("");
            }
        }

        @Override
        public int bindView(int position) {
            return R.layout.item_contribution_list_layout;
        }
    }
}
