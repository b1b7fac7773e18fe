/*
 * Shows the recharge screen: the user's name, ID and balance, a three-column grid of amounts
 * loaded through the presenter, a choice between Alipay and WeChat Pay, and an agreement checkbox
 * that must be ticked before paying. Buying sends the selected item's fee, asset type and id to
 * the presenter, which answers through the view callbacks below. WeChat requests are handed to the
 * WeChat SDK, while Alipay requests run on a worker thread and post their result back to mHandler.
 * The PAY_BACK flag is cleared when a payment request starts and lets a PayEvent close the screen
 * only after that. The balance is refreshed on every resume and redrawn when a UserInfoEvent
 * arrives.
 */
package com.quavovik.aiqiu.pay;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.recyclerview.SpaceItemDecoration;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.custom.ShareConstants;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.UserInfoEvent;
import com.quavovik.aiqiu.pay.adapter.BuyPayAdapter;
import com.quavovik.aiqiu.pay.bean.AliPayResponse;
import com.quavovik.aiqiu.pay.bean.BuyGiftResponse;
import com.quavovik.aiqiu.pay.bean.WeChatPayResponse;
import com.quavovik.aiqiu.pay.mvp.BuyGiftContract;
import com.quavovik.aiqiu.pay.mvp.BuyGiftPresenter;
import com.quavovik.aiqiu.pay.utils.AliPayResult;
import com.quavovik.aiqiu.pay.utils.PayEvent;
import com.quavovik.aiqiu.utils.ActivityLauncher;
import com.quavovik.aiqiu.utils.KeyboardUtils;
import com.quavovik.aiqiu.utils.StringConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyPayActivity extends BaseActivity implements BuyGiftContract.IBuyGiftView {
    @BindView(R.id.pay_fresh)
    SmartRefreshLayout payFresh;
    @BindView(R.id.tv_pay_user_name)
    TextView userName;
    @BindView(R.id.tv_pay_user_id)
    TextView userId;
    @BindView(R.id.tv_pay_user_balance)
    TextView userBalance;
    @BindView(R.id.tv_buy_pay)
    TextView tv_buy_pay;
    @BindView(R.id.tv_pay_agreement)
    TextView tv_pay_agreement;
    @BindView(R.id.tv_loading_error)
    TextView tv_loading_error;
    @BindView(R.id.gv_pay_amount)
    RecyclerView recyclerView;
    @BindView(R.id.rl_wechat_pay)
    RelativeLayout rl_wechat_pay;
    @BindView(R.id.rl_ali_pay)
    RelativeLayout rl_ali_pay;
    @BindView(R.id.network)
    RelativeLayout network;
    @BindView(R.id.loading)
    RelativeLayout loading;
    @BindView(R.id.img_wechat_pay_select)
    ImageView img_wechat_pay_select;
    @BindView(R.id.img_ali_pay_select)
    ImageView img_ali_pay_select;
    @BindView(R.id.empty_gif)
    ImageView empty_gif;
    @BindView(R.id.ck_pay)
    CheckBox ck_pay;

    private BuyPayAdapter adapter;
    private BuyGiftPresenter presenter;
    private List<BuyGiftResponse.BuyGift> buyGiftList;
    /**
     * False means WeChat Pay; onClickEvent sets it, payType() redraws the two check icons from it,
     * and setPay picks the presenter call by it.
     */
    private boolean payType = true;   //是否是支付宝支付
    /**
     * True while no payment request has been started; setPay clears it, and the PayEvent
     * subscriber finishes the screen only while it is false.
     */
    private boolean PAY_BACK = true;
    /**
     * Position of the chosen amount in buyGiftList; it starts at 0 and is kept across list
     * reloads, so it may point past a shorter new list, which the click handlers check before
     * indexing.
     */
    private int selectIndex = 0;
    /**
     * WeChat SDK handle created with the configured app id; it is used only in getWeChatInfo.
     */
    private IWXAPI api;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_buy_pay);
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Reset before registering because both subscribers are sticky: a PayEvent the bus already
        // holds is delivered at registration and must not close the screen before any payment has
        // started.
        PAY_BACK = true;
        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(this, ShareConstants.getWxAppId(this));
        presenter = new BuyGiftPresenter(this);
        adapter = new BuyPayAdapter(this);
        buyGiftList = new ArrayList<>();
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("充值");
    }

    @Override
    public void initView() {
        WaterDropHeader header = new WaterDropHeader(this);
        payFresh.setRefreshHeader(header);
        payFresh.setRefreshFooter(new ClassicsFooter(this));
        payFresh.setEnableLoadMore(false);
        // Pull-to-refresh reloads the amounts without the full-screen loading view; load-more is
        // off because the whole list comes in one response.
        payFresh.setOnRefreshListener(refreshLayout -> getBuyGiftList(false));
        empty_gif.setVisibility(View.GONE);
        userName.setText(AccountManager.getInstance().getUname());
        userId.setText(String.format("(UID: %s)", AccountManager.getInstance().getUid()));
        // An empty diamond value is shown as 0; the same expression runs again on each
        // UserInfoEvent.
        userBalance.setText(TextUtils.isEmpty(AccountManager.getInstance().getDiamond()) ? "0" : AccountManager.getInstance().getDiamond());
    }


    @Override
    public void dealLogicAfterInitView() {
        rl_wechat_pay.setOnClickListener(this);
        rl_ali_pay.setOnClickListener(this);
        tv_buy_pay.setOnClickListener(this);

        //拼接查看充值协议的字符串
        SpannableString span = new SpannableString(getApplicationContext().getResources().getString(R.string.pay_agreement_title));
        int length = getApplicationContext().getResources().getString(R.string.pay_agreement_title).length();
        SpannableStringBuilder ss = new SpannableStringBuilder(span);
        ClickableSpan checkSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF666666"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                ck_pay.setChecked(!ck_pay.isChecked());
            }
        };
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#00C383"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                //查看充值协议
                ActivityLauncher.startWebViewActivity(BuyPayActivity.this, "https://static.payhost.example/docs/ServiceAgreement.html", "充值服务协议");
            }
        };
        // The checkbox span covers the text up to length-9 and the agreement link covers the last
        // 8 characters, leaving the one character between them unstyled; for a 20-character title
        // that is [0,11) and [12,20). The title needs at least 9 characters for these offsets to
        // be valid.
        ss.setSpan(checkSpan, 0, length - 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(agreementSpan, length - 8, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_pay_agreement.setMovementMethod(LinkMovementMethod.getInstance());//必须设置否则点击无响应
        tv_pay_agreement.setText(ss);

        //充值金额列表，3列RecyclerView
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, R.dimen.margin_with12, R.dimen.margin_with10, 3));
        recyclerView.setAdapter(adapter);
        // Tapping an amount records and highlights it, then opens the soft keyboard for entries
        // that need typed input: one of the two other-amount titles, or a showCount that parses to
        // 0 or less. Any other entry, or an index outside the list, hides the keyboard.
        adapter.setOnItemClickListener(selectIndex -> {
            this.selectIndex = selectIndex;
            adapter.setSelectIndex(selectIndex);
            adapter.notifyDataSetChanged();
            if (buyGiftList != null && buyGiftList.size() > 0 && this.selectIndex < buyGiftList.size()) {
                if (TextUtils.equals(buyGiftList.get(this.selectIndex).title, "其它") || TextUtils.equals(buyGiftList.get(this.selectIndex).title, "其它金额") || StringConvertUtil.parseStringToFloat(buyGiftList.get(this.selectIndex).showCount) <= 0) {
                    KeyboardUtils.showSoftInput(this);
                } else {
                    KeyboardUtils.hideSoftInput(this);
                }
            } else {
                KeyboardUtils.hideSoftInput(this);
            }
        });
        // The first load shows the loading view; later loads come from pull-to-refresh.
        getBuyGiftList(true);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rl_wechat_pay:
                payType = false;
                payType();
                break;

            case R.id.rl_ali_pay:
                payType = true;
                payType();
                break;

            case R.id.tv_buy_pay:
                // Checks run in order: agreement ticked, then a valid selection in a non-empty
                // list, then the custom-amount fee; the first failure shows its toast and stops.
                if (!ck_pay.isChecked()) {
                    showToast(getApplicationContext().getResources().getString(R.string.pay_agreement_hint));
                    return;
                }
                if (buyGiftList == null || buyGiftList.size() <= 0 || selectIndex >= buyGiftList.size()) {
                    showToast(getApplicationContext().getResources().getString(R.string.get_payment_fail));
                    return;
                }
                // Only the last entry's fee is parsed here; a fee of "0" gives 0 and stops with a
                // prompt, while any other entry passes its fee through unchecked.
                if (selectIndex == buyGiftList.size() - 1) {
                    //如果是自定义金额的入口，金额大于0
                    if (Integer.valueOf(buyGiftList.get(selectIndex).fee) <= 0) {
                        showToast("请输入金额");
                        return;
                    }
                }
                //进行充值
                setPay(buyGiftList.get(selectIndex).fee, buyGiftList.get(selectIndex).assetType, buyGiftList.get(selectIndex).id);
                break;
        }
    }

    /**
     * The refreshed info comes back as a UserInfoEvent, which redraws the balance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //返回更新个人信息
        AccountManager.getInstance().getUserInfo();
    }

    /**
     * Puts the check icon on the selected method and the unchecked icon on the other, driven only
     * by the payType field.
     */
    private void payType() {
        if (payType) {
            img_wechat_pay_select.setImageResource(R.drawable.pay_uncheck);
            img_ali_pay_select.setImageResource(R.drawable.pay_check);
        } else {
            img_wechat_pay_select.setImageResource(R.drawable.pay_check);
            img_ali_pay_select.setImageResource(R.drawable.pay_uncheck);
        }
    }

    /**
     * 支付参数请求（支付宝或微信）
     */
    private void setPay(String fee, String assetType, String giftId) {
        // With no network nothing changes and PAY_BACK keeps its value; otherwise the progress
        // dialog stays up until getAliPayInfo or getWeChatInfo dismisses it.
        if (!checkNetWork())
            return;

        // Cleared before the request goes out, so a PayEvent arriving from now on finishes the
        // screen.
        PAY_BACK = false;
        showProgressDialog();
        if (payType) {
            presenter.getAliPayInfo(fee, assetType, giftId);
        } else {
            presenter.getWeChatInfo(fee, assetType, giftId);
        }
    }

    /**
     * showLoading is true on the first load and false on pull-to-refresh. When offline, the
     * network view is shown on a white background and no request is made.
     */
    private void getBuyGiftList(boolean showLoading) {
        if (showLoading) {
            loading.setVisibility(View.VISIBLE);
        }
        if (!checkNetWork()) {
            network.setVisibility(View.VISIBLE);
            network.setBackgroundColor(getResources().getColor(R.color.white));
            return;
        }
        network.setVisibility(View.GONE);
        presenter.getBuyGiftList();
    }

    @Override
    public void getBuyGiftList(List<BuyGiftResponse.BuyGift> buyGiftList, String error) {
        // Ends the pull-to-refresh animation on every result, success or failure.
        payFresh.finishRefresh();
        if (buyGiftList != null && buyGiftList.size() > 0) {
            // A null or empty result leaves the current list and selection untouched and only
            // shows the error; a non-empty one replaces the list and re-applies selectIndex to the
            // adapter.
            if (this.buyGiftList != null) {
                this.buyGiftList.clear();
            }
            this.buyGiftList = buyGiftList;
            loading.setVisibility(View.GONE);
            adapter.setData(this.buyGiftList);
            adapter.setSelectIndex(selectIndex);
            adapter.notifyDataSetChanged();
        } else {
            tv_loading_error.setText(getApplicationContext().getResources().getString(R.string.network_error_available));
            showToast(error);
        }
    }

    @Override
    public void getWeChatInfo(WeChatPayResponse response, String error) {
        // Dismissed first, so every return path below leaves no dialog showing.
        dismissProgressDialog();
        // A non-zero code or missing data counts as failure, and the presenter's error text is
        // shown.
        if (response == null || response.code != 0 || response.data == null) {
            showToast(error);
            return;
        }
        //注册微信
        api.registerApp(ShareConstants.getWxAppId(this));

        // Without the WeChat app nothing is sent and the user only gets a toast.
        if (!api.isWXAppInstalled()) {
            showToast(getApplicationContext().getResources().getString(R.string.not_installed_weChat));
            return;
        }

        // Every signing field is copied unchanged from the server response; extData is a fixed
        // string.
        PayReq req = new PayReq();
        req.appId = response.data.appId;
        req.partnerId = response.data.partnerId;
        req.prepayId = response.data.prepayId;
        req.nonceStr = response.data.nonceStr;
        req.timeStamp = response.data.timeStamp;
        req.packageValue = response.data.packageValue;
        req.sign = response.data.sign;
        req.extData = "app data";
        // Nothing here closes the screen; because PAY_BACK is now false, a later PayEvent does
        // that through the subscriber below.
        api.sendReq(req);
    }

    @Override
    public void getAliPayInfo(AliPayResponse response, String error) {
        dismissProgressDialog();
        if (response == null || response.code != 0 || response.data == null || response.data.body == null ) {
            showToast(error);
            return;
        }
        // The payV2 call waits for the whole payment flow, so it runs on a new thread and hands
        // its result map to mHandler. The null check skips posting when onDestroy has already
        // cleared mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BuyPayActivity.this);
                Map<String, String> result = alipay.payV2(response.data.body, true);
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝支付返回
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created on the main thread, so handleMessage runs there and can show toasts and finish the
     * screen. Only a resultStatus equal to "9000" counts as paid: it refreshes user info and
     * finishes after 1000 ms, and any other status shows the failure toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();

                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast(getApplicationContext().getResources().getString(R.string.pay_success));
                    //返回更新个人信息
                    AccountManager.getInstance().getUserInfo();
                    SoftApplication.instance.postDelayed(() -> finish(), 1000);
                } else {
                    showToast(getApplicationContext().getResources().getString(R.string.pay_fail));
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pending messages are removed before mHandler is nulled, so a result posted by the worker
        // thread is dropped and never reaches the destroyed screen; unregistering stops both
        // sticky subscribers.
        super.onDestroy();
        adapter = null;
        presenter = null;
        if (buyGiftList != null) {
            buyGiftList.clear();
            buyGiftList = null;
        }
        payType = true;
        PAY_BACK = true;
        selectIndex = 0;
        api = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 订阅支付成功：发送点对点消息事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent msg) {
        //点击微信返回监听
        if (!PAY_BACK) {
            // This runs only after setPay has cleared PAY_BACK, so a PayEvent arriving while no
            // payment is pending is ignored; the finish is delayed by 1000 ms.
            SoftApplication.instance.postDelayed(() -> finish(), 1000);
        }
    }

    /**
     * 订阅个人页信息更新成功：发送点对点消息事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent msg) {
        // Reads the balance from AccountManager rather than from the event, showing an empty value
        // as 0.
        userBalance.setText(TextUtils.isEmpty(AccountManager.getInstance().getDiamond()) ? "0" : AccountManager.getInstance().getDiamond());
    }
}
