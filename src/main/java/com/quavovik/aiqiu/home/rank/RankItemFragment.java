/*
 * Shows one ranking type as a list: the first three entries fill fixed header slots and the rest
 * go into a RecyclerView numbered from 4. The arguments supply the type code and a JSON list of
 * time options. When there are at least two options, a day/week toggle changes the time code sent
 * to the server. Each load clears the followed-channel ids, fetches them again when the user is
 * logged in, and then queries the ranking, so every follow label is computed against fresh ids.
 * Lifecycle callbacks unbind views and null the shared fields, and the async callbacks test for
 * those nulls before touching them.
 */
package com.quavovik.aiqiu.home.rank;

import android.annotation.SuppressLint;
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

/**
 * describe：排名榜单
 */

public class RankItemFragment extends BaseFragment {

    private static final String TAG = RankItemFragment.class.getSimpleName();

    /**
     * Argument key for the ranking type code; it is sent as typeCode to the query and compared
     * with the three codes below to pick each row's subtitle format.
     */
    public static final String HOME_NAMELIST_CODE = "typeCode";

    public static final String HOME_NAMELIST_CODE_STAR = "staranchor"; //明星主播
    public static final String HOME_NAMELIST_CODE_EARNINGS = "hotanchor"; //最新收益
    public static final String HOME_NAMELIST_CODE_TYRANTS = "giftuser"; //最有钱的老板
    /**
     * Argument key whose value is a JSON string, parsed into RankingTabChannel in onCreateView.
     */
    public static final String HOME_NAMELIST_TYPE = "timeTypeList";//日榜/周榜

    @BindView(R.id.tab_view)
    RecyclerView tabView;

    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;

    @BindView(R.id.avatar_top_one)
    CircleImageView avatar_top_one;//第一的头像
    @BindView(R.id.tv_top_one_name)
    TextView tv_top_one_name;//第一姓名
    @BindView(R.id.tv_top_one_fans)
    TextView tv_top_one_fans;//第一粉丝数
    @BindView(R.id.tv_top_one_follow)
    TextView tv_top_one_follow;//第一是否关注

    @BindView(R.id.avatar_top_two)
    CircleImageView avatar_top_two;
    @BindView(R.id.tv_top_two_name)
    TextView tv_top_two_name;
    @BindView(R.id.tv_top_two_fans)
    TextView tv_top_two_fans;
    @BindView(R.id.tv_top_two_follow)
    TextView tv_top_two_follow;

    @BindView(R.id.avatar_top_three)
    CircleImageView avatar_top_three;
    @BindView(R.id.tv_top_three_name)
    TextView tv_top_three_name;
    @BindView(R.id.tv_top_three_fans)
    TextView tv_top_three_fans;
    @BindView(R.id.tv_top_three_follow)
    TextView tv_top_three_follow;

    @BindView(R.id.ll_ranking_day)
    LinearLayout ll_ranking_day;
    @BindView(R.id.ll_ranking_week)
    LinearLayout ll_ranking_week;

    @BindView(R.id.tv_ranking_day)
    TextView tv_ranking_day;
    @BindView(R.id.tv_ranking_week)
    TextView tv_ranking_week;

    @BindView(R.id.img_ranking_day)
    ImageView img_ranking_day;
    @BindView(R.id.img_ranking_week)
    ImageView img_ranking_week;

    @BindView(R.id.ll_rank_tab)
    LinearLayout ll_rank_tab;

    Unbinder unbinder;

    private AnchorAdapter adapter;

    private List<HomeNamelistDto> itemDtoList;

    /**
     * Time code sent as timeType. It stays "ALL" unless timeConfigList has at least one entry, in
     * which case initView replaces it with the first entry's code.
     */
    private String rankingType = "ALL";
    private String typeCode = "";

    /**
     * timeConfigList index 0 drives the day tab and index 1 the week tab.
     */
    private RankingTabResponse.RankingTabChannel timeTypeList;

    /**
     * Set only when the tab row is shown (two or more time options), as part of the adapter
     * footer; otherwise it stays null, which is why the response handlers null-check it.
     */
    private TextView tv_ranking_bottom;

    @BindView(R.id.loading)
    RelativeLayout loading;//加载中
    @BindView(R.id.network)
    RelativeLayout network;//无网络
    @BindView(R.id.emptyGif)
    ImageView emptyGif;
    @BindView(R.id.no_content)
    RelativeLayout noContent;//没有内容
    @BindView(R.id.empty_tv)
    TextView empty_tv;

