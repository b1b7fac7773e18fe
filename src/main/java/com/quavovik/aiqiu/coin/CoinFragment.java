/*
 * Shows a coin task screen with a list of daily tasks, a list of guide tasks, the user's coin
 * balance with its money estimate, pull-to-refresh, and entries to the exchange record and a store
 * web page. The fragment acts as the view for CoinMallPresenter. getData checks the network, shows
 * the loading overlay and asks the presenter for the lists, which come back through the
 * getCoinMallList and setReceive callbacks. A tap on a task's state button either claims a
 * finished task's reward through presenter.setReceive or routes to the screen that completes the
 * task. postSerialNumber and tasksType remember the tapped row and list, so setReceive can update
 * that row, while balance changes from elsewhere arrive as a sticky EventBus UserInfoEvent.
 */
package com.quavovik.aiqiu.coin;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.utils.NetWorkUtil;
import com.common.utils.ScreenUtil;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseFragment;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.coin.adapter.CoinMallEverydayAdapter;
import com.quavovik.aiqiu.coin.adapter.CoinMallGuideAdapter;
import com.quavovik.aiqiu.coin.bean.CoinMallResponse;
import com.quavovik.aiqiu.coin.mvp.CoinMallContract;
import com.quavovik.aiqiu.coin.mvp.CoinMallPresenter;
import com.quavovik.aiqiu.coin.view.TopNoticeView;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.StatusBarUtils;
import com.quavovik.aiqiu.custom.view.SpacesItemDecoration3;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.UserInfoEvent;
import com.quavovik.aiqiu.utils.ActivityLauncher;
import com.quavovik.aiqiu.utils.MediaPlayerUtils;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.StringConvertUtil;
import com.quavovik.aiqiu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the view side of the coin mall contract, and handles clicks for the back button and
 * the two header entries.
 */
public class CoinFragment extends BaseFragment implements CoinMallContract.ICoinMallView, View.OnClickListener {


    /**
     * View fields are left unassigned here because CoinFragment_ViewBinding fills them in
     * onCreateView and sets them to null in onDestroyView. Outside that span they are null, which
     * is what the null checks in getData and getCoinMallList test for.
     */
    ImageView imgBack;
    RelativeLayout network;
    RelativeLayout loading;

    ImageView emptyGif;
    TextView tv_loading_error;

    private Unbinder unbinder;

    private CoinMallPresenter presenter;
    /**
     * Row index of the last tapped task, or -1 before any tap. setReceive reads it together with
     * tasksType.
     */
    private int postSerialNumber = -1;
    /**
     * 0 means postSerialNumber indexes everydayTasks, and 1 means it indexes guideTasks.
     */
    private int tasksType = 0;

    /** 是否显示返回按钮 */
    private boolean isShowBack = false;

    /**
     * Must be called before onCreateView, because initView reads isShowBack once to show or hide
     * imgBack. CoinMallActivity sets it to true.
     */
    public void showBackButton(boolean isShowBack) {
        this.isShowBack = isShowBack;
    }

    /**
     * Created empty in initView, replaced wholesale by each non-null getCoinMallList result, and
     * set to null in onDestroy. Their sizes decide whether a reload is silent.
     */
    private List<CoinMallResponse.CoinMall.Everyday> everydayTasks;
    private List<CoinMallResponse.CoinMall.Guide> guideTasks;

    SmartRefreshLayout smartRefresh;
    RecyclerView new_task;
    RecyclerView daily_task;

    TextView tv_coin_money;
    TextView tv_coin_number;
    TextView tv_coin_withdrawal;     // 免费提现
    TextView tv_coin_record;         // 兑换记录

    TopNoticeView topNoticeView;     // 公告

    private CoinMallEverydayAdapter dailyAdapter;
    private CoinMallGuideAdapter guideAdapter;

