/*
 * Shows the anchor center: a profile header, follow count, withdrawal balances and Alipay binding,
 * plus entries to settings, room administrators, ban management, live records, tasks and going
 * live. setContentLayout inflates the layout and binds the annotated views, and initView then
 * routes each entry's clicks to onClickEvent. Every onResume calls setData, which fetches the
 * channel account asynchronously, fills the header and balances, and caches the account in
 * channelAccount. The Alipay click reads that cache: with no successful fetch yet it is null, so
 * the click opens the binding page.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.BindAlipayActivity;
import com.quavovik.aiqiu.mine.anchor.bean.ChannelAccount;
import com.quavovik.aiqiu.mine.anchor.bean.ChannelAccountResponse;
import com.quavovik.aiqiu.player.broadcast.PrepareBroadcastingFromCenterActivity;

/**
 * 主播中心
 */
public class AnchorCenterActivity extends BaseActivity {

    @BindView(R.id.anchor_portrait)
    CircleImageView anchorPortrait;//主播头像
    @BindView(R.id.anchor_name)
    TextView anchorName;//主播名字
    @BindView(R.id.tv_anchor_room_num)
    TextView tvAnchorRoomNum;//房间号
    @BindView(R.id.anchor_fans_number)
    TextView anchorFansNumber;//粉丝数量
    @BindView(R.id.anchor_withdraw)
    TextView anchorWithdraw;//提现余额
    @BindView(R.id.anchor_total_withdraw)
    TextView anchorTotalWithdraw;//累计提现
    @BindView(R.id.tv_alipay)
    TextView tv_alipay;//支付宝账号
    @BindView(R.id.anchor_set_up)
    View anchorSetUp;      //设置
    @BindView(R.id.anchor_roome_manager)
    View anchor_roome_manager; //房间管理员
    @BindView(R.id.anchor_room_forbidden)
    View anchor_room_forbidden; //禁播管理
    @BindView(R.id.anchor_anchor_record)
    View anchor_anchor_record; //主播记录
    @BindView(R.id.anchor_task)
    View anchor_task;//主播任务
    @BindView(R.id.premiere)
    View premiere;//开始直播
    @BindView(R.id.rl_anchor_alipay)
    RelativeLayout rl_anchor_alipay;//支付宝绑定

    /**
     * Last account loaded by setData. It is null before the first successful fetch and after
     * onDestroy, and the Alipay click then opens BindAlipayActivity.
     */
    private ChannelAccount channelAccount;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_center);
        // Binding must follow setContainerView so the layout's views exist. Every field is
        // required, so a missing or mistyped id fails here instead of as a later null.
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("主播中心");
    }

    @Override
    public void initView() {
        // The activity handles each listed click itself and dispatches by view id in onClickEvent.
        // The portrait and the text views get no listener.
        anchor_roome_manager.setOnClickListener(this);
        anchor_room_forbidden.setOnClickListener(this);
        anchor_anchor_record.setOnClickListener(this);
        anchor_task.setOnClickListener(this);
        anchorSetUp.setOnClickListener(this);
        rl_anchor_alipay.setOnClickListener(this);
        premiere.setOnClickListener(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        // Dispatches on view id; an id without a case does nothing.
        switch (view.getId()) {
            case R.id.anchor_set_up://设置
                openActivity(AnchorSetUpActivity.class);
                break;
            case R.id.anchor_roome_manager://房间管理员
                openActivity(AnchorRoomAdministratorsActivity.class);
                break;
            case R.id.anchor_room_forbidden://禁播管理
                openActivity(AnchorRoomAdminSetActivity.class);
                break;
            case R.id.anchor_anchor_record://主播记录
                openActivity(AnchorLiveRecordActivity.class);
                break;
            case R.id.anchor_task://主播任务
                openActivity(AnchorTaskActivity.class);
                break;
            case R.id.premiere:// 开始直播
                // For a user who is not an anchor, the tap does nothing and shows no message.
                if (AccountManager.getInstance().isAnchor()) {//仅主播可进入开播准备页
                    openActivity(PrepareBroadcastingFromCenterActivity.class);
                }
                break;
            case R.id.rl_anchor_alipay://支付宝绑定
                // Uses the account cached by the last fetch. A bound account shows an affirm
                // dialog with the bind title and service text, and a null account or empty
                // alipayAccount opens BindAlipayActivity.
                if (channelAccount != null && !TextUtils.isEmpty(channelAccount.alipayAccount)) {
                    AlertDialogUtils.getInstance();
                    AlertDialogUtils.showAffirmDialog(this,
                            getApplicationContext().getResources().getString(R.string.account_alipay_bind_title),
                            getApplicationContext().getResources().getString(R.string.account_alipay_serve),
                            "",
                            null
                    );
                } else {
                    openActivity(BindAlipayActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloading on every resume refreshes balances and the Alipay line after returning from
        // BindAlipayActivity or any other page.
        super.onResume();
        setData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        channelAccount = null;
    }

    /**
     * 设置数据
     */
    private void setData() {
        //获取主播状态和数据
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/account"))
                .build().getAsync(new ICallback<ChannelAccountResponse>() {
            @Override
            public void onSuccess(ChannelAccountResponse data) {
                // Only a response whose data is non-null fills the screen. A response without data
                // shows its msg, and a null response changes nothing.
                if (data != null && data.data != null) {
                    channelAccount = data.data;
                    // Name, room number and avatar come from AccountManager, not from the fetched
                    // account; the room number shown is the user's uid.
                    anchorName.setText(AccountManager.getInstance().getUname());   //设置用户名
                    anchorFansNumber.setText(String.valueOf(channelAccount.followCount));
                    // Long division drops the fraction: withdrawMoney 12345 gives 12345 / 100 =
                    // 123, shown as "123元", and 99 shows "0元".
                    anchorWithdraw.setText(channelAccount.withdrawMoney / 100 + "元");
                    anchorTotalWithdraw.setText(channelAccount.totalWithdrawMoney / 100 + "元");
                    tvAnchorRoomNum.setText(String.format("房间号: %s", AccountManager.getInstance().getUid()));
                    //加载头像
                    ImageLoader.loadNetImage(AnchorCenterActivity.this, AccountManager.getInstance().getAvatarUrl(),
                            R.drawable.ic_default_head, R.drawable.ic_default_head, anchorPortrait);
                    // Only the bound case sets the text color. The unbound case sets just the
                    // account_binding prompt, so the color stays as the layout or an earlier bound
                    // load left it.
                    if (!StringUtils.isEmpty(channelAccount.alipayAccount)) {
                        tv_alipay.setTextColor(getApplicationContext().getResources().getColor(R.color.textColor_black_9b));
                        tv_alipay.setText(channelAccount.alipayAccount);
                    } else {
                        tv_alipay.setText(getApplicationContext().getResources().getString(R.string.account_binding));
                    }
                } else if (data != null) {
                    showToast(data.msg);
                }
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                // Any failure shows one fixed message; errCode and errMessage go unused, and the
                // displayed values and channelAccount keep their previous state.
                showToast("获取主播身份状态失败");
            }
        });
    }
}