    /**
     * Channel ids the user follows, both online and offline. Each entry's uid is checked against
     * this list to choose the follow or followed label, and getData rebuilds it on every load.
     */
    private List<String> followAnchorIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_tab, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Both keys must be present: timeTypeList is parsed here because initView reads
        // timeConfigList right after.
        Bundle bundle = getArguments();
        typeCode = bundle.getString(HOME_NAMELIST_CODE);
        String timeType = bundle.getString(HOME_NAMELIST_TYPE);
        timeTypeList = JsonUtil.parseObject(timeType, RankingTabResponse.RankingTabChannel.class);

        initView();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the follow ids and the ranking every time the fragment resumes.
        getData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Only refreshHomeData creates the executor, so it can be null here; shutting it down
        // stops the periodic reload once the views are gone.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Responses that arrive after this see followAnchorIds or adapter as null and return early
        // instead of updating state.
        rankingType = null;
        typeCode = null;
        timeTypeList = null;
        adapter = null;
        if (followAnchorIds != null) {
            followAnchorIds.clear();
            followAnchorIds = null;
        }

        if (itemDtoList != null) {
            itemDtoList.clear();
            itemDtoList = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the page becomes visible, its views are bound, typeCode is known and the
        // list exists but is empty. This avoids refetching a page that already shows data. Before
        // initView, itemDtoList is null, so nothing loads yet.
        if (isVisibleToUser) {
            if (smartRefresh != null && !TextUtils.isEmpty(typeCode)) {
                if (null != itemDtoList && itemDtoList.size() <= 0) {
                    getData();
                }
            }
        }
    }

    private void initView() {
        itemDtoList = new ArrayList<>();


        // The cast requires tabView's parent in fragment_rank_tab to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabView.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        tabView.setLayoutParams(lp);


        final WaterDropHeader header = new WaterDropHeader(getActivity());
        smartRefresh.setRefreshHeader(header);
        smartRefresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Load-more is off, so pull-to-refresh is the only gesture that calls getData. The
        // finishLoadMore calls in the callbacks have nothing to stop.
        smartRefresh.setEnableLoadMore(false);

        adapter = new AnchorAdapter();
        tabView.setAdapter(adapter);
        tabView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tabView.addItemDecoration(new SpacesItemDecoration3(ScreenUtil.dip2px(getActivity(), 0)));

        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(this).load(R.mipmap.ic_rice).apply(options).into(emptyGif);

        // The offline notice shown here is hidden again only by a successful ranking response.
        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            network.setVisibility(View.VISIBLE);
        }
        smartRefresh.setOnRefreshListener(refreshLayout -> getData());

        // With two or more time options, the tab row is shown, a footer holding the reminder text
        // is added, and the day option is selected first. With fewer, the row is INVISIBLE so it
        // keeps its space: one option supplies its code, and none leaves rankingType as "ALL".
        if (timeTypeList.timeConfigList != null && timeTypeList.timeConfigList.size() >= 2) {
            ll_rank_tab.setVisibility(View.VISIBLE);
            rankingType = timeTypeList.timeConfigList.get(0).code;
            // The footer is inflated without a parent, so its width and height are set explicitly.
            View footView = getLayoutInflater().inflate(R.layout.ranking_bottom_layout, null);
            footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_ranking_bottom = footView.findViewById(R.id.tv_ranking_bottom);
            adapter.addFooter(footView);
            setDay();
            // Each tap updates rankingType before getData, because the request chain reads that
            // field when the ranking call is made.
            ll_ranking_week.setOnClickListener(view -> {
                setWeek();
                getData();
            });

            ll_ranking_day.setOnClickListener(view -> {
                setDay();
                getData();
            });
        } else {
            ll_rank_tab.setVisibility(View.INVISIBLE);
            if (timeTypeList.timeConfigList != null && !timeTypeList.timeConfigList.isEmpty()) {
                rankingType = timeTypeList.timeConfigList.get(0).code;
            }
        }


