/*
 * Shows one ranking list, chosen by the typeCode argument, inside a pull-to-refresh RecyclerView,
 * with an optional day/week switch header when the time config has at least two entries. Each load
 * runs through getData, then getFollowAnchors, then getNameListData, so the followed-anchor ids
 * are filled before rows are bound. The adapter reads the shared fields followAnchorIds and
 * typeCode while it draws each row. Tapping a follow button calls addAnchor, which adds the id
 * locally and redraws the rows. onDestroy nulls the shared state, and the async callbacks check
 * for that null so they stop early.
 */
package com.quavovik.aiqiu.home.namelist;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.utils.JsonUtil;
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
import com.quavovik.aiqiu.base.BaseFragment;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.custom.view.SpacesItemDecoration3;
import com.quavovik.aiqiu.home.namelist.bean.HomeNamelistDto;
import com.quavovik.aiqiu.home.namelist.bean.HomeNamelistResponse;
import com.quavovik.aiqiu.home.namelist.bean.RankingTabResponse;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.anchor.bean.FollowListChannel;
import com.quavovik.aiqiu.utils.ActivityLauncher;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomeNamelistItemFragment extends BaseFragment {

    private static final String TAG = HomeNamelistItemFragment.class.getSimpleName();

    /**
     * Argument key whose value is a JSON string; onCreateView parses it into timeTypeList.
     */
    public final static String HOME_NAME_LIST_TYPE = "timeTypeList";
    /**
     * 创建一个常量 对应首页列表fragment传递的参数
     */
    public final static String HOME_NAME_LIST_CODE = "typeCode";
    /**
     * 明星榜
     */
    private static final String HOME_NAME_LIST_CODE_STAR = "staranchor";
    /**
     * 土豪
     */
    public static final String HOME_NAME_LIST_CODE_TYRANTS = "giftuser";
    /**
     * 主播收益
     */
    private static final String HOME_NAME_LIST_CODE_EARNINGS = "hotanchor";

    @BindView(R.id.recycler_fragment_home_tab)
    RecyclerView tabView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout smartRefresh;
    /**
     * Empty-state image, filled once in initView through Glide with DATA disk caching.
     */
    @BindView(R.id.gif_empty)
    ImageView emptyGif;
    @BindView(R.id.no_content)
    RelativeLayout noContent;
    /**
     * Network error layout. It is made visible when no network device is available and hidden
     * again by any successful list response.
     */
    @BindView(R.id.network)
    RelativeLayout network;
    @BindView(R.id.loading)
    RelativeLayout loading;
    @BindView(R.id.empty_tv)
    TextView empty_tv;

    /**
     * Set to null in onDestroy, and the request callbacks treat a null adapter as a sign that the
     * fragment is gone.
     */
    private AnchorAdapter adapter;
    /**
     * Created only in refreshHomeData and shut down through shutdownScheduledExecutorService when
     * the view or the fragment is destroyed.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Sent as the timeType parameter. It stays "ALL" unless timeConfigList has at least one entry,
     * in which case initView, setDay or setWeek replace it with an entry code.
     */
    private String rankingType = "ALL";
    //从上个fragment传递下来的code
    private String typeCode = "";
    /**
     * Holds the ids of followed anchors. It is cleared at the start of every getData, refilled
     * from the follow-channel response and extended by addAnchor. The adapter checks each row's
     * uid against it, and it is null after onDestroy.
     */
    private List<String> followAnchorIds = new ArrayList<>();

    /**
     * Created in initView and replaced by each non-empty response list. setUserVisibleHint fetches
     * again only while this list is empty.
     */
    private List<HomeNamelistDto> itemDtoList;

    /**
     * Entry 0 of its timeConfigList drives the day tab and entry 1 drives the week tab in setDay
     * and setWeek.
     */
    private RankingTabResponse.RankingTabChannel timeTypeList;

    /**
     * The header and footer views are only looked up when initView builds the day/week header, so
     * they stay null for configs with fewer than two entries.
     */
    LinearLayout ll_ranking_week;
    ImageView img_ranking_week;
    TextView tv_ranking_week;
    LinearLayout ll_ranking_day;
    ImageView img_ranking_day;
    TextView tv_ranking_day;
    TextView tv_ranking_bottom;

    private Unbinder unbinder;

    /**
     * Needs non-null arguments, and the type JSON must parse to an object, because initView reads
     * timeTypeList.timeConfigList without a null check. typeCode has to be set before initView so
     * that later requests and the adapter see it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        typeCode = arguments.getString(HOME_NAME_LIST_CODE);
        timeTypeList = JsonUtil.parseObject(arguments.getString(HOME_NAME_LIST_TYPE),RankingTabResponse.RankingTabChannel.class);
        initView();
        return view;
    }

    /**
     * Runs on every resume, so coming back from the player or the login screen reloads both the
     * follow state and the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    /**
     * After unbind the bound views are null again, which is why the UI helpers and callbacks check
     * those views for null before touching them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        shutdownScheduledExecutorService();
    }

    /**
     * Clears the shared state so that callbacks arriving late hit the null checks in
     * getFollowAnchors, getNameListData and addAnchor and return. The executor shutdown repeats
     * the one in onDestroyView and does nothing when it is already null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        shutdownScheduledExecutorService();
        rankingType = null;
        typeCode = null;
        if (null != followAnchorIds) {
            followAnchorIds.clear();
            followAnchorIds = null;
        }
        if (null != itemDtoList) {
            itemDtoList.clear();
            itemDtoList = null;
        }
        timeTypeList = null;
        adapter = null;
    }

    /**
     * A non-null smartRefresh means the view is bound. The fetch only runs when a typeCode exists
     * and the last load left the list empty, so pages that already show rows do not reload each
     * time they become visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && null != smartRefresh) {
            if (!TextUtils.isEmpty(typeCode)) {
                if (null != itemDtoList && itemDtoList.size() <= 0) {
                    getData();
                }
            }
        }
    }

    private void initView() {
        itemDtoList = new ArrayList<>();
        // The cast holds because the RecyclerView's parent is the SmartRefreshLayout. The margins
        // are reset to zero here.
        SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) tabView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        tabView.setLayoutParams(layoutParams);

        WaterDropHeader header = new WaterDropHeader(getActivity());
        smartRefresh.setRefreshHeader(header);
        smartRefresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        // The list is one page per request, so the footer never triggers loading more rows.
        smartRefresh.setEnableLoadMore(false);
        adapter = new AnchorAdapter();
        tabView.setAdapter(adapter);
        tabView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tabView.addItemDecoration(new SpacesItemDecoration3(ScreenUtil.dip2px(getActivity(), 0)));
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(getActivity()).load(R.mipmap.ic_rice).apply(options).into(emptyGif);
        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            showNetworkView();
        }
        // Pull-to-refresh runs the same follow-then-list chain, and finishHomeFresh stops the
        // spinner when the list callback arrives.
        smartRefresh.setOnRefreshListener(refreshLayout -> {
            getData();
        });
        // With two or more time configs, the header gets the day/week switch and the footer gets
        // the reminder text, and setDay then selects entry 0. A click on either pill sets
        // rankingType before getData, so the new request uses the chosen period.
        if (null != timeTypeList.timeConfigList && timeTypeList.timeConfigList.size() >= 2) {
            rankingType = timeTypeList.timeConfigList.get(0).code;
            View headerView = getLayoutInflater().inflate(R.layout.ranking_top_layout, null);
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll_ranking_week = headerView.findViewById(R.id.ll_ranking_week);
            tv_ranking_week = headerView.findViewById(R.id.tv_ranking_week);
            img_ranking_week = headerView.findViewById(R.id.img_ranking_week);
            ll_ranking_day = headerView.findViewById(R.id.ll_ranking_day);
            tv_ranking_day = headerView.findViewById(R.id.tv_ranking_day);
            img_ranking_day = headerView.findViewById(R.id.img_ranking_day);
            adapter.addHeader(headerView);
            View bottomView = getLayoutInflater().inflate(R.layout.ranking_bottom_layout, null);
            bottomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_ranking_bottom = bottomView.findViewById(R.id.tv_ranking_bottom);
            adapter.addFooter(bottomView);
            setDay();
            ll_ranking_week.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setWeek();
                    getData();
                }
            });
            ll_ranking_day.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDay();
                    getData();
                }
            });
        } else {
            // With exactly one config, its code becomes rankingType without any switch. With a
            // null or empty list, rankingType stays "ALL".
            if (timeTypeList.timeConfigList != null && !timeTypeList.timeConfigList.isEmpty()) {
                rankingType = timeTypeList.timeConfigList.get(0).code;
            }
        }

        // When offline, the method returns before the loading layout is shown so that it does not
        // cover the network error view. Otherwise loading stays visible until a list callback
        // hides it.
        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            showNetworkView();
            return;
        }
        showLoadingView();
    }

    /**
     * Selects config entry 0: it sets rankingType, highlights the day pill with its checked icon,
     * greys the week pill and shows entry 0's reminder. The reminder stays hidden until a
     * non-empty response calls showTVRankingBottomView. This needs the header views from initView.
     */
    private void setDay() {
        rankingType = timeTypeList.timeConfigList.get(0).code;
        ll_ranking_day.setBackgroundResource(R.drawable.bg_e7593d_20_selector);
        tv_ranking_day.setText(timeTypeList.timeConfigList.get(0).name);
        tv_ranking_day.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.white));
        ImageLoader.loadNetImage(SoftApplication.mContext, timeTypeList.timeConfigList.get(0).iconChecked, R.mipmap.icon_ranking_day_check, R.mipmap.icon_ranking_day_check, img_ranking_day);

        ll_ranking_week.setBackgroundResource(R.drawable.bg_f5f5f5_20_selector);
        tv_ranking_week.setText(timeTypeList.timeConfigList.get(1).name);
        tv_ranking_week.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.black));
        ImageLoader.loadNetImage(SoftApplication.mContext, timeTypeList.timeConfigList.get(1).iconNoChecked, R.mipmap.icon_ranking_week_uncheck, R.mipmap.icon_ranking_week_uncheck, img_ranking_week);

        tv_ranking_bottom.setText(timeTypeList.timeConfigList.get(0).reminder);

        hideTVRankingBottomView();
    }

    /**
     * Mirror of setDay for config entry 1: the week pill is highlighted and entry 1's code and
     * reminder are used.
     */
    private void setWeek() {
        rankingType = timeTypeList.timeConfigList.get(1).code;
        ll_ranking_week.setBackgroundResource(R.drawable.bg_e7593d_20_selector);
        tv_ranking_week.setText(timeTypeList.timeConfigList.get(1).name);
        tv_ranking_week.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.white));
        ImageLoader.loadNetImage(SoftApplication.mContext, timeTypeList.timeConfigList.get(1).iconChecked, R.mipmap.icon_ranking_week_check, R.mipmap.icon_ranking_week_check, img_ranking_week);

        ll_ranking_day.setBackgroundResource(R.drawable.bg_f5f5f5_20_selector);
        tv_ranking_day.setText(timeTypeList.timeConfigList.get(0).name);
        tv_ranking_day.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.black));
        ImageLoader.loadNetImage(SoftApplication.mContext, timeTypeList.timeConfigList.get(0).iconNoChecked, R.mipmap.icon_ranking_day_uncheck, R.mipmap.icon_ranking_day_uncheck, img_ranking_day);
        tv_ranking_bottom.setText(timeTypeList.timeConfigList.get(1).reminder);

        hideTVRankingBottomView();
    }

    /**
     * The ids are cleared first so that a follow request that fails or is skipped leaves no stale
     * follow state in the rows.
     */
    private void getData() {
        followAnchorIds.clear();
        getFollowAnchors();
    }

    /**
     * 获取关注的主播的(cid)，无论成功或失败，之后都调用请求名单列表的方法
     */
    private void getFollowAnchors() {
        // Guests have no follow list, so the request goes straight to the ranking.
        if (!AccountManager.getInstance().isLogin()) {
            getNameListData(rankingType);
            return;
        }

        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/follow/channels"))
                .addParam("uid", SharedPreferenceUtils.getInstance().getUserUid())
                .build()
                .getAsync(new ICallback<FollowListChannel>() {

                    @Override
                    public void onSuccess(FollowListChannel channel) {
                        printLog("getFollowAnchors() onSuccess()");
                        // A null list means onDestroy already ran, so the chain stops here without
                        // asking for the ranking.
                        if (followAnchorIds == null) {
                            return;
                        }
                        // Anchors from both the online and the offline channels count as followed.
                        if (channel.data != null) {
                            if (channel.data.onlineChannels != null && !channel.data.onlineChannels.isEmpty()) {
                                for (FollowListChannel.DataBean.OnLineFollowListBean dataListBean : channel.data.onlineChannels) {
                                    followAnchorIds.add(dataListBean.cid);
                                }
                            }
                            if (channel.data.offlineChannels != null && !channel.data.offlineChannels.isEmpty()) {
                                for (FollowListChannel.DataBean.OnLineFollowListBean dataListBean : channel.data.offlineChannels) {
                                    followAnchorIds.add(dataListBean.cid);
                                }
                            }
                        }
                        // rankingType is read when the callback runs, not when the request
                        // started, so a tab switch made in between is respected.
                        getNameListData(rankingType);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("getFollowAnchors() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        // A failure still loads the ranking; every row then shows the follow
                        // button.
                        getNameListData(rankingType);
                    }
                });
    }

    /**
     * 获取名单列表内容
     */
    private void getNameListData(String timeType) {
        // Sends typeCode and the given timeType. Both callbacks stop the refresh spinner and hide
        // the loading layout.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/ranking/query"))
                .addParam("typeCode", typeCode)
                .addParam("timeType", timeType)
                .build()
                .getAsync(new ICallback<HomeNamelistResponse>() {
                    @Override
                    public void onSuccess(HomeNamelistResponse response) {
                        printLog("getNameListData() onSuccess()");
                        // tabView is null once ButterKnife has unbound the view, and adapter is
                        // null after onDestroy. Either case skips all UI updates.
                        if (adapter == null || tabView == null) {
                            return;
                        }
                        network.setVisibility(View.GONE);
                        finishHomeFresh();
                        hideLoadingView();
                        if (null == response) {
                            setEmptyData();
                            return;
                        }
                        // A present data object must carry a non-null itemDtoList. For a non-empty
                        // list the reminder is shown, the empty view is hidden and the new list
                        // replaces the old reference.
                        if (response.data != null && !response.data.itemDtoList.isEmpty()) {
                            showTVRankingBottomView();
                            if (noContent != null)
                                noContent.setVisibility(View.GONE);
                            itemDtoList = response.data.itemDtoList;
                            adapter.bindData(true, itemDtoList);
                        } else {
                            // The current list is cleared and bound again, so rows from an earlier
                            // period or type disappear behind the empty view.
                            setEmptyData();
                            itemDtoList.clear();
                            adapter.bindData(true, itemDtoList);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("getNameListData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        // Rows already bound stay in the adapter, and the empty view is shown on
                        // top of them.
                        if (adapter == null) {
                            return;
                        }
                        finishHomeFresh();
                        hideLoadingView();
                        setEmptyData();
                    }
                });
    }

    /**
     * noContent is null after unbind, so the guard also covers empty_tv, which is bound alongside
     * it.
     */
    private void setEmptyData() {
        hideTVRankingBottomView();
        if (null != noContent) {
            noContent.setVisibility(View.VISIBLE);
            empty_tv.setText(SoftApplication.mContext.getString(R.string.temporarily_no_data));
        }
    }

    /**
     * Replaces any running schedule with a single thread that posts getData to the UI thread right
     * away and then every 120 seconds.
     */
    private void refreshHomeData() {
        shutdownScheduledExecutorService();
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.scheduleAtFixedRate(() ->
                getActivity().runOnUiThread(this::getData), 0, 120, TimeUnit.SECONDS);
    }

    /**
     * Posts a follow request for the given id. The progress dialog is dismissed in both callbacks.
     */
    public void addAnchor(String anchorId) {
        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            ToastUtil.showLong(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_is_not_available));
        }
        showProgressDialog();
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/follow/add"))
                .addParam("cid", anchorId)
                .build()
                .postAsync(new ICallback<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        printLog("addAnchor() onSuccess()");
                        dismissProgressDialog();
                        if (followAnchorIds == null || adapter == null) {
                            return;
                        }
                        if (response != null && (response.code == 0 || response.code == 400)) { // 400 - 已关注
                            // Adding the id and calling notifyDataSetChanged flips the button to
                            // the followed state on every matching row without fetching the
                            // ranking again.
                            followAnchorIds.add(anchorId);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("addAnchor() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        dismissProgressDialog();
                        if (adapter == null) {
                            return;
                        }
                        // Hides the loading layout and shows the server's error message as a short
                        // toast.
                        hideLoadingView();
                        ToastUtil.showShort(getContext(), errorMsg);
                    }
                });
    }

    /**
     * Setting the field to null after shutdown lets refreshHomeData create a new executor and
     * makes the second call from onDestroy a no-op.
     */
    private void shutdownScheduledExecutorService() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }

    /**
     * 显示加载网络错误布局
     */
    private void showNetworkView() {
        // The work is posted to the UI thread because these helpers may be called from callbacks.
        // The null check covers views unbound before the runnable runs, but getActivity must still
        // be non-null when the helper is called.
        getActivity().runOnUiThread(() -> {
            if (null != network)
                network.setVisibility(View.VISIBLE);
        });
    }

    /**
     * 显示LoadingView.
     */
    private void showLoadingView() {

        // Same threading and null-check rule as showNetworkView.
        getActivity().runOnUiThread(() -> {
            if (null != loading)
                loading.setVisibility(View.VISIBLE);
        });
    }

    /**
     * 隐藏LoadingView.
     */
    private void hideLoadingView() {
        // Called from both list callbacks, so the loading layout set in initView is always cleared
        // once a response or failure arrives.
        getActivity().runOnUiThread(() -> {
            if (null != loading)
                loading.setVisibility(View.GONE);
        });
    }


    /**
     * 显示tv_ranking_bottom.
     */
    private void showTVRankingBottomView() {
        // Only called for a non-empty list, so the reminder text never shows above an empty
        // ranking.
        getActivity().runOnUiThread(() -> {
            if (null != tv_ranking_bottom)
                tv_ranking_bottom.setVisibility(View.VISIBLE);
        });
    }

    /**
     * 隐藏tv_ranking_bottom.
     */
    private void hideTVRankingBottomView() {
        // Called by setDay, setWeek and setEmptyData. The reminder stays hidden until fresh data
        // for the chosen period arrives.
        getActivity().runOnUiThread(() -> {
            if (null != tv_ranking_bottom)
                tv_ranking_bottom.setVisibility(View.GONE);
        });
    }

    /**
     * Ends both the refresh and the load-more states so that neither indicator is left running
     * after a list callback.
     */
    private void finishHomeFresh() {
        getActivity().runOnUiThread(() -> {
            if (null != smartRefresh) {
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
            }
        });
    }

    /**
     * The body is empty, so every message passed to it is discarded.
     */
    private void printLog(String message) {
    }

    /**
     * An inner class, so each row reads the fragment's current followAnchorIds and typeCode. Every
     * row uses the same item layout.
     */
    class AnchorAdapter extends BaseRecyclerAdapter<HomeNamelistDto> {
        @Override
        public int bindView(int viewType) {
            return R.layout.item_home_anchor_name_list_layout;
        }

        /**
         * The rank comes from the position as passed in: 0, 1 and 2 show the three medal images,
         * and any other position shows position + 1 as text, so position 3 shows "4".
         */
        @Override
        public void onBindHolder(BaseViewHolder holder, HomeNamelistDto dto, int position) {
            holder.bindChildClick(R.id.anchor_follow);
            ImageView img_ranking = holder.obtainView(R.id.img_ranking);
            TextView tv_ranking = holder.obtainView(R.id.tv_ranking);
            CircleImageView anchorIcons = holder.obtainView(R.id.anchor_iv);
            com.zc.giftlibrary.widget.CircleImageView anchorLivingIcon = holder.obtainView(R.id.anchor_living_two);
            TextView anchorName = holder.obtainView(R.id.anchor_name);
            TextView fansGrade = holder.obtainView(R.id.tv_anchor_follow_num);
            TextView tv_contribution = holder.obtainView(R.id.tv_contribution);
            View followAnchor = holder.obtainView(R.id.anchor_follow);
            View followedAnchor = holder.obtainView(R.id.search_followed);

            // 设置排名
            if (position == 0) {
                img_ranking.setVisibility(View.VISIBLE);
                tv_ranking.setVisibility(View.GONE);
                ImageLoader.loadNetImage(getActivity(), "", R.mipmap.icon_ranking_guanjun, R.mipmap.icon_ranking_guanjun, img_ranking);
            } else if (position == 1) {
                img_ranking.setVisibility(View.VISIBLE);
                tv_ranking.setVisibility(View.GONE);
                ImageLoader.loadNetImage(getActivity(), "", R.mipmap.icon_ranking_yajun, R.mipmap.icon_ranking_yajun, img_ranking);
            } else if (position == 2) {
                img_ranking.setVisibility(View.VISIBLE);
                tv_ranking.setVisibility(View.GONE);
                ImageLoader.loadNetImage(getActivity(), "", R.mipmap.icon_ranking_jijun, R.mipmap.icon_ranking_jijun, img_ranking);
            } else {
                img_ranking.setVisibility(View.GONE);
                tv_ranking.setVisibility(View.VISIBLE);
                tv_ranking.setText(String.valueOf(position + 1));
            }

            // Loads the anchor's avatar, with the default head image used as both the placeholder
            // and the error image.
            ImageLoader.loadNetImage(getActivity(), dto.avatarUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, anchorIcons);
            anchorName.setText(dto.uname);

            // A row counts as followed when its uid is in followAnchorIds. Exactly one of the
            // follow and followed views is shown.
            if (!followAnchorIds.contains(dto.uid)) {
                followAnchor.setVisibility(View.VISIBLE);
                followedAnchor.setVisibility(View.GONE);
            } else {
                followAnchor.setVisibility(View.GONE);
                followedAnchor.setVisibility(View.VISIBLE);
            }

            // typeCode picks the subtitle. A non-empty showTitle always wins, and otherwise score
            // is cast to int, which truncates, so a score of 1234.7 shows "粉丝：1234". typeCode is
            // fixed for the fragment, so every row takes the same branch.
            if (TextUtils.equals(typeCode, HOME_NAME_LIST_CODE_STAR)) {
                tv_contribution.setVisibility(View.GONE);
                // score - 粉丝数
                if (!TextUtils.isEmpty(dto.showTitle)) {
                    fansGrade.setText(dto.showTitle);
                } else {
                    fansGrade.setText(String.format("粉丝：%s", (int) dto.score));
                }
            } else if (TextUtils.equals(typeCode, HOME_NAME_LIST_CODE_EARNINGS)) {
                tv_contribution.setVisibility(View.GONE);
                // score - 主播收益
                if (!TextUtils.isEmpty(dto.showTitle)) {
                    fansGrade.setText(dto.showTitle);
                } else {
                    fansGrade.setText(String.format("%s 收益", (int) dto.score));
                }
            } else if (TextUtils.equals(typeCode, HOME_NAME_LIST_CODE_TYRANTS)) {
                // For this type the score goes into tv_contribution, and the fan text and both
                // follow views are hidden, overriding the choice made above.
                tv_contribution.setVisibility(View.VISIBLE);
                fansGrade.setVisibility(View.GONE);
                followAnchor.setVisibility(View.GONE);
                followedAnchor.setVisibility(View.GONE);
                // score - 贡献
                if (!TextUtils.isEmpty(dto.showTitle)) {
                    tv_contribution.setText(dto.showTitle);
                } else {
                    tv_contribution.setText(String.format("%s 贡献", (int) dto.score));
                }
            } else {
                tv_contribution.setVisibility(View.GONE);
                // score - 粉丝数
                if (!TextUtils.isEmpty(dto.showTitle)) {
                    fansGrade.setText(dto.showTitle);
                } else {
                    fansGrade.setText(String.format("粉丝：%s", (int) dto.score));
                }
            }

            // A living anchor gets the animated play icon loaded into the circular view. Otherwise
            // that view is hidden.
            if (!dto.living) {
                anchorLivingIcon.setVisibility(View.GONE);
            } else {
                ImageLoader.loadResourceCircleGifImage(SoftApplication.mContext, R.drawable.icon_play, anchorLivingIcon);
                anchorLivingIcon.setVisibility(View.VISIBLE);
            }

            followedAnchor.setOnClickListener(v -> {

            });
            // Logged-in users follow the row's uid through addAnchor. Guests are sent to the login
            // screen, and onResume reloads the follow state when they return.
            followAnchor.setOnClickListener(v -> {
                if (AccountManager.getInstance().isLogin()) {
                    addAnchor(dto.uid);
                } else {
                    ActivityLauncher.startLoginActivity(getActivity());
                }
            });
            // Tapping a row opens the player for that uid, except in the tyrants list, where row
            // taps do nothing.
            holder.itemView.setOnClickListener(v -> {
                if (TextUtils.equals(typeCode, HOME_NAME_LIST_CODE_TYRANTS)) return;
                ActivityLauncher.startPlayerLoadingActivity(getActivity(), dto.uid);
            });
        }
    }


}
