/*
 * Shows one tab of a match schedule: it reads type, name and url from the fragment arguments,
 * fetches matches, groups them under date headers and renders them in a RecyclerView with
 * pull-to-refresh. Loading is a callback chain of getData, getFollowedData, getMatchData, setData
 * and getTodayLocation, each started from the previous stage's callback, so reset only sets page
 * to 1 and restarts it. The stages share mChannelList (raw matches), matchDataList (grouped),
 * mDataList (flattened adapter rows) and followedMatches (followed ids), and getTodayLocation
 * clears the first two after layout so the next cycle starts empty. Visibility changes,
 * pull-to-refresh and logout events feed back into that chain, while follow taps refresh a single
 * row.
 */
package com.quavovik.aiqiu.home.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.utils.DateUtils;
import com.common.utils.NetWorkUtil;
import com.common.utils.ScreenUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.view.SpacesItemDecoration2;
import com.quavovik.aiqiu.home.game.adapter.MatchAdapter;
import com.quavovik.aiqiu.home.game.bean.FollowGameResponse;
import com.quavovik.aiqiu.home.game.bean.GameBaseIndexItem;
import com.quavovik.aiqiu.home.game.bean.GameTabResponse;
import com.quavovik.aiqiu.home.game.bean.MatchData;
import com.quavovik.aiqiu.home.game.bean.MatchTabDetailBean;
import com.quavovik.aiqiu.home.game.bean.MatchTabTitleBean;
import com.quavovik.aiqiu.home.game.view.MatchLiveRoomManage;
import com.quavovik.aiqiu.home.game.view.MatchVideoManage;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.LogOutEvent;
import com.quavovik.aiqiu.login.manager.UserInfoEvent;
import com.quavovik.aiqiu.utils.ActivityLauncher;
import com.quavovik.aiqiu.utils.RecyclerViewSmoothMoveUtils;
import com.quavovik.aiqiu.utils.StringConvertUtil;
import com.quavovik.aiqiu.utils.TimeUtils;
import com.quavovik.aiqiu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 赛事列表
 */
