/*
 * Screen where an anchor prepares a live broadcast. It fetches channel details and push stream
 * data for the current user, lets them edit category, title and notice through child screens, and
 * lets them pick landscape or portrait before opening the matching broadcasting screen.
 * getChannelInfo fills the fields that startBroadcast and checkedNetState read (rtmp_url, isClose,
 * mOrientation), so a start tap before the fetch returns sends the fetch again instead of
 * starting. Edits from child screens come back through onActivityResult under request codes 1 to 3
 * and update both the labels and playChannelInfo. Orientation changes are posted to the server as
 * soon as they are picked.
 */
package com.quavovik.aiqiu.player.broadcast;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.common.utils.StatusbarUtils;
import com.common.utils.StringUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.StatusBarUtils;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomClassificationActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomNoticeActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomTitleActivity;
import com.quavovik.aiqiu.player.base.BasePlayerActivity;
import com.quavovik.aiqiu.player.bean.ChannelInfoResponse;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.share.ShareDefinition;
import com.quavovik.aiqiu.share.ShareManager;
import com.quavovik.aiqiu.utils.BasicToolUtil;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.ToastUtil;
import com.quavovik.aiqiu.utils.blurutil.BlurBehind;

/**
 * 直播准备
 */
public class PrepareBroadcastingFromCenterActivity extends BasePlayerActivity {
    ImageView ivTitleBack;
    TextView tvPrepareBroadcastType;
    TextView tvPrepareBroadcastOritation;
    TextView tvPrepareBroadcastTitle;
    TextView tvPrepareBroadcastNotice;
    LinearLayout llContainer;

    /**
     * Intent extra keys. KEY_CONTENT carries the current value to each child editor, and KEY_TYPE
     * and KEY_TYPE_NAME are read back from their results; KEY_TYPE also carries the returned text
     * for title and notice.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_TYPE_NAME = "typeName";
    /**
     * ORIENTATION_* values are sent to the server as screenMode and compared with mOrientation;
     * the TEXT_* values are the matching labels.
     */
    private static final String ORIENTATION_LAND = "land"; //横屏
    private static final String ORIENTATION_PORT = "port"; //竖屏
    private static final String TEXT_LAND = "横屏";
    private static final String TEXT_PORT = "竖屏";
    /**
     * Request code passed to the camera permission prompt in startBroadcast.
     */
    private static final int RESULT_CODE_STARTCAMERA = 4;
    private final boolean isTvPrepareBroadcastOritationClicked = false;
    private Dialog dialog;
    /**
     * Set when the live stream response reports status 903; after that, startBroadcast stops with
     * a toast.
     */
    private boolean isClose;
    private int mCameraId;
    /**
     * Null until channel info arrives or the user picks a mode. Any value other than
     * ORIENTATION_LAND, null included, leads to the portrait screen.
     */
    private String mOrientation;
    private String mRoomId;
    /**
     * Push stream address. Null or empty means stream info has not arrived yet, and startBroadcast
     * then requests it again.
     */
    private String rtmp_url;

    @Override
    public void setContentLayout() {
        StatusbarUtils.translucentStatusBar(this, true);
        setContainerView(R.layout.activity_prepare_broadcasting_from_center);
        // Uses BlurBehind to set this screen's background, with alpha 75 and the given filter
        // color.
        BlurBehind.getInstance().withAlpha(75).withFilterColor(Color.parseColor("#0b111d")).setBackground(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        StatusBarUtils.setTextDark(this, true);
    }

    @Override
    public void initView() {
        // Fills the view fields and click handlers declared in the ViewBinding class. The fetch
        // callbacks write to these TextViews, so binding has to be done first.
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Starts with the front camera id. mCameraId is otherwise only reset in onDestroy.
        mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId();
        getChannelInfo();
    }

    @Override
    public void setTitleBarLayout() {
    }

    /**
     * 标题返回
     *
     * @param view View
     */
    public void titleBackClick(View view) {
        finish();
    }

    /**
     * 开始直播调用返回
     *
     * @param view view
     */
    public void startBroadcast(View view) {
        // Below API 23 the permission is granted at install, so the runtime check runs only on M
        // and up. Without the permission, the prompt is shown and this tap returns without
        // starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        RESULT_CODE_STARTCAMERA);
                ToastUtil.showShort(this, "请先开启相机权限");
                return;
            }
        }
        // Checked after the permission step, so a closed room still gets the permission prompt
        // first.
        if (isClose) {
            showToast("直播间被封禁...");
            return;
        }

