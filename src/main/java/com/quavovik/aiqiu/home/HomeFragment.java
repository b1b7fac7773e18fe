/*
 * Shows the home screen: a top banner carousel and a vertical list of recommended channels, with
 * separate overlays for no network, loading and no content. Creating the view binds the widgets
 * and sets up the refresh layout and adapter in initView. It then calls reset(), which fires the
 * banner and list requests together; the same reset runs on pull-to-refresh and every 15 minutes
 * from a Timer. List responses are cut into groups of six before reaching the adapter: page 1
 * replaces its data and later pages append. View changes from callbacks go through runOnUiThread
 * and check for views cleared by unbinding.
 */
package com.quavovik.aiqiu.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.common.utils.NetWorkUtil;
import com.common.utils.ScreenUtil;
import com.common.utils.StringUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;
import com.quavovik.aiqiu.MainActivity;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.coin.utils.NoviceGiftmanager;
import com.quavovik.aiqiu.custom.StatusBarUtils;
import com.quavovik.aiqiu.custom.view.GlideRoundTransform;
import com.quavovik.aiqiu.custom.view.ZoomPageTransformer;
import com.quavovik.aiqiu.home.adapter.HomeMainAdapter;
import com.quavovik.aiqiu.home.bean.HomeBannerResponse;
import com.quavovik.aiqiu.home.bean.HomeListResponse;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */
public class HomeFragment extends Fragment {
    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * 15 minutes in milliseconds (15 * 60 * 1000 = 900000), used as the Timer period, so each
     * timed reset follows the previous one by this much.
     */
    private static final long TIMER_PERIOD_TIME = 15 * 60 * 1000;//每次轮询的间隔时间

    /**
     * Delay before the first timed reset; the initial load comes from initView, so the timer first
     * fires 900000 ms after the view is created.
     */
    private static final long TIMER_SCHEDULE_TIME = 15 * 60 * 1000;//开始时加载后隔此时间开始轮询

    @BindView(R.id.xbanner)
    XBanner mXbanner;//顶部banner栏

    @BindView(R.id.home_rc)
    RecyclerView homeRc;//主列表内容

    @BindView(R.id.home_fresh)
    SmartRefreshLayout homeFresh;//刷新加载布局

    @BindView(R.id.network)
    RelativeLayout network;//无网络状态布局

    @BindView(R.id.loading)
    RelativeLayout loading;//加载状态布局

    @BindView(R.id.no_content)
    RelativeLayout noContent;//无内容状态布局

    @BindView(R.id.ll_home_title)
    TextView llHomeTitle;//主列表标题

    private Unbinder unbinder;

    /**
     * Banner entries handed to XBanner; rebuilt on every non-empty banner response and cleared in
     * onDestroyView.
     */
    private ArrayList<SimpleBannerInfo> imageData = new ArrayList<>();
    /**
     * Last non-empty banner response, kept so the click listener can look up the entry at the
     * clicked position.
     */
    private HomeBannerResponse beanList;
    /**
     * Stays null when initView finds no network, which makes list callbacks return early.
     */
    private HomeMainAdapter adapter;

    /**
     * Created by refreshHomeData and cancelled and nulled by cancelTimer; refreshHomeData cancels
     * any previous one first, so only one is scheduled at a time.
     */
    private Timer timer;//轮询的定时器

    /**
     * Number of channels per group built from a list response; each group becomes one entry passed
     * to the adapter.
     */
    private static final int FIRST_PAGE_SHOW_LIST_SIZE = 6;
    private static final int HOME_RECOMMEND_DEFAULT_PAGE_SIZE = 100;//主列表默认拉取条数

    /**
     * Starts at 1 and is set back to 1 by reset(); each load-more adds one. Values above 1 make a
     * response append instead of replace, and keep the empty overlay hidden.
     */
    private int homeRecommendPage = 1;//主列表页码
    private int homeRecommendPageSize = HOME_RECOMMEND_DEFAULT_PAGE_SIZE;//主列表每页条数

