/*
 * Shows the coin task sheet as a singleton and acts as the view for CoinMallPresenter, listing
 * daily and novice tasks and letting the user claim their rewards. coinDialogShow checks login,
 * builds a bottom dialog, registers for EventBus and binds views, then initData creates the
 * presenter, adapters and click handlers and starts getData. The presenter answers through
 * getCoinMallList, which fills the adapters. A claim click stores the row position and list type
 * in postSerialNumber and tasksType; the presenter's setReceive callback reads them back to mark
 * that row drawn. Every call to coinDialogShow replaces the view and presenter fields, so
 * callbacks always act on the most recently shown dialog.
 */
package com.quavovik.aiqiu.coin.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.utils.AppUtils;
import com.common.utils.NetWorkUtil;
import com.common.utils.ScreenUtil;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.coin.adapter.CoinMallEverydayAdapter;
import com.quavovik.aiqiu.coin.adapter.CoinMallGuideAdapter;
import com.quavovik.aiqiu.coin.bean.CoinMallResponse;
import com.quavovik.aiqiu.coin.mvp.CoinMallContract;
import com.quavovik.aiqiu.coin.mvp.CoinMallPresenter;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.SpacesItemDecoration3;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.UserInfoEvent;
import com.quavovik.aiqiu.utils.MediaPlayerUtils;
import com.quavovik.aiqiu.utils.ToastUtil;
import com.quavovik.aiqiu.weight.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 *每日任务弹框
 */
public class CoinDialogManager implements CoinMallContract.ICoinMallView {
    /**
     * One shared instance whose view fields point at the views of the last dialog shown.
     */
    private static CoinDialogManager mInstance;
    /**
     * Adapter position of the last clicked claim button, -1 before any click; setReceive uses it
     * to index the list chosen by tasksType.
     */
    private int postSerialNumber = -1;
    /**
     * 0 means the daily list (everydayTasks), 1 the novice list (guideTasks); set by the
     * respective click handler.
     */
    private int tasksType = 0;
    private RecyclerView daily_task;
    private RecyclerView new_task;
    private RelativeLayout network;
    private RelativeLayout loading;
    private ImageView emptyGif;
    private TextView tv_loading_error; //error显示
    private CustomProgressDialog progressDialog;
    private CoinMallPresenter presenter;
    private CoinMallEverydayAdapter dailyAdapter;
    private CoinMallGuideAdapter guideAdapter;
    private TextView tv_coin_number;
    private SmartRefreshLayout smartRefresh;
    /**
     * Empty after initData and replaced by the presenter's lists; their emptiness decides whether
     * getData shows the loading overlay.
     */
    private List<CoinMallResponse.CoinMall.Everyday> everydayTasks;
    private List<CoinMallResponse.CoinMall.Guide> guideTasks;

    public static CoinDialogManager getInstance() {
        if (mInstance == null) {
            mInstance = new CoinDialogManager();
        }
        return mInstance;
    }