        // A non-empty push URL shows that stream info has loaded. Otherwise both requests are sent
        // again and the user is asked to wait.
        if (!StringUtil.isNullOrEmpty(rtmp_url)) {
            checkedNetState();
        } else {
            getChannelInfo();
            showToast("直播信息获取中，请稍后..");
        }
    }

    /**
     * 横竖屏选择
     *
     * @param view view
     */
    public void oritationClick(View view) {
        // A new dialog is built on each tap and replaces the previous reference.
        dialog = new Dialog(this, R.style.BottomDialogStyle);

        View dialogView = View.inflate(this, R.layout.layout_broascast_oritation_bottom_dialog, null);
        Button cancelButton = dialogView.findViewById(R.id.cancel_bt);
        Button btn_land = dialogView.findViewById(R.id.btn_land);
        Button btn_port = dialogView.findViewById(R.id.btn_port);

        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true); //设置外部点击关闭

        // The dialog spans the full screen width, sits at the bottom and is at least 23% of the
        // screen height; on a screen 2000 px tall that is 460 px.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        dialogView.setMinimumHeight((int)(metrics.heightPixels * 0.23f));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = metrics.widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // The local state and the label change at once. The server result of updateChannel only
        // decides whether a toast is shown.
        btn_land.setOnClickListener(v -> {
            mOrientation = ORIENTATION_LAND;
            tvPrepareBroadcastOritation.setText(TEXT_LAND);
            updateChannel(ORIENTATION_LAND);
            dialog.dismiss();
        });

        btn_port.setOnClickListener(v -> {
            mOrientation = ORIENTATION_PORT;
            tvPrepareBroadcastOritation.setText(TEXT_PORT);
            updateChannel(ORIENTATION_PORT);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * 类型
     *
     * @param view view
     */
    public void typeCick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, (String) tvPrepareBroadcastType.getTag()); //注意这里的区别，不是传递名字而是id
        // Request code 1 is handled in onActivityResult, which reads the category name under
        // KEY_TYPE_NAME and its id under KEY_TYPE.
        openActivityForResult(AnchorRoomClassificationActivity.class, bundle, 1);
    }

    /**
     * 标题
     *
     * @param view view
     */
    public void titleClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, tvPrepareBroadcastTitle.getText().toString().trim());
        // Request code 2. The edited title comes back under KEY_TYPE.
        openActivityForResult(AnchorRoomTitleActivity.class, bundle, 2);
    }

    /**
     * 公告
     *
     * @param view view
     */
    public void noticeClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, tvPrepareBroadcastNotice.getText().toString().trim());
        // Request code 3. The edited notice comes back under KEY_TYPE.
        openActivityForResult(AnchorRoomNoticeActivity.class, bundle, 3);
    }

    /**
     * 分享
     *
     * @param view view
     */
    public void shareClick(View view) {
        // All three share buttons route here. The clicked view id picks the share target, and any
        // other id is ignored.
        switch (view.getId()) {
            case R.id.share_weixin:
                //微信=WECHAT
                sendShare(ShareDefinition.OPT_WECHAT.getOpt());
                break;
            case R.id.share_friend:
                //朋友圈=WECHATMOMENTS
                sendShare(ShareDefinition.OPT_WECHATMOMENTS.getOpt());
                break;
            case R.id.share_qq:
                //qq=QQ
                sendShare(ShareDefinition.OPT_QQ.getOpt());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and only drops references; the dialog is released here, not
        // dismissed.
        if (dialog != null) {
            dialog = null;
        }
        if (null != playChannelInfo) {
            playChannelInfo = null;
        }
        mOrientation = null;
        rtmp_url = null;
        mRoomId = null;
        mCameraId = 0;
        isClose = false;
    }

    /**
     * Channel details from the info request. Null until that request succeeds; onActivityResult
     * edits it in place when category, title or notice change.
     */
    private PlayChannel playChannelInfo;

    /**
     * Sends two independent GET requests for the current user's channel. They can finish in either
     * order and fill separate fields, and failures are silent, so earlier values stay in place.
     */
    public void getChannelInfo() {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/info"))
                .addParam("stream", "1")
                .addParam("vf", "FLV")
                .addParam("cid", AccountManager.getInstance().getUid())
                .build().getAsync(new ICallback<ChannelInfoResponse>() {
            @Override
            public void onSuccess(ChannelInfoResponse response) {
                // A null response or null data leaves the screen unchanged.
                if (null != response) {
                    if (null != response.data) {
                        playChannelInfo = response.data;
                        tvPrepareBroadcastType.setText(playChannelInfo.typeName);
                        // The tag keeps the category id for typeCick, and the text shows its name.
                        tvPrepareBroadcastType.setTag(playChannelInfo.type);
                        // Each successful fetch resets the orientation to portrait. This includes
                        // a fetch sent again by startBroadcast, which replaces a landscape pick
                        // made before it.
                        mOrientation = ORIENTATION_PORT;
                        tvPrepareBroadcastOritation.setText(TEXT_PORT);
                        tvPrepareBroadcastTitle.setText(playChannelInfo.name);
                        tvPrepareBroadcastNotice.setText(playChannelInfo.notice);
                        // The title is also cached in shared preferences.
                        SharedPreferenceUtils.getInstance().setRoomTitle(playChannelInfo.name);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
            }
        });

        // The second request asks for push stream data and stores the URL and chat room id in
        // shared preferences.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/getLiveStream"))
                .addParam("push", "true")
                .addParam("cid", AccountManager.getInstance().getUid())
                .build().getAsync(new ICallback<ChannelInfoResponse>() {
            @Override
            public void onSuccess(ChannelInfoResponse response) {
                if (null != response) {
                    if (null != response.data) {
                        rtmp_url = response.data.pushStreamUrl;
                        mRoomId = response.data.chatroomId;
                        // isClose is only set to true here and stays set until onDestroy, so a
                        // later response with another status does not clear it.
                        if (response.data.status == 903) {
                            isClose = true;
                        }
                        SharedPreferenceUtils.getInstance().setRtmUrl(rtmp_url);
                        SharedPreferenceUtils.getInstance().setRoomId(mRoomId);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Posts only the chosen screen mode. A toast is shown when the server answers with a null body
     * or a non-zero code, and also when the request itself fails.
     */
    private void updateChannel(String orientation) {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/updateChannel"))
                .addParam("screenMode", orientation)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response == null || response.code != 0) {
                    showToast("屏幕模式选择失败");
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                showToast("画面模式切换失败");
            }
        });
    }


    /**
     * 6.0运行时权限, 申请权限结果返回处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Acts only on request code 102. When at least two results are present and the first two
        // are granted, it opens the screen for the current orientation and closes this one.
        if (requestCode == 102) {
            if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openActivity(ORIENTATION_LAND.equals(mOrientation) ? LandBroadcastingActivity.class : PortraitBroadcastingActivity.class);
                finish();
            }
        }

    }

    /**
     * 页面返回处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each block needs RESULT_OK and non-null data, so a cancelled child screen leaves the
        // labels unchanged. Extras that fail StringUtil.isNotNull are skipped, so a category
        // result may update the name, the id, both or neither.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            if (StringUtil.isNotNull(data.getStringExtra(KEY_TYPE_NAME))) {
                String name = data.getStringExtra(KEY_TYPE_NAME);
                tvPrepareBroadcastType.setText(name);
                if (null != playChannelInfo) {
                    playChannelInfo.typeName = name;
                }
            }
            if (StringUtil.isNotNull(data.getStringExtra(KEY_TYPE))) {
                String type = data.getStringExtra(KEY_TYPE);
                tvPrepareBroadcastType.setTag(type);
            }
        }

        // Title result. The text arrives under KEY_TYPE, not under a separate title key.
        if (requestCode == 2 && resultCode == RESULT_OK && null != data) {
            if (StringUtil.isNotNull(data.getStringExtra(KEY_TYPE))) {
                String type = data.getStringExtra(KEY_TYPE);
                tvPrepareBroadcastTitle.setText(type);
                if (null != playChannelInfo) {
                    playChannelInfo.name = type;
                }
            }
        }

        // Notice result, read under KEY_TYPE like the title.
        if (requestCode == 3 && resultCode == RESULT_OK && null != data) {
            if (StringUtil.isNotNull(data.getStringExtra(KEY_TYPE))) {
                String type = data.getStringExtra(KEY_TYPE);
                tvPrepareBroadcastNotice.setText(type);
                if (null != playChannelInfo) {
                    playChannelInfo.notice = type;
                }
            }
        }
    }

    @Override
    public void onClickEvent(View v) {

    }


    /**
     * 判断网络信息
     */
    private void checkedNetState() {
        // With no network it stops here with a toast. On a non-WiFi network the user must confirm
        // first; on WiFi the screen opens at once. This screen is not finished in any of these
        // cases.
        if (!BasicToolUtil.isConnectingToInternet(this)) {
            showToast("网络未连接，请检查网络后再试");
            return;
        }

        if (!BasicToolUtil.isWifiState(this)) {
            AlertDialogUtils.showNormalDialog(this, "提示", "您的网络处于非WiFi状态下,是否要开启直播?", "否",
                    "是", new AlertDialogUtils.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {

                            // A null orientation falls through to portrait.
                            if (ORIENTATION_LAND.equals(mOrientation)) {
                                openActivity(LandBroadcastingActivity.class);
                            } else {
                                openActivity(PortraitBroadcastingActivity.class);
                            }
                        }

                        @Override
                        public void onNegativeButtonClick() {
                        }
                    });
        } else {

            if (ORIENTATION_LAND.equals(mOrientation)) {
                openActivity(LandBroadcastingActivity.class);
            } else {
                openActivity(PortraitBroadcastingActivity.class);
            }
        }
    }

    /**
     * 分享
     */
    private void sendShare(String shareType) {
        // Passes the user id and the share option string to ShareManager, which handles the share
        // itself.
        ShareManager.getInstance().getShareInfo(AccountManager.getInstance().getUid(), shareType);
    }
}