    private final boolean isNeedRefreshHomeData = true;//是否需要刷新主列表数据
    private final boolean isNeedJudgeHomeListResponseDataSize = false;//是否需要判断主列表response.data的大小

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come first, because initView and the banner sizing below use the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);

        RequestOptions options = new RequestOptions();
        // Loads the ic_rice image into the empty-state view, caching the source data on disk.
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(getActivity()).load(R.mipmap.ic_rice).apply(options)
                .into(emptyGif);

        // When a network is available, initView also issues the first banner and list requests
        // through reset().
        initView();
        StatusBarUtils.setTextDark(getActivity(), true);
        // Only schedules the periodic reset; nothing is loaded by this call itself.
        refreshHomeData();

        // Stretches the banner to the full real screen width and makes its height 44% of that
        // width, e.g. 1080 px wide gives (int) 475.2 = 475 px high.
        ViewGroup.LayoutParams p = mXbanner.getLayoutParams();
        int width = ScreenUtil.getScreenRealWidth(getActivity());
        p.width = width;
        p.height = (int) (width * 0.44);
        mXbanner.setLayoutParams(p);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //任务状态刷新
        if (MainActivity.getCurrentItem() == 1) {
            NoviceGiftmanager.getInstance().getCoinMallList(NoviceGiftmanager.REGISTER_TASK);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view, which is why the async callbacks below check views for
        // null before use.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (imageData != null) {
            imageData.clear();
        }
        // Stops the periodic reset so that no more data is requested after the view is gone.
        cancelTimer();//关闭当前页面，取消定时器
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes can arrive while another activity is on top; the refresh runs only
        // when MainActivity is the top activity.
        if (isVisibleToUser && ActivityUtils.getTopActivity() instanceof MainActivity) {//在主界面可见
            NoviceGiftmanager.getInstance().getCoinMallList(NoviceGiftmanager.REGISTER_TASK);
        }
    }

    /**
     * Bound together with the other views; it shows the image loaded in onCreateView.
     */
    @BindView(R.id.empty_gif)
    ImageView emptyGif;

    /**
     * 初始化View控件
     */
    private void initView() {
        WaterDropHeader header = new WaterDropHeader(getActivity());
        homeFresh.setRefreshHeader(header);
        homeFresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        boolean isNetConnected = NetWorkUtil.isNetDeviceAvailable(getActivity());
        // Without a network, only the no-network overlay is shown. No adapter, layout manager or
        // refresh listeners are set, and initView requests nothing.
        if (!isNetConnected) {//无网络
            network.setVisibility(View.VISIBLE);
            return;
        }

        showLoadingView();//初始显示加载状态
        adapter = new HomeMainAdapter(getActivity());
        homeRc.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        homeRc.setLayoutManager(layoutManager);

        // Initial load: page 1 of the list plus the banners.
        reset();
        homeFresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reset();
                // Pull-to-refresh also refreshes the register task list, unless the gift manager
                // reports a mall task.
                if (!NoviceGiftmanager.getInstance().isMallTask()) {
                    NoviceGiftmanager.getInstance().getCoinMallList(NoviceGiftmanager.REGISTER_TASK);
                }
            }
        });
        homeFresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the page before requesting, so the response appends through
                // adapter.appendData.
                homeRecommendPage++;
                getHomeListData();
            }
        });
    }

    /**
     * 获取banner配置
     */
    private void getBannerData() {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/app/banners/getTopBannerList")).build().getAsync(new ICallback<HomeBannerResponse>() {
            @Override
            public void onSuccess(HomeBannerResponse response) {
                // Any null or empty banner response leaves the current banners and beanList
                // unchanged.
                if (response == null) {
                    printLog("getBannerData() response == null");
                    return;
                }

                if (response.data == null) {
                    printLog("getBannerData() response.data == null");
                    return;
                }

                if (response.data.size() <= 0) {
                    printLog("getBannerData() response.data.size() <= 0");
                    return;
                }

                printLog("getBannerData() response.data.size() = " + response.data.size());
                beanList = response;
                imageData.clear();

                for (int i = 0; i < response.data.size(); i++) {
                    // The anonymous class needs an effectively final copy of the loop index; each
                    // info object returns the image URL of its own entry.
                    int finalI = i;
                    SimpleBannerInfo bannerInfo = new SimpleBannerInfo() {
                        @Override
                        public Object getXBannerUrl() {

                            return response.data.get(finalI).imageUrl;
                        }
                    };
                    imageData.add(bannerInfo);
                }

                if (getActivity() == null || homeRc == null) {
                    return;
                }
                // With two or fewer banners the list gets 12 px of top padding; with more it has
                // none.
                if (imageData.size() <= 2) {
                    homeRc.setPadding(0, 12, 0, 0);
                } else {
                    homeRc.setPadding(0, 0, 0, 0);
                }

                // The XBanner setup runs on the UI thread and is skipped if the view has been
                // unbound meanwhile.
                getActivity().runOnUiThread(() -> {
                    if (mXbanner == null) {
                        return;
                    }
                    mXbanner.setBannerData(imageData);//轮播图
                    mXbanner.setCustomPageTransformer(new ZoomPageTransformer());//添加界面缩放
                    // 加载圆角图片
                    mXbanner.loadImage((banner, item, view, position) -> {
                        // Clears the item view's tag before Glide loads into it.
                        view.setTag(null);
                        // Images are center-cropped and then rounded with radius 10, with the
                        // default banner placeholder and no fade animation.
                        GlideRoundTransform roundTransform = new GlideRoundTransform(getActivity(), 10);
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.mipmap.icon_banner_default)
                                .dontAnimate()
                                .transform(new MultiTransformation<>(new CenterCrop(), roundTransform));
                        Glide.with(getActivity()).asBitmap().load(((SimpleBannerInfo) item).getXBannerUrl()).apply(options).into((ImageView) view);
                    });
                    mXbanner.setOnItemClickListener((banner, item, view, position) -> {
                        // Login takes precedence: an entry with needLogin opens LoginActivity when
                        // no user is logged in, whatever its type. Otherwise, types 0 and 2 open
                        // WebViewActivity with link and title (type 2 also passes 2). Type 1 opens
                        // PlayerLoadingActivity with the roomId as "cid", and type 3 opens the URL
                        // in a browser. Empty URLs or room ids, and other types, do nothing.
                        if (beanList.data != null) {
                            //按type区分跳转方式
                            if (beanList.data.get(position).needLogin && !AccountManager.getInstance().isLogin()) {//需要先登录的先去登录
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                getActivity().startActivity(intent);
                            } else if (beanList.data.get(position).type == 0) {//跳转网页
                                if (!TextUtils.isEmpty(beanList.data.get(position).redirectUrl)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("link", beanList.data.get(position).redirectUrl);
                                    bundle.putString("title", beanList.data.get(position).bannerName);
                                    WebViewActivity.launch(ActivityUtils.getTopActivity(), bundle);
                                }
                            } else if (beanList.data.get(position).type == 1 &&//跳转直播间
                                    StringUtil.isNotNull(beanList.data.get(position).roomId)) {
                                Intent intent = new Intent(getActivity(), PlayerLoadingActivity.class);
                                intent.putExtra("cid", beanList.data.get(position).roomId);
                                getActivity().startActivity(intent);
                            } else if (beanList.data.get(position).type == 2) {//跳转网页
                                if (!TextUtils.isEmpty(beanList.data.get(position).redirectUrl)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("link", beanList.data.get(position).redirectUrl);
                                    bundle.putString("title", beanList.data.get(position).bannerName);
                                    WebViewActivity.launch(ActivityUtils.getTopActivity(), bundle, 2);
                                }
                            } else if (beanList.data.get(position).type == 3) {//用浏览器打开
                                if (!TextUtils.isEmpty(beanList.data.get(position).redirectUrl)) {
                                    WebViewActivity.launchBrowser(ActivityUtils.getTopActivity(), beanList.data.get(position).redirectUrl);
                                }
                            }
                        }
                    });
                });
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // A failed banner request only logs; banner and list state are left untouched.
                printLog("getBannerData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
            }
        });
    }

    /**
     * 获取主页推荐内容
     */
    private void getHomeListData() {
        // Raises a page size below 100 back to 100; larger sizes are kept.
        if (homeRecommendPageSize < HOME_RECOMMEND_DEFAULT_PAGE_SIZE) {
            homeRecommendPageSize = HOME_RECOMMEND_DEFAULT_PAGE_SIZE;
        }
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/recommend/hot"))
                .addParam("p", homeRecommendPage + "")
                .addParam("size", homeRecommendPageSize + "")
                .build().getAsync(new ICallback<HomeListResponse>() {
            @Override
            public void onSuccess(HomeListResponse response) {
                // Drops the result if the fragment is detached, its views are unbound, or no
                // adapter was set up.
                if (getActivity() == null || homeRc == null || adapter == null) {
                    return;
                }
                // Null, null-data and empty responses all end in executeWhenNoData, which also
                // turns off load-more.
                if (response == null) {
                    printLog("getHomeListData() response == null");
                    executeWhenNoData();
                    return;
                }

                if (response.data == null) {
                    printLog("getHomeListData() response.data == null");
                    executeWhenNoData();
                    return;
                }

                if (response.data.size() <= 0) {
                    printLog("getHomeListData() response.data.size() <= 0");
                    executeWhenNoData();
                    return;
                }

                int listSize = response.data.size();
                printLog("getHomeListData() response.data.size() = " + listSize);

                List<HomeListResponse> mList = new ArrayList<>();
                // Up to six channels form a single group, e.g. 4 channels give one group of 4.
                if (listSize <= FIRST_PAGE_SHOW_LIST_SIZE) {//数据不足一组时整体作为一组
                    HomeListResponse model = new HomeListResponse();
                    model.data = new ArrayList<>();
                    model.data.addAll(response.data);
                    printLog("getHomeListData() model.data.size() = " + model.data.size());
                    mList.add(model);
                } else {
                    // value1 counts the full groups of six and value2 the leftover; e.g. 14
                    // channels give value1 = 2 and value2 = 2.
                    int value1 = listSize / FIRST_PAGE_SHOW_LIST_SIZE;
                    int value2 = listSize % FIRST_PAGE_SHOW_LIST_SIZE;
                    printLog("getHomeListData() 2. value1 = " + value1);
                    printLog("getHomeListData() 2. value2 = " + value2);

                    int i1 = 0;
                    for (int i = 0; i < value1; i++) {
                        HomeListResponse model = new HomeListResponse();
                        model.data = new ArrayList<>();
                        model.data.addAll(response.data.subList(i * FIRST_PAGE_SHOW_LIST_SIZE, (i + 1) * FIRST_PAGE_SHOW_LIST_SIZE));
                        printLog("getHomeListData() " + (i + 1) + ". model.data.size() = " + model.data.size());
                        mList.add(model);
                        // i1 ends as the index of the last full group, so (i1 + 1) * 6 is where
                        // the leftover starts: for 14 channels i1 = 1 and the last group is
                        // subList(12, 14).
                        if (i == value1 - 1) {
                            i1 = i;
                        }
                    }
                    // With an exact multiple such as 12 channels, value2 is 0 and no partial group
                    // is added.
                    if (value2 > 0) {
                        HomeListResponse model = new HomeListResponse();
                        model.data = new ArrayList<>();
                        model.data.addAll(response.data.subList((i1 + 1) * FIRST_PAGE_SHOW_LIST_SIZE, listSize));
                        printLog("getHomeListData() " + (i1 + 2) + ". model.data.size() = " + model.data.size());
                        mList.add(model);
                    }
                }

                // Page 1 replaces the adapter's groups; later pages add to them.
                if (homeRecommendPage <= 1) {
                    adapter.setData(mList);
                } else {
                    adapter.appendData(mList);
                }

                // Ends both the refresh and load-more animations, then clears the loading and
                // empty overlays.
                finishHomeFresh();
                hideLoadingView();
                hideEmptyContent();
                getActivity().runOnUiThread(() -> {
                    if (llHomeTitle != null) {
                        llHomeTitle.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("getHomeListData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                if (getActivity() == null) {
                    return;
                }
                // On failure only the spinners and the loading overlay are cleared. The empty
                // overlay and load-more setting stay as they were, and homeRecommendPage keeps any
                // increment from load-more.
                finishHomeFresh();
                hideLoadingView();
            }
        });
    }

    /**
     * 刷新主页数据
     */
    private void refreshHomeData() {
        //轮询刷新数据
        cancelTimer();
        //加载定时器
        timer = new Timer();
        // Runs reset() on the Timer's own thread; the helpers reset calls post their view changes
        // through runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                reset();
            }
        }, TIMER_SCHEDULE_TIME, TIMER_PERIOD_TIME);
    }

    /**
     * 下拉刷新重置请求页码是第一页
     */
    private void reset() {
        // Page 1 makes the next list response replace the adapter data; load-more is re-enabled in
        // case executeWhenNoData turned it off.
        homeRecommendPage = 1;
        enableHomeFreshLoadMore();
        getBannerData();
        getHomeListData();
        // Hidden right after starting the requests; it reappears only if the new page-1 response
        // is empty.
        hideEmptyContent();//先进行隐藏
    }

    /**
     * Stops both spinners, hides loading, disables load-more so no further pages are requested,
     * and shows the empty overlay, which only appears when the current page is 1.
     */
    private void executeWhenNoData() {
        finishHomeFresh();
        hideLoadingView();
        disenableHomeFreshLoadMore();
        showEmptyContent();
    }

    /**
     * 取消定时器
     */
    private void cancelTimer() {
        // A cancelled Timer cannot be scheduled again, so the field is nulled and refreshHomeData
        // creates a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 加载View显示
     */
    private void showLoadingView() {
        // These helpers post to the UI thread because they are called from network callbacks and
        // the Timer thread; each one checks that its view is still bound.
        getActivity().runOnUiThread(() -> {
            if (loading != null) {
                loading.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 加载View隐藏
     */
    private void hideLoadingView() {
        getActivity().runOnUiThread(() -> {
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示没有内容提示界面
     */
    private void showEmptyContent() {
        getActivity().runOnUiThread(() -> {
            // The page is read when the posted action runs, not when it is posted.
            if (homeRecommendPage <= 1) {
                if (noContent != null) {
                    noContent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 隐藏没有内容提示界面
     */
    private void hideEmptyContent() {
        getActivity().runOnUiThread(() -> {
            if (noContent != null) {
                noContent.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 设置刷新控件关闭
     */
    private void finishHomeFresh() {
        getActivity().runOnUiThread(() -> {
            if (homeFresh != null) {
                // Calls both finish methods, so one helper serves pull-to-refresh and load-more
                // alike.
                homeFresh.finishRefresh();
                homeFresh.finishLoadMore();
            }
        });
    }

    private void enableHomeFreshLoadMore() {
        setEnableLoadMore(true);
    }

    private void disenableHomeFreshLoadMore() {
        setEnableLoadMore(false);
    }

    /**
     * Shared by the enable and disable helpers, and posted to the UI thread like the other view
     * updates.
     */
    private void setEnableLoadMore(boolean enableLoadMore) {
        getActivity().runOnUiThread(() -> {
            if (homeFresh != null) {
                homeFresh.setEnableLoadMore(enableLoadMore);
            }
        });
    }

    private void printLog(String msg) {
    }
}