    /**
     * Holds the single-thread timer started by refreshHomeData. It is shut down and set to null
     * when a new timer starts or when the view or fragment is destroyed.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * When the fragment becomes visible, this reloads the task lists, and the null check skips
     * that before initView has created them. The reload is silent, with no loading overlay, when
     * either list already has rows. For example, 3 daily rows and 0 guide rows give getData(true).
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            if(everydayTasks != null && guideTasks != null) {
                if(everydayTasks.size() > 0 || guideTasks.size() > 0) {
                    getData(true);
                }else {
                    getData(false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coin_tab, container, false);
        // Binding must happen before initView, which uses the bound views. The EventBus
        // registration here is paired with the unregister in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        StatusBarUtils.setTransparent(getActivity());
        StatusBarUtils.setTextDark(getActivity(), false);
        initView();
        return view;
    }

    /**
     * Shows a zero balance for a logged-out user, then reloads using the same silent rule as
     * setUserVisibleHint. It relies on initView having already created both lists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!AccountManager.getInstance().isLogin()){
            tv_coin_number.setText("0");
        }

        if(everydayTasks.size() > 0 || guideTasks.size() > 0) {
            getData(true);
        }else {
            getData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The stored Unbinder sets every bound view field to null and throws if it is unbound
        // twice.
        if(unbinder != null) {
            unbinder.unbind();
        }
        shutdownScheduledExecutorService();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets the task state to the defaults declared on the fields. Setting the lists to null also
     * makes setUserVisibleHint skip reloading afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        shutdownScheduledExecutorService();

        if(everydayTasks != null) {
            everydayTasks.clear();
            everydayTasks = null;
        }

        if(guideTasks != null) {
            guideTasks.clear();
            guideTasks = null;
        }

        presenter = null;
        dailyAdapter = null;
        guideAdapter = null;
        postSerialNumber = -1;
        tasksType = 0;
        isShowBack = false;
    }

    private void printLog(String info) {
    }

    /**
     * Creates the presenter, the adapters and the empty lists, then wires both RecyclerViews, the
     * click handling and pull-to-refresh. It runs inside onCreateView after binding, so every
     * bound view is set here.
     */
    private void initView() {
        presenter = new CoinMallPresenter(this);
        dailyAdapter = new CoinMallEverydayAdapter();
        guideAdapter = new CoinMallGuideAdapter();

        everydayTasks = new ArrayList<>();
        guideTasks = new ArrayList<>();

        imgBack.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        tv_coin_withdrawal.setVisibility(View.INVISIBLE);       // 隐藏免费提现入口

        daily_task.setLayoutManager(new LinearLayoutManager(getActivity()));
        daily_task.addItemDecoration(new SpacesItemDecoration3(ScreenUtil.dip2px(getActivity(), 0)));
        daily_task.setAdapter(dailyAdapter);
        dailyAdapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter, BaseViewHolder holder, View v, int position) {
                // Ignores a stale position, such as a tap arriving after the list was replaced by
                // a shorter one. With 2 rows, positions 0 and 1 pass and position 2 returns.
                if(everydayTasks == null || everydayTasks.size() <= 0 || position < 0 || position > (everydayTasks.size() - 1)) {
                    printLog("dailyAdapter onItemChildClick() (everydayTasks == null || everydayTasks.size() <= 0 || index < 0 || index > (everydayTasks.size() - 1))");
                    return ;
                }
                // Recorded before the view-id check so that setReceive knows which list and row to
                // update when the claim result arrives.
                postSerialNumber = position;
                tasksType = 0;

                int viewId = v.getId();
                // Only the state button acts. The network and login checks run first, so a claim
                // request is sent only online and with an account.
                if (viewId == R.id.tv_coin_mall_state) {
                    if(!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
                        ToastUtil.showLong(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_is_not_available));
                        return ;
                    }

                    if(!AccountManager.getInstance().isLogin()) {
                        startLoginActivity();
                        return ;
                    }

                    String taskKey = everydayTasks.get(position).task.key;
                    printLog("dailyAdapter onItemChildClick() taskKey = " + taskKey);
                    // A task with a finished record can be claimed, so the progress dialog is
                    // shown and setReceive dismisses it later. Otherwise the key routes to the
                    // screen that completes the task.
                    if(everydayTasks.get(postSerialNumber).record != null && everydayTasks.get(postSerialNumber).record.finished) {
                        showProgressDialog();
                        presenter.setReceive(taskKey);
                    }else {
                        onItemClick(taskKey);
                    }
                }
            }
        });

        new_task.setLayoutManager(new LinearLayoutManager(getActivity()));
        new_task.addItemDecoration(new SpacesItemDecoration3(ScreenUtil.dip2px(getActivity(), 0)));
        new_task.setAdapter(guideAdapter);
        guideAdapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter, BaseViewHolder holder, View v, int position) {
                // Same flow as the daily list, except that tasksType becomes 1 so setReceive reads
                // guideTasks.
                if(guideTasks == null || guideTasks.size() <= 0 || position < 0 || position > (guideTasks.size() - 1)) {
                    printLog("guideAdapter onItemChildClick() (guideTasks == null || guideTasks.size() <= 0 || index < 0 || index > (guideTasks.size() - 1))");
                    return ;
                }
                postSerialNumber = position;
                tasksType = 1;

                int viewId = v.getId();
                if(viewId == R.id.tv_coin_mall_state) {
                    if(!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
                        ToastUtil.showLong(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_is_not_available));
                        return ;
                    }

                    if(!AccountManager.getInstance().isLogin()) {
                        startLoginActivity();
                        return ;
                    }

                    String taskStr = guideTasks.get(position).task.key;
                    printLog("guideAdapter onItemChildClick() taskStr = " + taskStr);
                    if(guideTasks.get(position).record != null && guideTasks.get(position).record.finished) {
                        showProgressDialog();
                        presenter.setReceive(taskStr);
                    }else {
                        onItemClick(taskStr);
                    }
                }
            }
        });

        // Turns off nested scrolling for both lists, so they do not take part in nested scroll
        // dispatch with their parent.
        daily_task.setHasFixedSize(true);
        daily_task.setNestedScrollingEnabled(false);
        new_task.setHasFixedSize(true);
        new_task.setNestedScrollingEnabled(false);


        imgBack.setOnClickListener(this);
        tv_coin_record.setOnClickListener(this);
        tv_coin_withdrawal.setOnClickListener(this);

        WaterDropHeader header = new WaterDropHeader(getActivity());
        smartRefresh.setRefreshHeader(header);
        smartRefresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Only pull-down refresh is used, and load-more is off even though a footer is set.
        smartRefresh.setEnableLoadMore(false);
        // A pull reloads the tasks, silently when rows already exist, and also asks AccountManager
        // to refresh the user info.
        smartRefresh.setOnRefreshListener(refreshlayout -> {

            if(everydayTasks.size() > 0 || guideTasks.size() > 0) {
                getData(true);
            }else {
                getData(false);
            }

            AccountManager.getInstance().getUserInfo();         // 刷新个人信息
        });

        RequestOptions options = new RequestOptions();
        // Caches the fetched image data on disk before decoding.
        options.diskCacheStrategy(DiskCacheStrategy.DATA);      // 添加硬盘缓存功能
        Glide.with(getActivity()).load(R.mipmap.ic_rice).apply(options).into(emptyGif);
    }

    /**
     * Loads the task lists unless the device is offline. The first check returns before the views
     * are bound. When offline, it shows the white network overlay and sends no request. With
     * isSilent false it also shows the loading overlay, which getCoinMallList hides only when both
     * lists arrive non-null.
     */
    private void getData(boolean isSilent) {
        if(network == null) {
            return ;
        }

        // 判断网络是否处于连接状态
        if(!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            network.setVisibility(View.VISIBLE);
            network.setBackgroundColor(getResources().getColor(R.color.white));
            return ;
        }
        network.setVisibility(View.GONE);
        if(!isSilent) {
            loading.setVisibility(View.VISIBLE);
        }
        presenter.getCoinMallList();
    }

    /**
     * Restarts a timer that reloads every 120 seconds, with the first run immediately. Each run
     * moves to the UI thread because getData touches views. Shutting down the previous executor
     * first keeps only one timer running.
     */
    private void refreshHomeData() {
        shutdownScheduledExecutorService();
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.scheduleAtFixedRate(() -> getActivity().runOnUiThread(() -> {
            if(everydayTasks.size() > 0 || guideTasks.size() > 0) {
                getData(true);
            }else {
                getData(false);
            }
        }), 0, 120, TimeUnit.SECONDS);       // 拉取页面信息请求
    }

    /**
     * Handles the three header views registered in initView. The withdrawal and record entries
     * require login first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:      // 返回
                if(getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.tv_coin_withdrawal:    // 免费提现
                if(!AccountManager.getInstance().isLogin()) {
                    startLoginActivity();
                    return ;
                }
                String url = SharedPreferenceUtils.getInstance().getCoinShopUrl();
                // Falls back to a built-in store address when no URL is saved in preferences.
                ActivityLauncher.startWebViewActivity(getActivity(), TextUtils.isEmpty(url) ? "https://m.sports-app.example/mi" : url, getActivity().getApplicationContext().getResources().getString(R.string.coin_store));
                break;
            case R.id.tv_coin_record:       // 兑换记录
                if(!AccountManager.getInstance().isLogin()) {
                    startLoginActivity();
                    return ;
                }
                ActivityLauncher.startCoinRecordActivity(getActivity());
                break;
            default:
        }
    }

    /**
     * Always refreshes the balance texts from AccountManager and stops the refresh animation, even
     * on failure. If either list is null, it shows the no-data text and keeps the old lists, and
     * the loading overlay stays. Otherwise it adopts both lists and binds them to the adapters.
     */
    @Override
    public void getCoinMallList(List<CoinMallResponse.CoinMall.Everyday> everydayTasks, List<CoinMallResponse.CoinMall.Guide> guideTasks, List<String> noticeList, String onlineNum, String mobileNum) {
        if(tv_coin_number != null) {
            tv_coin_number.setText(AccountManager.getInstance().getCoin());
        }
        if(tv_coin_money != null) {
            tv_coin_money.setText(String.format("约%s元", AccountManager.getInstance().getCoin2rmb()));
        }

        if(smartRefresh != null) {
            smartRefresh.finishRefresh();
        }

        if(everydayTasks == null || guideTasks == null) {
            if(tv_loading_error != null) {
                tv_loading_error.setText(SoftApplication.mContext.getString(R.string.temporarily_no_data));
            }
            return ;
        }
        if(loading != null) {
            loading.setVisibility(View.GONE);
        }
        this.everydayTasks = everydayTasks;
        this.guideTasks = guideTasks;
        dailyAdapter.bindData(true, everydayTasks);
        guideAdapter.bindData(true, guideTasks);
    }

    /**
     * Receives the result of a claim, where 0 means success. On success it marks the tapped row's
     * record as drawn, redraws that row, adds the task's coin value to the stored balance, plays a
     * sound with a success dialog, and closes the sound 2500 ms later. A row without a record
     * instead triggers a full list reload with no change to the balance. Any other code shows info
     * as a toast.
     */
    @Override
    public void setReceive(int resultCode, String info) {
        dismissProgressDialog();
        if(resultCode == 0) {
            String coin = "";
            if(tasksType == 0) {
                coin = everydayTasks.get(postSerialNumber).task.coin;
                if(everydayTasks.get(postSerialNumber).record == null) {
                    presenter.getCoinMallList();
                    return;
                }
                everydayTasks.get(postSerialNumber).record.draw = true;
                dailyAdapter.notifyItemChanged(postSerialNumber);
            }else {
                coin = guideTasks.get(postSerialNumber).task.coin;
                if(guideTasks.get(postSerialNumber).record == null) {
                    presenter.getCoinMallList();
                    return;
                }
                guideTasks.get(postSerialNumber).record.draw = true;
                guideAdapter.notifyItemChanged(postSerialNumber);
            }
            // Both amounts are parsed to long before adding. For example, a balance of "120" plus
            // a task coin of "30" stores and shows "150".
            long temp = StringConvertUtil.parseStringToLong(AccountManager.getInstance().getCoin()) + StringConvertUtil.parseStringToLong(coin);
            AccountManager.getInstance().setCoin(temp + "");     // 乐豆数量增加
            tv_coin_number.setText(temp + "");

            AccountManager.getInstance().getUserInfo();         // 刷新个人信息

            MediaPlayerUtils.getInstance().startPlayer();
            AlertDialogUtils.showToastDilaog(ActivityUtils.getTopActivity(), SoftApplication.mContext.getString(R.string.coin_receive_success, coin));

            SoftApplication.instance.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MediaPlayerUtils.getInstance().closeMedia();
                }
            }, 2500);

        }else {
            ToastUtil.showLong(SoftApplication.mContext, info);
        }
    }

    /**
     * Sticky, so the latest UserInfoEvent posted before registration is delivered right after the
     * register call in onCreateView. By then tv_coin_number is already bound.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
        tv_coin_number.setText(AccountManager.getInstance().getCoin());
    }

    // 跳转到登录页面
    private void startLoginActivity() {
        ActivityLauncher.startLoginActivity(getActivity());
    }

    /**
     * Maps a task key, ignoring case, to the screen that completes it. Social and gift keys go to
     * the host through mOnItemClickCallback and do nothing if no callback is set. An empty key
     * shows a short toast, and an unknown key does nothing.
     */
    private void onItemClick(String taskKey) {
        if(TextUtils.isEmpty(taskKey)) {
            ToastUtil.showShort(SoftApplication.mContext, "task is null");
        }else if(taskKey.equalsIgnoreCase("change_uname")) {
            ActivityLauncher.startEditorialDetailsActivity(getActivity());                       // 修改个人资料
        }else if(taskKey.equalsIgnoreCase("change_avatar") || taskKey.equalsIgnoreCase("bind_mobile") || taskKey.equalsIgnoreCase("bind_wechat")) {
            ActivityLauncher.startEditorialMaterialsActivity(getActivity());                          // 修改个人资料
        }else if(taskKey.equalsIgnoreCase("follow_channel") || taskKey.equalsIgnoreCase("first_send_diamond_gift") ||
                taskKey.equalsIgnoreCase("message") || taskKey.equalsIgnoreCase("watch_30_minutes") || taskKey.equalsIgnoreCase("share") ||
                taskKey.equalsIgnoreCase("first_send_diamond_gift_everyday") || taskKey.equalsIgnoreCase("send_diamond_gift_everytime")) {
            if(mOnItemClickCallback != null) {
                mOnItemClickCallback.onItemClick(taskKey);
            }
        }else if(taskKey.equalsIgnoreCase("AssignInvitor")) {
            String url = SharedPreferenceUtils.getInstance().getInviteUrl();
            ActivityLauncher.startWebViewActivity(getActivity(), TextUtils.isEmpty(url) ? "https://m.sports-app.example/invite" : url, getActivity().getApplicationContext().getResources().getString(R.string.invite_friends));
        }else if(taskKey.equalsIgnoreCase("login") || taskKey.equalsIgnoreCase("register")) {
            startLoginActivity();
        }else if(taskKey.equalsIgnoreCase("first_pay") || taskKey.equalsIgnoreCase("first_pay_everyday")) {
            ActivityLauncher.startBuyPayActivity(getActivity());
        }
    }

    /**
     * Calling shutdown stops further periodic runs. Setting the field to null lets refreshHomeData
     * and repeated destroy calls skip it.
     */
    private void shutdownScheduledExecutorService() {
        if(scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }

    /**
     * Lets the host screen handle task keys that this fragment does not complete itself.
     */
    public interface OnItemClickCallback {
        void onItemClick(String taskKey);
    }

    private OnItemClickCallback mOnItemClickCallback;
    public void setOnItemClickCallback(OnItemClickCallback onItemClickCallback) {
        this.mOnItemClickCallback = onItemClickCallback;
    }

    private static final String TAG = CoinFragment.class.getSimpleName();
}