        // Offline, the method returns and leaves the loading view as it is. Online, the loading
        // view is hidden now, and the first load happens in onResume.
        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            network.setVisibility(View.VISIBLE);
            return;
        } else {
            hideLoadingView();
        }
    }


    /**
     * Selects index 0. It stores that option's code, highlights the day tab with white text and
     * the checked icon, shows the week tab unhighlighted with index 1's name and icon, and loads
     * the day reminder. The reminder stays hidden until a response with entries shows it. This
     * needs at least two entries and a non-null tv_ranking_bottom, which the calling branch
     * guarantees.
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

        tv_ranking_bottom.setVisibility(View.GONE);
    }


    /**
     * Mirror of setDay for index 1: the week tab is highlighted, the day tab gets the unchecked
     * look, and the reminder switches to the week text.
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

        tv_ranking_bottom.setVisibility(View.GONE);

    }


    /**
     * Clearing first keeps channels unfollowed since the last load from staying labelled followed.
     * The list is refilled asynchronously before the ranking is requested.
     */
    private void getData() {
        followAnchorIds.clear();

        getFollowAnchors();
    }

    /**
     * Requests run in sequence. Logged out, the ranking is queried at once with an empty id list.
     * Logged in, the followed channels are fetched first, and on both success and failure the
     * ranking is queried next, so one ranking request always follows.
     */
    private void getFollowAnchors() {

        if (!AccountManager.getInstance().isLogin()) {
            getNameListData(rankingType);
            return;
        }


        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/follow/channels"))
                .addParam("uid", SharedPreferenceUtils.getInstance().getUserUid())
                .build()
                .getAsync(new ICallback<FollowListChannel>() {
                    @Override
                    public void onSuccess(FollowListChannel t) {
                        printLog("getFollowAnchors() onSuccess()");
                        // A destroyed fragment stops the chain here, and no ranking request is
                        // made.
                        if (followAnchorIds == null) {
                            return;
                        }
                        if (t.data != null) {
                            if (t.data.onlineChannels != null && !t.data.onlineChannels.isEmpty()) {
                                for (FollowListChannel.DataBean.OnLineFollowListBean itemBean : t.data.onlineChannels) {
                                    // Online and offline channels go into one list. An id may
                                    // appear twice, but the list is only used through contains().
                                    followAnchorIds.add(itemBean.cid);
                                }
                            }

                            if (t.data.offlineChannels != null && !t.data.offlineChannels.isEmpty()) {
                                for (FollowListChannel.DataBean.OnLineFollowListBean itemBean : t.data.offlineChannels) {
                                    followAnchorIds.add(itemBean.cid);
                                }
                            }
                        }

                        getNameListData(rankingType);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        printLog("getFollowAnchors() errorCode = " + errCode + ", errorMsg = " + errMsg);
                        getNameListData(rankingType);
                    }
                });
    }


    /**
     * timeType is passed in explicitly; every caller passes the current rankingType.
     */
    private void getNameListData(String timeType) {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/ranking/query"))
                .addParam("typeCode", typeCode)
                .addParam("timeType", timeType)
                .build().getAsync(new ICallback<HomeNamelistResponse>() {
            @Override
            public void onSuccess(HomeNamelistResponse t) {
                printLog("getNameListData() onSuccess()");
                // Returns when the fragment is destroyed (adapter null) or its views are unbound
                // (tabView null).
                if (adapter == null || tabView == null) {
                    return;
                }
                network.setVisibility(View.GONE);

                if (smartRefresh != null) {
                    smartRefresh.finishRefresh();
                    smartRefresh.finishLoadMore();
                }

                hideLoadingView();

                // There are three outcomes: a null response shows the empty state; a non-empty
                // list fills the header and the rows; anything else shows the empty state and
                // empties the adapter.
                if (t == null) {
                    setEmptyData();

                    hideListView();
                } else if (null != t.data && !t.data.itemDtoList.isEmpty()) {
                    if (null != tv_ranking_bottom) {
                        tv_ranking_bottom.setVisibility(View.VISIBLE);
                    }

                    if (null != noContent) {
                        noContent.setVisibility(View.GONE);
                    }

                    // The server's list replaces the field, and setUserVisibleHint later checks
                    // its size.
                    itemDtoList = t.data.itemDtoList;

                    setTopThree(itemDtoList);

                    // Example: 10 entries put indices 0 to 2 in the header, and subList(3, 10)
                    // gives 7 rows ranked 04 to 10. With three or fewer entries the list view is
                    // hidden.
                    if (itemDtoList.size() > 3) {
                        adapter.bindData(true, itemDtoList.subList(3, itemDtoList.size()));

                        showListView();
                    } else {
                        hideListView();
                    }
                } else {
                    // Emptying the list means setUserVisibleHint sees size 0 and retries when the
                    // page becomes visible again.
                    setEmptyData();
                    itemDtoList.clear();
                    adapter.bindData(true, itemDtoList);

                    hideListView();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A failure keeps whatever is already displayed and only stops the refresh and
                // loading indicators.
                printLog("getNameListData() errorCode = " + errCode + ", errorMsg = " + errMsg);

                if (smartRefresh != null) {
                    smartRefresh.finishRefresh();
                    smartRefresh.finishLoadMore();
                }

                hideLoadingView();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void setTopThree(List<HomeNamelistDto> itemDtoList) {
        if (itemDtoList.size() > 0) {
            HomeNamelistDto dto1 = itemDtoList.get(0);
            tv_top_one_fans.setText(getActivity().getApplicationContext().getResources().getString(R.string.fans) + " " + dto1.score);
            tv_top_one_name.setText(dto1.uname);
            if (!followAnchorIds.contains(dto1.uid)) {
                tv_top_one_follow.setText(getActivity().getApplicationContext().getResources().getString(R.string.follow));
            } else {
                tv_top_one_follow.setText(getActivity().getApplicationContext().getResources().getString(R.string.followed));
            }

            ImageLoader.loadNetImage(getActivity(), dto1.avatarUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, avatar_top_one);
        }


        if (itemDtoList.size() > 1) {
            HomeNamelistDto dto2 = itemDtoList.get(1);
            tv_top_two_fans.setText(getActivity().getApplicationContext().getResources().getString(R.string.fans) + " " + dto2.score);
            tv_top_two_name.setText(dto2.uname);
            if (!followAnchorIds.contains(dto2.uid)) {
                tv_top_two_follow.setText(getActivity().getApplicationContext().getResources().getString(R.string.follow));
            } else {
                tv_top_two_follow.setText(getActivity().getApplicationContext().getResources().getString(R.string.followed));
            }

            ImageLoader.loadNetImage(getActivity(), dto2.avatarUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, avatar_top_two);
        }


        if (itemDtoList.size() > 2) {
            HomeNamelistDto dto3 = itemDtoList.get(2);
            tv_top_three_fans.setText(getActivity().getApplicationContext().getResources().getString(R.string.fans) + " " + dto3.score);
            tv_top_three_name.setText(dto3.uname);
            if (!followAnchorIds.contains(dto3.uid)) {
                tv_top_three_follow.setText(getActivity().getApplicationContext().getResources().getString(R.string.follow));
            } else {
                tv_top_three_follow.setText(getActivity().getApplicationContext().getResources().getString(R.string.followed));
            }

            ImageLoader.loadNetImage(getActivity(), dto3.avatarUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, avatar_top_three);
        }
    }

    /**
     * Empty state: hides the footer reminder and shows the no-content panel with the no-data text.
     */
    private void setEmptyData() {
        if (tv_ranking_bottom != null) {
            tv_ranking_bottom.setVisibility(View.GONE);
        }


        if (null != noContent) {
            noContent.setVisibility(View.VISIBLE);
            empty_tv.setText(getActivity().getApplicationContext().getResources().getString(R.string.temporarily_no_data));
        }
    }


    private ScheduledExecutorService scheduledExecutorService;

    /**
     * A single-thread scheduler runs getData on the UI thread at once and then every 120 seconds,
     * until onDestroyView shuts it down.
     */
    private void refreshHomeData() {
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.scheduleAtFixedRate(() -> getActivity().runOnUiThread(() -> getData()), 0, 120, TimeUnit.SECONDS);
    }


    public void addAnchor(final String anchorId) {
        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            ToastUtil.showLong(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_is_not_available));
        }

        // Posts a follow for the channel id. Response code 0 or 400 adds the id locally and
        // rebinds only the adapter rows, so the header labels update on the next load.
        showProgressDialog();
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/follow/add"))
                .addParam("cid", anchorId)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                printLog("addAnchor() onSuccess()");
                dismissProgressDialog();
                if (followAnchorIds == null || adapter == null) {
                    return;
                }

                if (null != t) {
                    // Codes 0 and 400 both count as followed, so the id is added for either.
                    if (0 == t.code || 400 == t.code) {
                        followAnchorIds.add(anchorId);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                printLog("addAnchor() errorCode = " + errCode + ", errorMsg = " + errMsg);
                dismissProgressDialog();
                // On failure the dialog is dismissed and the server's message is shown as a toast.
                hideLoadingView();

                ToastUtil.showShort(getContext(), errMsg);
            }
        });
    }


    private void showLoadingView() {
        if (null != loading) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingView() {
        if (null != loading) {
            loading.setVisibility(View.GONE);
        }
    }

    private void showListView() {
        if (null != tabView) {
            tabView.setVisibility(View.VISIBLE);
        }
    }

    private void hideListView() {
        if (null != tabView) {
            tabView.setVisibility(View.GONE);
        }
    }


    /**
     * Binds the entries after the top three, so adapter position 0 is rank 4.
     */
    private class AnchorAdapter extends BaseRecyclerAdapter<HomeNamelistDto> {

        @Override
        public void onBindHolder(BaseViewHolder holder, final HomeNamelistDto dto, int position) {
            holder.bindChildClick(R.id.anchor_follow);
            TextView tv_ranking = (TextView) holder.obtainView(R.id.tv_ranking);
            CircleImageView anchor_iv = (CircleImageView) holder.obtainView(R.id.anchor_iv);
            TextView anchor_name = (TextView) holder.obtainView(R.id.anchor_name);
            TextView tv_anchor_follow_num = (TextView) holder.obtainView(R.id.tv_anchor_follow_num);
            TextView anchor_follow = (TextView) holder.obtainView(R.id.anchor_follow);

            // Ranks 1 to 3 sit in the header and position is zero-based, hence +4. Position 0
            // gives 4 and is shown as "04"; position 6 gives 10 and is shown as "10".
            int mPosition = position + 4;

            if (mPosition < 10) {
                tv_ranking.setText("0" + mPosition);
            } else {
                tv_ranking.setText("" + mPosition);
            }

            ImageLoader.loadNetImage(getActivity(), dto.avatarUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, anchor_iv);
            anchor_name.setText(dto.uname);

            // Rows use the same id check as the header, with a different background for each
            // state.
            if (!followAnchorIds.contains(dto.uid)) {
                anchor_follow.setText(getActivity().getApplicationContext().getResources().getString(R.string.follow));
                anchor_follow.setBackgroundResource(R.drawable.bg_white_15_stroke_main);
            } else {
                anchor_follow.setText(getActivity().getApplicationContext().getResources().getString(R.string.followed));
                anchor_follow.setBackgroundResource(R.drawable.bg_stroke_909090);
            }

            // For staranchor and any unrecognized code, the subtitle is showTitle, or "粉丝 " plus
            // the score cast to int. For hotanchor it is showTitle, or the int score plus " 收益".
            // For giftuser the subtitle and the follow button are both hidden.
            if (TextUtils.equals(typeCode, HOME_NAMELIST_CODE_STAR)) {
                if (!TextUtils.isEmpty(dto.showTitle)) {
                    tv_anchor_follow_num.setText(dto.showTitle);
                } else {
                    tv_anchor_follow_num.setText(String.format("粉丝 %s", (int) dto.score));
                }
            } else if (TextUtils.equals(typeCode, HOME_NAMELIST_CODE_EARNINGS)) {
                if (!TextUtils.isEmpty(dto.showTitle)) {
                    tv_anchor_follow_num.setText(dto.showTitle);
                } else {
                    tv_anchor_follow_num.setText(String.format("%s 收益", (int) dto.score));
                }
            } else if (TextUtils.equals(typeCode, HOME_NAMELIST_CODE_TYRANTS)) {
                tv_anchor_follow_num.setVisibility(View.GONE);
                anchor_follow.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(dto.showTitle)) {
                    tv_anchor_follow_num.setText(dto.showTitle);
                } else {
                    tv_anchor_follow_num.setText(String.format("粉丝 %s", (int) dto.score));
                }
            }


            // Following requires login; otherwise the tap opens the login screen instead.
            anchor_follow.setOnClickListener(v -> {
                if (AccountManager.getInstance().isLogin()) {
                    addAnchor(dto.uid);
                } else {
                    ActivityLauncher.startLoginActivity(getActivity());
                }
            });


            // Rows of the giftuser ranking do nothing on tap; all others open the player for the
            // entry's uid.
            holder.itemView.setOnClickListener(v -> {
                if (TextUtils.equals(typeCode, HOME_NAMELIST_CODE_TYRANTS)) {
                    return;
                }
                ActivityLauncher.startPlayerLoadingActivity(getActivity(), dto.uid);
            });

        }

        @Override
        public int bindView(int viewType) {
            // Every row uses the same item layout, whatever its view type.
            return R.layout.item_anchor_rank;
        }
    }


    // Logging is disabled.
    private void printLog(String log) {
    }
}