public class GameTabNewFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = GameTabNewFragment.class.getSimpleName();
    /**
     * 15 * 60 * 1000 = 900000 ms, so the timer repeats every 15 minutes.
     */
    private static final long TIMER_PERIOD_TIME = 15 * 60 * 1000;
    /**
     * Delay before the timer's first run, also 900000 ms.
     */
    private static final long TIMER_SCHEDULE_TIME = 15 * 60 * 1000;
    private static final String HOT_STR = "hot";
    private static final String FOCUS_STR = "focus";
    private Unbinder unbinder;
    RecyclerView tabView;
    SmartRefreshLayout smartRefresh;
    RelativeLayout loading, network, noContent;
    TextView back_today;
    ImageView emptyIv, emptyGif;
    TextView emptyTv;

    /**
     * Raw matches gathered for the current load cycle; on page 1 it is emptied, then filled from
     * dataUrl and/or the matches endpoint before grouping.
     */
    private List<GameTabResponse.GameChannel> mChannelList = new ArrayList<>();
    /**
     * Matches grouped by their composed date label; rebuilt in setData and cleared again after
     * layout in getTodayLocation.
     */
    private List<MatchData> matchDataList = new ArrayList<>();
    /**
     * Flattened rows given to the adapter: each group contributes one MatchTabTitleBean header
     * followed by one MatchTabDetailBean per match, and click positions index into it.
     */
    private List<GameBaseIndexItem> mDataList = new ArrayList<>();
    /**
     * Ids of followed matches; replaced by the server list in getFollowedData and toggled locally
     * after a successful follow or unfollow.
     */
    private List<String> followedMatches = new ArrayList<>();
    private LinearLayoutManager linearManager;
    private MatchAdapter adapter;
    private Timer timer;
    /**
     * todayLocation is the row index of today's header and beginLocation the first live or
     * not-started match at or after it, both computed in getTodayLocation.
     */
    private int page = 1, todayLocation, beginLocation;
    private String type = "", name = "";
    private String dataUrl = "";
    /**
     * Gate for the focus tab: when the list already holds matches, getMatchData accepts a new
     * page-1 response only while this is true, then resets it.
     */
    private boolean matchDataFalg = false;

    /**
     * Lets the hot tab scroll itself to beginLocation once after data arrives; set back to true
     * when the tab becomes visible with an empty list.
     */
    private boolean isFirstlyData = true;
    /**
     * Makes the jump to beginLocation on becoming visible happen only the first time the tab is
     * shown with data.
     */
    private boolean isFirstlyVisibleToUser = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_tab, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration here is paired with unregister in onDestroyView; the sticky subscribers
        // below may be invoked during this call.
        EventBus.getDefault().register(this);
        //获取Activity传过来的值
        Bundle arguments = getArguments();
        // type picks the endpoint and behaviour (hot, focus or other); an empty type makes
        // getMatchData fall through to onFails.
        type = arguments.getString("type");
        name = arguments.getString("name");
        // When url is empty, getData skips the extra request and goes straight to getFollowedData.
        dataUrl = arguments.getString("url");
        initView();
        // Starts loading right away; initView must run first because the callbacks use
        // smartRefresh, adapter and the status views.
        getData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView, when type is still empty and tabView is null, so
        // those checks keep it from loading too early.
        if (isVisibleToUser && !TextUtils.isEmpty(type)) {
            // An empty list re-arms the hot tab's one-time auto-scroll and reloads.
            if (tabView != null && mDataList != null && mDataList.size() == 0) {
                isFirstlyData = true;
                reset();
            } else if (tabView != null && TextUtils.equals(FOCUS_STR, type)) { // 关注页面每次切换时，都重新获取数据
                // Raising the flag lets getMatchData accept the fresh focus response even though
                // mChannelList may already hold matches.
                matchDataFalg = true;
                reset();
            } else if (tabView != null && mDataList != null && mDataList.size() > 0) {
                if (isFirstlyVisibleToUser) {
                    if (isFirstlyVisibleToUser) {
                        isFirstlyVisibleToUser = false;
                    }
                    // Both calls use the same index; scrollToPositionWithOffset with 0 places the
                    // row at the top edge instead of just bringing it into view.
                    tabView.scrollToPosition(beginLocation);
                    linearManager.scrollToPositionWithOffset(beginLocation, 0);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding, cancelling the timer and unregistering mirror the setup done in onCreateView
        // and refreshHomeData.
        if (unbinder != null) {
            unbinder.unbind();
        }
        cancelTimer();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
        if (mChannelList != null) {
            mChannelList.clear();
            // Setting mChannelList to null makes a late getMatchData response return at its first
            // check instead of touching a destroyed fragment.
            mChannelList = null;
        }

        if (matchDataList != null) {
            matchDataList.clear();
            matchDataList = null;
        }
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
        if (followedMatches != null) {
            followedMatches.clear();
            followedMatches = null;
        }
        cancelTimer();
        linearManager = null;
        // The rest resets the fragment's state to the same values as its field initializers, apart
        // from type, name and dataUrl, which become null.
        page = 1;
        todayLocation = 0;
        beginLocation = 0;
        type = null;
        name = null;
        dataUrl = null;
        matchDataFalg = false;
        isFirstlyData = true;
        isFirstlyVisibleToUser = true;
    }

    private void initView() {
        //设置布局管理器
        linearManager = new LinearLayoutManager(getActivity());
        linearManager.setSmoothScrollbarEnabled(true);
        linearManager.setAutoMeasureEnabled(true);

        //下拉刷新、加载更多
        WaterDropHeader waterDropHeader = new WaterDropHeader(getActivity());
        smartRefresh.setRefreshHeader(waterDropHeader);
        smartRefresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Row taps need a logged-in user; otherwise the login screen opens and nothing else
        // happens.
        adapter = new MatchAdapter(ActivityUtils.getTopActivity(), position -> {
            if (!AccountManager.getInstance().isLogin()) {
                ActivityLauncher.startLoginActivity(getActivity());
            } else {
                //单击item
                if (mDataList.get(position) instanceof MatchTabDetailBean) {
                    MatchTabDetailBean detailBean = (MatchTabDetailBean) mDataList.get(position);
                    GameTabResponse.GameChannel gameChannel = detailBean.gameChannel;
                    if (gameChannel.matchLiveRoomList != null && gameChannel.matchLiveRoomList.size() > 0) {
                        MatchLiveRoomManage.getInstance().MatchLiveRoomShow(ActivityUtils.getTopActivity(), gameChannel.matchLiveRoomList);
                    } else if (gameChannel.videos != null && gameChannel.videos.size() > 0) {
                        MatchVideoManage.getInstance().MatchVideoShow(ActivityUtils.getTopActivity(), gameChannel.videos);
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener((view, position) -> {
            if (!AccountManager.getInstance().isLogin()) { // 需要登录才能关注
                ActivityLauncher.startLoginActivity(getActivity());
            } else {
                //单击item
                if (mDataList.get(position) instanceof MatchTabDetailBean) {
                    MatchTabDetailBean detailBean = (MatchTabDetailBean) mDataList.get(position);
                    GameTabResponse.GameChannel gameChannelData = detailBean.gameChannel;
                    // Only taps on the favourite control are handled; other child views with
                    // listeners fall through without action.
                    if (view.getId() == R.id.ll_game_favorite) { // 点了关注
                        String uri = "/v1/matches/follow";
                        // The unfollow endpoint is chosen when the id is already in
                        // followedMatches or the match carries follow = true; otherwise the follow
                        // endpoint is used.
                        if (!followedMatches.contains(gameChannelData.id)) {
                            if (gameChannelData.follow) { // 已关注，点了取消关注
                                uri = "/v1/matches/unfollow";
                            }
                        } else { // 已关注，点了取消关注
                            uri = "/v1/matches/unfollow";
                        }
                        ProRequest.get().setUrl(RequestApi.getUrl(uri)).addParam("mid", gameChannelData.id).build().postAsync(new ICallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse data) {
                                printLog("setOnItemChildClickListener() onSuccess()");
                                // A code of 0 counts as success; the local state is then toggled
                                // by membership in followedMatches, so the list and the follow
                                // flag change together before the row is redrawn.
                                if (data != null && data.code == 0) {
                                    if (followedMatches.contains(gameChannelData.id)) { // 取消关注赛程
                                        followedMatches.remove(gameChannelData.id);
                                        gameChannelData.follow = false;
                                    } else { // 关注赛程
                                        followedMatches.add(gameChannelData.id);
                                        gameChannelData.follow = true;
                                    }
                                    adapter.notifyItemChanged(position);
                                } else {
                                    // A null response falls back to a fixed failure message;
                                    // otherwise the server's msg is shown.
                                    String msg = (data != null) ? data.msg : "关注失败";
                                    ToastUtil.showLong(SoftApplication.mContext, msg);
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                printLog("setOnItemChildClickListener() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                            }
                        });
                    }
                }
            }
        });

        // Caches up to 15 off-screen rows so scrolling back does not rebind them.
        tabView.setItemViewCacheSize(15);
        tabView.setHasFixedSize(true);
        // With nested scrolling off, scrolling is handled by the list itself and not handed to a
        // parent.
        tabView.setNestedScrollingEnabled(false);
        tabView.setAdapter(adapter);
        tabView.setLayoutManager(linearManager);
        // The spacing decoration gets 0 dp, so rows are drawn with no gap.
        tabView.addItemDecoration(new SpacesItemDecoration2(ScreenUtil.dip2px(getActivity(), 0)));

        emptyTv.setText("");
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        // The empty-state image is loaded with DATA disk caching, which stores the decoded source
        // data.
        Glide.with(getActivity()).load(R.mipmap.ic_rice).apply(options).into(emptyGif);

        // The loading view stays visible until hideLoading runs from onFails, an empty result or
        // the layout pass in getTodayLocation.
        showLoading();
        // With no network the network view is shown, and the refresh listener, back-today button
        // and scroll listener are never set up for this view.
        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            network.setVisibility(View.VISIBLE);
        } else {
            //下拉刷新
            smartRefresh.setOnRefreshListener(refreshLayout -> {
                if (TextUtils.equals(FOCUS_STR, type)) { // 下拉刷新时，都重新获取关注的赛程
                    // Pull-to-refresh on the focus tab raises the flag so the reload replaces the
                    // followed list instead of being ignored.
                    matchDataFalg = true;
                }
                reset();
            });

            // Load-more is off, so every load in the shown code runs with page 1.
            smartRefresh.setEnableLoadMore(false);

            //显示隐藏回到今天按钮
            if (TextUtils.equals(HOT_STR, type)) { // 热门信号量
                // The back-today button is offered only on the hot tab; getMatchData shows or
                // hides it again once data arrives.
                showBackToday();
            } else { // 关注、即将开始信号量
                hideBackToday();
            }
            //回到今天
            back_today.setOnClickListener(this);

            // OnScrollListener 中 newState 的几个状态：
            // RecyclerView.SCROLL_STATE_IDLE             0   未滚动
            // RecyclerView.SCROLL_STATE_DRAGGING         1   手指触摸滚动
            // RecyclerView.SCROLL_STATE_SETTLING         2   惯性滚动
            tabView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // RecyclerViewSmoothMoveUtils may flag a pending follow-up move; once
                    // scrolling stops, the flag is cleared and a second smooth move to the stored
                    // target finishes the remaining distance.
                    if (RecyclerViewSmoothMoveUtils.ismShouldScroll() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //在这里进行第二次滚动（最后的距离）
                        RecyclerViewSmoothMoveUtils.setmShouldScroll(false);
                        RecyclerViewSmoothMoveUtils.smoothMoveToPosition(tabView, RecyclerViewSmoothMoveUtils.getmToPosition());

                    }
                }
            });
        }
    }

    /**
     * 获取赛程数据，如果没登录就只获取 热门 和 即将 的
     */
    private void getData() {
        // 不是登录状态，且当前 type 是 "关注"，就调用 onFails 刷新UI
        if (!AccountManager.getInstance().isLogin() && TextUtils.equals(FOCUS_STR, type)) { // 未登录，将不会向服务器发起 获取关注 请求
            onFails();
            return;
        }

        //请求数据
        if (page == 1) {
            mChannelList.clear();
        }

        // Whether the extra request succeeds or fails, the chain always continues to
        // getFollowedData, so a failed url only means fewer matches.
        if (TextUtils.isEmpty(dataUrl)) {
            getFollowedData();
        } else {
            ProRequest.get().setUrl(dataUrl).build().getAsync(new ICallback<List<GameTabResponse.GameChannel>>() {
                @Override
                public void onSuccess(List<GameTabResponse.GameChannel> data) {
                    printLog("getData() onSuccess()");
                    if (data != null && data.size() > 0) {
                        // A non-empty response replaces the list, so getMatchData later sees a
                        // non-empty mChannelList and takes its append branch.
                        mChannelList = data;
                    }
                    getFollowedData();
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    printLog("getData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                    getFollowedData();
                }
            });
        }
    }

    /**
     * 获取已关注的赛程
     */
    private void getFollowedData() {
        // Without a login, matches load with an empty followed list, so nothing shows as followed.
        if (!AccountManager.getInstance().isLogin()) { // 未登录连关注的赛程都看不到
            getMatchData(new ArrayList<>());
        } else {
            String url = "/v1/matches/followed";
            ProRequest.get().setUrl(RequestApi.getUrl(url)).build().getAsync(new ICallback<FollowGameResponse>() {
                @Override
                public void onSuccess(FollowGameResponse data) {
                    printLog("getFollowedData() onSuccess()");
                    // A response with null data still continues with an empty list; only a null
                    // response or a failed request ends in onFails.
                    if (data != null) {
                        if (data.data != null) {
                            // The field is replaced by the server list, and that same list is
                            // passed on, so later toggles change what the adapter holds.
                            followedMatches = data.data;
                            getMatchData(followedMatches);
                        } else {
                            getMatchData(new ArrayList<>());
                        }
                    } else {
                        onFails();
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    printLog("getFollowedData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                    onFails();
                }
            });
        }
    }

    /**
     * 获取对应分类的赛程
     *
     * @param followedMatches 所有已关注的赛程列表
     */
    private void getMatchData(List<String> followedMatches) {
        // 空的就 onFails(), 非空的则去获取对应的赛程列表的数据
        if (TextUtils.isEmpty(type)) {
            onFails();
        } else {
            String url = "/v1/matches/instant";
            // Every tab except focus uses the instant endpoint; type is sent as a query parameter
            // either way.
            if (TextUtils.equals(FOCUS_STR, type)) { // 关注使用 /v1/matches/followed 接口
                url = "/v1/matches/followed";
            }

            // Each request asks for up to 100 matches of the current page.
            ProRequest.get().setUrl(RequestApi.getUrl(url)).addParam("type", type).addParam("p", String.valueOf(page)).addParam("size", "100").build().getAsync(new ICallback<GameTabResponse>() {
                @Override
                public void onSuccess(GameTabResponse data) {
                    printLog("getMatchData() onSuccess()");
                    // A null list means onDestroy already ran, so the response is dropped.
                    if (mChannelList == null) {
                        return;
                    }
                    if (smartRefresh != null) {
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }
                    // With no response and no matches from dataUrl, the empty state is shown.
                    if (data == null && mChannelList != null && mChannelList.size() == 0) {
                        hideLoading();
                        showEmptyContent();
                        hideBackToday();
                    } else {
                        //加载完成
                        if (data != null && data.data != null && data.data.size() >= 0) {
                            if (page == 1) { // 第一页的情况
                                // An empty list means no dataUrl matches were gathered, so the
                                // response becomes the list; on the focus tab this also clears the
                                // flag.
                                if (mChannelList != null && mChannelList.size() == 0) { // 表示没有数据
                                    mChannelList = data.data; // 第一次数据进行
                                    if (TextUtils.equals(FOCUS_STR, type)) { // 关注的页面第一次获取数据后，改为false
                                        matchDataFalg = false;
                                    }
                                } else { // 有数据
                                    // If the focus tab already holds matches and the flag is down,
                                    // the response is dropped with no UI change. Otherwise the
                                    // flag is cleared and the response is appended.
                                    if (TextUtils.equals(FOCUS_STR, type)) { // 关注的页面，只有 matchDataFalg 为 true 时才加载进来
                                        if (matchDataFalg) {
                                            matchDataFalg = false;
                                        } else {
                                            return;
                                        }
                                    }
                                    mChannelList.addAll(data.data);
                                }

                                // An empty result after merging shows the empty state and stops
                                // before grouping, so the adapter keeps its previous rows.
                                if (mChannelList.isEmpty()) {
                                    hideLoading();
                                    showEmptyContent();
                                    hideBackToday();
                                    return;
                                } else {
                                    hideEmptyContent();
                                }
                            } else {
                                mChannelList.addAll(data.data);
                            }
                        }

                        if (mChannelList == null) {
                            hideLoading();
                            showEmptyContent();
                            hideBackToday();
                            return;
                        }

                        // The back-today button shows only on the hot tab and only when it has
                        // matches.
                        if (mChannelList != null && mChannelList.size() > 0 && TextUtils.equals(HOT_STR, type)) { // 热门信号量
                            showBackToday();
                        } else {
                            hideBackToday();
                        }

                        // The followed list passed to this method, not the field, goes to the
                        // adapter.
                        setData(followedMatches);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    printLog("getMatchData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                    onFails();
                }
            });
        }
    }

    //设置赛事信息
    private void setData(List<String> followedMatches) {
        // The grouping runs inside an Observable, but subscribeOn and observeOn both use the main
        // thread, so all of it and the adapter update happen on the UI thread.
        Observable.create((Observable.OnSubscribe<List<GameBaseIndexItem>>) subscriber -> {
            matchDataList.clear();
            // 这个 for 循环为了把相同日期的赛程整合在同一个日期
            for (GameTabResponse.GameChannel gameChannel : mChannelList) {
                boolean falg = false;
                // The label combines DateUtils.getDayString, TimeUtils.time5 of the start time and
                // the weekday, separated by spaces; matches whose labels are equal fall into one
                // group.
                long parseStringToLong = StringConvertUtil.parseStringToLong(gameChannel.startTime);
                StringBuffer dayWeekStrBuffer = new StringBuffer();
                dayWeekStrBuffer.append(DateUtils.getDayString(new Date(parseStringToLong))).append(" ")
                        .append(TimeUtils.time5(gameChannel.startTime)).append(" ")
                        .append(DateUtils.getWeekOfDate(new Date(parseStringToLong)));
                String timeStr = dayWeekStrBuffer.toString();

                for (int i = 0; i < matchDataList.size(); i++) {
                    // 相同的一天的赛程进行添加
                    if (TextUtils.equals(matchDataList.get(i).time, timeStr)) { // 只是为了找到 timeStr 赛程对应的位置 i，并将原来的 赛程 list 数据拷贝出来
                        // tempData is a copy used only to scan for an equal id; updates and
                        // additions go to the group's own list.
                        List<GameTabResponse.GameChannel> tempData = new ArrayList<>();
                        tempData.addAll(matchDataList.get(i).data);
                        //防止重复添加赛事
                        boolean inTime = false; // 为了判断是否重复添加了赛事
                        for (int j = 0; j < tempData.size(); j++) {
                            // tempData 中个每个元素 gameChannel.id 唯一对应，id 相同则为同一场 赛事
                            if (TextUtils.equals(tempData.get(j).id, gameChannel.id)) {
                                matchDataList.get(i).data.get(j).matchLiveRoomList = gameChannel.matchLiveRoomList; // 主要是对文字直播 list 更新
                                matchDataList.get(i).data.get(j).videos = gameChannel.videos; // 对视频直播 list 更新
                                matchDataList.get(i).data.get(j).status = gameChannel.status;
                                matchDataList.get(i).data.get(j).startTime = gameChannel.startTime;
                                inTime = true;
                                break;
                            }
                        }

                        if (!inTime) { // 没有重复添加赛事
                            matchDataList.get(i).data.add(gameChannel);
                        }

                        falg = true;
                        tempData.clear();
                        break;
                    }
                }

                // 这里的 falg 主要是为了是相对于 if (matchDataList.get(i).time.equals(timeStr)) 来说的
                if (!falg) { // falg取反表示不是相同时间的 赛程列表，不需要进行 Concat 操作，直接往后面 add 即可
                    // A new group keeps the first match's start time as timeActual, which
                    // getTodayLocation later uses to decide whether the group is today.
                    MatchData matchData = new MatchData();
                    matchData.time = timeStr;
                    matchData.timeActual = gameChannel.startTime; // 赛程开始时间
                    matchData.data.add(gameChannel);
                    matchDataList.add(matchData);
                }
            } // for

            mDataList.clear();
            // Flattening example: three matches, two sharing a label, give five rows: header A,
            // match 1, match 2, header B, match 3.
            for (MatchData matchData : matchDataList) { // matchDataList 日期数据
                MatchTabTitleBean tabTitle = new MatchTabTitleBean();
                tabTitle.time = matchData.time; // 日期前缀
                tabTitle.timeActual = matchData.timeActual; // 赛程具体的时间，这样方便还原出对应的时间
                mDataList.add(tabTitle);

                for (GameTabResponse.GameChannel gameChannel : matchData.data) {
                    MatchTabDetailBean detailBean = new MatchTabDetailBean();
                    detailBean.gameChannel = gameChannel;
                    mDataList.add(detailBean);
                }
            }

            // The emitted list is mDataList itself, so the adapter receives the field rather than
            // a copy.
            subscriber.onNext(mDataList);
            subscriber.onCompleted();
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<GameBaseIndexItem>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(List<GameBaseIndexItem> gameBaseIndexItems) {
                // An empty result leaves the adapter's previous rows untouched, but today's
                // position is still recomputed.
                if (gameBaseIndexItems != null && gameBaseIndexItems.size() > 0) {
                    adapter.update(gameBaseIndexItems, followedMatches); // 更新adapter，刷新UI
                }

                getTodayLocation();
            }
        });
    }

    /**
     * 请求数据报错
     */
    private void onFails() {
        // Ends any refresh or load-more animation, then swaps the loading view for the empty state
        // and hides the back-today button.
        if (smartRefresh != null) {
            smartRefresh.finishRefresh();
            smartRefresh.finishLoadMore();
        }
        hideLoading();
        showEmptyContent();
        hideBackToday();
    }

    //获取今天的位置
    private void getTodayLocation() {
        // Waits 300 ms, then acts on the next layout pass, so the scroll targets rows that the
        // adapter update has already laid out.
        SoftApplication.instance.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tabView == null) {
                    return;
                }
                tabView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (tabView != null && mDataList != null && mDataList.size() > 0) {
                            int dataSize = mDataList.size();
                            // 第一步：先找到 “今天” 的位置
                            for (int i = 0; i < dataSize; i++) {
                                if (mDataList.get(i) instanceof MatchTabTitleBean) {
                                    MatchTabTitleBean matchTabTitleBean = (MatchTabTitleBean) mDataList.get(i);
                                    boolean today = com.blankj.utilcode.util.TimeUtils.isToday(StringConvertUtil.parseStringToLong(matchTabTitleBean.timeActual));
                                    if (today) {
                                        todayLocation = i;
                                        break;
                                    }
                                }
                            }

                            // 第二步：从 “今天” 的位置开始，找出 MatchTabDetailBean 是 “正在比赛” 或者 “即将开始” 的
                            for (int j = todayLocation; j < dataSize; j++) {
                                if (mDataList.get(j) instanceof MatchTabDetailBean) {
                                    MatchTabDetailBean detailBean = (MatchTabDetailBean) mDataList.get(j);
                                    String status = detailBean.gameChannel.status;
                                    if (TextUtils.equals(status, "MATCHING") || TextUtils.equals(status, "MATCH_NOT_START")) {
                                        beginLocation = j;
                                        break;
                                    }
                                }
                            }
                        }

                        if (todayLocation <= 0) {
                            todayLocation = 0;
                        }

                        // 第一次且为 “热门” 的情况将 滑动到第一场比赛
                        if (isFirstlyData && TextUtils.equals(type, HOT_STR)) {
                            isFirstlyData = false;
                            RecyclerViewSmoothMoveUtils.smoothMoveToPosition(tabView, beginLocation);
                        }

                        hideLoading();
                        // Clearing the raw and grouped lists makes the next page-1 load take the
                        // branch where the response replaces mChannelList.
                        if (matchDataList != null) {
                            matchDataList.clear();
                        }
                        if (mChannelList != null) {
                            mChannelList.clear();
                        }
                        if (tabView != null) {
                            // The listener removes itself, so each load gets one layout-based
                            // calculation.
                            tabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }, 300);
    }

    /**
     * 定时刷新首页赛程
     */
    private void refreshHomeData() {
        // A cancelled java.util.Timer cannot schedule again, so any old timer is cancelled and a
        // new one created.
        cancelTimer();
        timer = new Timer();
        // The task runs on the Timer's own background thread: first after 15 minutes, then every
        // 15 minutes.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                reset();
            }
        }, TIMER_SCHEDULE_TIME, TIMER_PERIOD_TIME);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_today:
                // Stopping the current scroll first keeps an ongoing fling from overriding the
                // move to today's header.
                tabView.stopScroll();
                RecyclerViewSmoothMoveUtils.smoothMoveToPosition(tabView, todayLocation);
                break;
            default:
        }
    }

    /**
     * Because the subscription is sticky, a LogOutEvent posted earlier is delivered during
     * register, so a newly created tab reloads too.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogOutEvent event) {
        reset();
    }

    /**
     * Subscribed to sticky UserInfoEvent, but the handler takes no action.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
    }

    /**********************************************************************************************/

    private void showLoading() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    private void showEmptyContent() {
        // The text is set only when the container exists, and the message appears together with
        // the empty container.
        if (noContent != null) {
            emptyTv.setText("暂无赛程~");
            noContent.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyContent() {
        if (noContent != null) {
            noContent.setVisibility(View.GONE);
        }
    }

    private void showBackToday() {
        if (back_today != null) {
            back_today.setVisibility(View.VISIBLE);
        }
    }

    private void hideBackToday() {
        if (back_today != null) {
            back_today.setVisibility(View.GONE);
        }
    }

    /**
     * Every reload goes through here: page back to 1, then the full chain from getData.
     */
    private void reset() {
        page = 1;
        getData();
    }

    private void cancelTimer() {
        // The reference is kept after cancel; refreshHomeData replaces it with a new Timer.
        if (timer != null) {
            timer.cancel();
        }
    }


    private void printLog(String log) {
    }

}