    /**
     * 显示爱币任务弹框
     */
    public void coinDialogShow(Context context) {
        // Not logged in: only a prompt is shown whose positive button opens LoginActivity, and no
        // task dialog is built.
        if (!AccountManager.getInstance().isLogin()) {
            AlertDialogUtils.showNormalDialog(ActivityUtils.getTopActivity(),
                    context.getApplicationContext().getResources().getString(R.string.please_login),
                    new AlertDialogUtils.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            ActivityUtils.startActivity(LoginActivity.class);
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }
                    });
            return;
        }
        View view = View.inflate(context, R.layout.dialog_coin_layout, null);
        final Dialog coinDialog = new Dialog(context, R.style.BottomDialogStyle);
        coinDialog.setContentView(view);
        Window mWindow = coinDialog.getWindow();
        WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        Display defaultDisplay = coinDialog.getWindow().getWindowManager().getDefaultDisplay();
        // Height is three quarters of the display, computed in integer math with the multiply
        // first, e.g. 1921 px gives 5763 / 4 = 1440 px; width is the full display width.
        layoutParams.height = defaultDisplay.getHeight() * 3 / 4;
        layoutParams.width = defaultDisplay.getWidth();
        layoutParams.windowAnimations = R.style.dialog_animation;
        mWindow.setAttributes(layoutParams);
        //点击空白消失
        coinDialog.setCanceledOnTouchOutside(true);
        coinDialog.show();
        // The isRegistered check keeps a repeat show from registering the same subscriber twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ImageView img_coin_del = (ImageView)
                view.findViewById(R.id.img_coin_del);
        tv_coin_number = view.findViewById(R.id.tv_coin_number);
        smartRefresh = view.findViewById(R.id.coin_fresh);
        daily_task = view.findViewById(R.id.daily_task);
        new_task = view.findViewById(R.id.new_task);
        network = view.findViewById(R.id.network);
        loading = view.findViewById(R.id.loading);
        emptyGif = view.findViewById(R.id.empty_gif);
        tv_loading_error = view.findViewById(R.id.tv_loading_error);

        daily_task.setHasFixedSize(true);
        daily_task.setNestedScrollingEnabled(false);
        new_task.setHasFixedSize(true);
        new_task.setNestedScrollingEnabled(false);

        WaterDropHeader waterDropHeader = new WaterDropHeader(context);
        smartRefresh.setRefreshHeader(waterDropHeader);
        smartRefresh.setRefreshFooter(new ClassicsFooter(context));
        smartRefresh.setEnableLoadMore(false); //关闭上拉加载
        // On pull-to-refresh, isData is true once either list has items, so the loading overlay is
        // not drawn over existing rows; the user info reload lets the coin count update through
        // UserInfoEvent.
        smartRefresh.setOnRefreshListener(refreshLayout -> {
            getData(everydayTasks.size() > 0 || guideTasks.size() > 0);
            AccountManager.getInstance().getUserInfo();
        });

        img_coin_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coinDialog.dismiss();
            }
        });
        coinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Unregisters however the dialog closes, whether by the close icon or a tap
                // outside.
                EventBus.getDefault().unregister(CoinDialogManager.this);
            }
        });
        // Must come after the findViewById calls above, since initData writes to tv_coin_number,
        // emptyGif and the RecyclerViews.
        initData();
    }

    private void initData() {
        // A new presenter, new adapters and empty lists are created on every show, so state from
        // an earlier dialog is not reused.
        presenter = new CoinMallPresenter(this);
        dailyAdapter = new CoinMallEverydayAdapter();
        guideAdapter = new CoinMallGuideAdapter();
        everydayTasks = new ArrayList<>();
        guideTasks = new ArrayList<>();
        tv_coin_number.setText(AccountManager.getInstance().getCoin());

        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        // Glide loads the image into emptyGif, caching the source data on disk.
        Glide.with(getActivity()).load(R.mipmap.ic_rice).apply(options).into(emptyGif);

        //------------每日任务----------
        daily_task.setLayoutManager(new LinearLayoutManager(getActivity()));
        daily_task.addItemDecoration(new SpacesItemDecoration3(ScreenUtil.dip2px(getActivity(), 0)));
        daily_task.setAdapter(dailyAdapter);
        dailyAdapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter, BaseViewHolder holder, View view, int position) {
                // Position and type are recorded before any checks, so they change even when the
                // click ends without a request.
                postSerialNumber = position;
                tasksType = 0;
                switch (view.getId()) {
                    case R.id.tv_coin_mall_state:
                        // Being offline only shows a warning; the handler still goes on to the
                        // login and finished checks.
                        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
                            ToastUtil.showLong(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_is_not_available));
                        }
                        if (!AccountManager.getInstance().isLogin()) {
                            AppUtils.startActivity(getActivity(), LoginActivity.class);
                            return;
                        }
                        // A request is made only when the row has a record marked finished;
                        // otherwise the "unfinished" toast is shown.
                        if (everydayTasks.get(position).record != null && everydayTasks.get(position).record.finished) {
                            showProgressDialog();
                            presenter.setReceive(everydayTasks.get(position).task.key);
                        } else {
                            ToastUtil.showLong(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.unfinished_task));
                        }
                        break;

                }
            }
        });

        //------新手任务-------
        new_task.setLayoutManager(new LinearLayoutManager(getActivity()));
        new_task.addItemDecoration(new SpacesItemDecoration3(ScreenUtil.dip2px(getActivity(), 0)));
        new_task.setAdapter(guideAdapter);
        guideAdapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter, BaseViewHolder holder, View view, int position) {
                postSerialNumber = position;
                tasksType = 1;
                switch (view.getId()) {
                    case R.id.tv_coin_mall_state:
                        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
                            ToastUtil.showLong(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_is_not_available));
                        }
                        if (!AccountManager.getInstance().isLogin()) {
                            AppUtils.startActivity(getActivity(), LoginActivity.class);
                            return;
                        }
                        if (guideTasks.get(position).record != null && guideTasks.get(position).record.finished) {
                            showProgressDialog();
                            presenter.setReceive(guideTasks.get(position).task.key);
                        } else {
                            ToastUtil.showLong(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.unfinished_task));
                        }
                        break;

                }
            }
        });
        // Both lists were just created empty, so this first call always passes false and shows the
        // loading view.
        getData(everydayTasks.size() > 0 || guideTasks.size() > 0); //请求数据

    }

    /**
     * 获取网络数据
     */
    private void getData(boolean isData) {
        // Offline: shows the network view on a white background and sends no request; the loading
        // view is not changed.
        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            network.setVisibility(View.VISIBLE);
            network.setBackgroundColor(SoftApplication.instance.getResources().getColor(R.color.white));
            return;
        }
        network.setVisibility(View.GONE);
        // The loading view shown here is hidden only in getCoinMallList, and only when both lists
        // arrive non-null.
        if (!isData) {
            loading.setVisibility(View.VISIBLE);
        }
        presenter.getCoinMallList();

    }

    /**
     * Always updates the coin text and ends the refresh animation. If either list is null, only
     * the error text changes and the adapters keep their previous rows. sport, serviceTel and
     * serviceQQ are not used here.
     */
    @Override
    public void getCoinMallList(List<CoinMallResponse.CoinMall.Everyday> everyday, List<CoinMallResponse.CoinMall.Guide> guide, List<String> sport, String serviceTel, String serviceQQ) {
        tv_coin_number.setText(AccountManager.getInstance().getCoin());
        smartRefresh.finishRefresh();
        if (everyday == null || guide == null) {
            tv_loading_error.setText(SoftApplication.mContext.getString(R.string.temporarily_no_data));
            return;
        }
        loading.setVisibility(View.GONE);
        everydayTasks = everyday;
        guideTasks = guide;
        dailyAdapter.bindData(true, everyday);
        guideAdapter.bindData(true, guide);
    }

    @Override
    public void setReceive(int code, String msg) {
        // The progress dialog is dismissed first on every outcome.
        dismissProgressDialog();
        if (code == 0) {
            String coin;
            //每日任务
            if (tasksType == 0) {
                coin = everydayTasks.get(postSerialNumber).task.coin;
                if (everydayTasks.get(postSerialNumber).record == null) {
                    presenter.getCoinMallList();
                    return;
                }
                // Marks only the clicked row as drawn and redraws just that item, with no new list
                // request.
                everydayTasks.get(postSerialNumber).record.draw = true;
                dailyAdapter.notifyItemChanged(postSerialNumber);
            } else { //新手任务
                coin = guideTasks.get(postSerialNumber).task.coin;
                if (guideTasks.get(postSerialNumber).record == null) {
                    presenter.getCoinMallList();
                    return;
                }
                guideTasks.get(postSerialNumber).record.draw = true;
                guideAdapter.notifyItemChanged(postSerialNumber);
            }
            // An empty coin value skips the balance refresh, sound and success dialog even though
            // the draw succeeded.
            if(TextUtils.isEmpty(coin)){
                return;
            }
            AccountManager.getInstance().getUserInfo();
            MediaPlayerUtils.getInstance().startPlayer();
            AlertDialogUtils.showToastDilaog(ActivityUtils.getTopActivity(), SoftApplication.mContext.getString(R.string.coin_receive_success,coin));
            // Stops the reward sound after 2500 ms.
            SoftApplication.instance.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MediaPlayerUtils.getInstance().closeMedia();
                }
            },2500);
        } else {
            ToastUtil.showLong(SoftApplication.mContext, msg);
        }

    }


    /**
     * Any progress dialog still showing is stopped and replaced. The new one closes on back but
     * not on an outside tap, and an exception from show is printed and ignored.
     */
    private void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.StopAnimation();
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new CustomProgressDialog(ActivityUtils.getTopActivity(), "加载中...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the dismissed instance; the next showProgressDialog replaces it.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.StopAnimation();
            progressDialog.dismiss();
        }
    }

    /**
     * 获取Activity
     */
    private Activity getActivity() {
        // Returns the current top activity rather than the Context passed to coinDialogShow.
        return ActivityUtils.getTopActivity();
    }

    /**
     * 用户信息更新后刷新爱币数量
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent dataEvent) {
        // Reads the balance from AccountManager, not from the event. It runs on the main thread
        // whenever a UserInfoEvent is posted while this manager is registered.
        tv_coin_number.setText(AccountManager.getInstance().getCoin());
    }
}
