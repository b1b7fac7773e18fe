/*
 * Shows one category of live channels in a two-column grid, loaded page by page with 100 items per
 * page, and opens PlayerLoadingActivity when a channel is tapped. The first load, pull-to-refresh
 * and the timer all go through reset, which sets page back to 1 and calls getData, while load-more
 * increments page before calling getData. The getData callback either replaces or extends
 * mChannelList and hands it to the adapter, or falls into executeWhenNoData, which turns load-more
 * off. The adapter field also serves as a liveness flag: callbacks and timer ticks do nothing once
 * onDestroy has set it to null.
 */
package com.quavovik.aiqiu.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.quavovik.aiqiu.player.PlayerLoadingActivity;
import com.quavovik.aiqiu.player.bean.PlayChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeTabFragment extends Fragment {
    private static final String TAG = HomeTabFragment.class.getSimpleName();
    private Unbinder unbinder;

    /**
     * Fifteen minutes in milliseconds (15 × 60 × 1000 = 900000), used as the interval between
     * automatic reloads.
     */
    private static final long TIMER_PERIOD_TIME = 15 * 60 * 1000;
    /**
     * Delay before the first automatic reload, also 15 minutes, so no timer reload runs right
     * after the initial load.
     */
    private static final long TIMER_SCHEDULE_TIME = 15 * 60 * 1000;

    /**
     * Non-null only while the periodic reload is scheduled; cancelTimer sets it back to null so
     * refreshHomeData can run again without stacking timers.
     */
    private Timer timer;

    RecyclerView tabView;
    SmartRefreshLayout smartRefresh;

    RelativeLayout network;
    RelativeLayout loading;
    RelativeLayout noContent;
    ImageView emptyGif;
    ImageView emptyIv;
    TextView emptyTv;

    /**
     * One-based page number sent as "p"; page 1 means the list is replaced rather than appended.
     */
    private int page = 1;
    /**
     * Channels handed to the adapter; the click listener indexes it with the adapter position.
     */
    private List<PlayChannel> mChannelList = new ArrayList<>();

    private HomeAdapter adapter;

    /**
     * Channel category appended to the request path, read from the fragment arguments.
     */
    private String type = null;
    private String name = null;

    public HomeTabFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        // Binding happens before initView, which uses the view fields.
        unbinder = ButterKnife.bind(this, view);

        // Arguments must be set before the view is created, since the bundle is dereferenced
        // directly.
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        name = bundle.getString("name");

        initView();
        // Schedules the periodic reload, whose first tick comes 15 minutes after the view is
        // created.
        refreshHomeData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Stopping the timer with the view keeps ticks from calling reset against a destroyed
        // view; the next onCreateView schedules a new one.
        cancelTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Setting adapter to null below makes pending getData callbacks and timer ticks return
        // early, since both check it.
        if (mChannelList != null) {
            mChannelList.clear();
            mChannelList = null;
        }

        adapter = null;
        type = null;
        name = null;
    }

    private void initView() {
        WaterDropHeader header = new WaterDropHeader(getActivity());
        smartRefresh.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(getActivity());
        smartRefresh.setRefreshFooter(footer);

        adapter = new HomeAdapter(getActivity());
        adapter.setShowLiving(false);
        tabView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        tabView.setLayoutManager(layoutManager);
        // Zero dp spacing, so the decoration adds no gap between cells.
        tabView.addItemDecoration(new SpacesItemDecoration2(ScreenUtil.dip2px(getActivity(), 0)));

        RequestOptions options = new RequestOptions();
        // DATA caches the fetched source on disk rather than transformed results.
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(getActivity()).load(R.mipmap.ic_rice).apply(options).into(emptyGif);

        showLoadingView();

        // A pull-down goes through reset, so the list restarts at page 1 and load-more is switched
        // back on.
        smartRefresh.setOnRefreshListener(refreshlayout -> reset());

        // If the next page comes back empty, executeWhenNoData disables load-more so it stops
        // being offered.
        smartRefresh.setOnLoadMoreListener(refreshlayout -> {
            page++;
            getData();
        });

        // Relies on position matching mChannelList, which getData passes to the adapter after each
        // change.
        adapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(getActivity(), PlayerLoadingActivity.class);
            intent.putExtra("cid", mChannelList.get(position).id);
            getActivity().startActivity(intent);
        });

        // Without a network, no request is made and the network panel is shown over the loading
        // view; a later pull-to-refresh still calls reset.
        if(!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            network.setVisibility(View.VISIBLE);
            return;
        }

        reset();
    }

    private void getData() {
        // Example: type "3" at page 2 requests /v1/live/channels/type/3 with p=2 and size=100.
        String url = RequestApi.getUrl("/v1/live/channels/type/" + type);
        ProRequest.get()
                .setUrl(url)
                .addParam("p", String.valueOf(page))
                .addParam("size", "100")
                .build()
                .getAsync(new ICallback<HomeListResponse>() {
                    @Override
                    public void onSuccess(HomeListResponse response) {
                        printLog("getData() onSuccess()");
                        // A null adapter means onDestroy has run, so the response is dropped.
                        if (adapter == null) {
                            return;
                        }
                        // A null response, null data and an empty page all count as no data; from
                        // page 2 onward that marks the end of the list.
                        if (response == null) {
                            printLog("getData() response == null");
                            executeWhenNoData();
                            return;
                        }
                        if (response.data == null) {
                            printLog("getData() response.data == null");
                            executeWhenNoData();
                            return;
                        }
                        if (response.data.size() <= 0) {
                            printLog("getData() response.data.size() <= 0");
                            executeWhenNoData();
                            return;
                        }

                        if (network != null) {
                            network.setVisibility(View.GONE);
                        }
                        finishSmartRefresh();
                        hideLoadingView();
                        hideEmptyContent();

                        // Page 1 replaces the list with the response's list, and later pages
                        // append to it, so a reload through reset discards earlier pages.
                        if (page == 1) {
                            mChannelList = response.data;
                        } else {
                            mChannelList.addAll(response.data);
                        }

                        adapter.setData(mChannelList);
                    }

                    // Only the refresh animations and loading view are stopped; the list,
                    // load-more state and empty panel stay as they were.
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("getData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        if (adapter == null) {
                            return;
                        }
                        finishSmartRefresh();
                        hideLoadingView();
                    }
                });
    }

    private void refreshHomeData() {
        // Cancelling first keeps a single timer running if this is called again.
        cancelTimer();

        timer = new Timer();
        //创建TimerTask匿名内部类
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so reset is posted to the UI thread;
                // when the fragment is detached, getActivity is null and the tick is skipped.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> {      // 在主线程刷新
                        if (adapter != null) {
                            reset();
                        }
                    });
                }
            }
        };
        timer.schedule(task, TIMER_SCHEDULE_TIME, TIMER_PERIOD_TIME);
    }

    private void cancelTimer() {
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Load-more is re-enabled because an earlier empty page may have turned it off.
     */
    private void reset() {
        page = 1;
        enableSmartRefreshLoadMore();
        getData();
        hideEmptyContent();
    }

    /**
     * The empty panel appears only if nothing has been loaded. For example, if page 1 returns zero
     * channels the panel shows, but if page 3 is empty the 200 channels from pages 1 and 2 stay
     * visible.
     */
    private void executeWhenNoData() {
        finishSmartRefresh();
        hideLoadingView();
        disenableSmartRefreshLoadMore();

        if (mChannelList != null && mChannelList.size() > 0) {
            hideEmptyContent();
        } else {
            showEmptyContent();
        }
    }

    /**
     * Ends both the refresh and load-more animations, since the caller does not track which
     * gesture started the request.
     */
    private void finishSmartRefresh() {
        if (smartRefresh != null) {
            smartRefresh.finishRefresh();
            smartRefresh.finishLoadMore();
        }
    }

    private void enableSmartRefreshLoadMore() {
        setEnableLoadMore(true);
    }

    private void disenableSmartRefreshLoadMore() {
        setEnableLoadMore(false);
    }

    /**
     * The null check covers calls that arrive after the view is gone.
     */
    private void setEnableLoadMore(boolean enable) {
        if (smartRefresh != null) {
            smartRefresh.setEnableLoadMore(enable);
        }
    }

    /**
     * Visibility changes are posted to the UI thread so network callbacks can call these helpers.
     * The fragment must still be attached, because getActivity is dereferenced directly.
     */
    private void showLoadingView() {
        getActivity().runOnUiThread(() -> {
            if (loading != null) {
                loading.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideLoadingView() {
        getActivity().runOnUiThread(() -> {
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
        });
    }

    private void showEmptyContent() {
        getActivity().runOnUiThread(() -> {
            if (noContent != null) {
                noContent.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideEmptyContent() {
        getActivity().runOnUiThread(() -> {
            if (noContent != null) {
                noContent.setVisibility(View.GONE);
            }
        });
    }

    private void printLog(String msg) {
    }
}
