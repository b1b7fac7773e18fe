/*
 * Runs the portrait live-broadcast screen: camera preview, stream push, chat room, online-user
 * strip, ranking panel, beauty panel and an on-screen live timer. onCreate posts message 3 to
 * mHandler, which polls channel info every 20 seconds. The first successful poll calls share(),
 * which checks the record-audio permission and then starts pushing to rtmp_url and joins the chat
 * room. Joining is a chain of async steps: open the IM client, get the conversation, post message
 * 2, join, then post message 1 for a notice. mHandler is the one scheduler for chat sends, joins,
 * polling and timer ticks; onDestroy empties it and sets it to null, and async callbacks check for
 * null before posting.
 */
package com.quavovik.aiqiu.player.broadcast;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.SurfaceStatus;
import com.aliyun.pusher.core.view.AlivcBeautySettingView;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.common.utils.MapUtil;
import com.common.utils.StringUtil;
import com.google.gson.Gson;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.adapter.OnlineUserListAdapter;
import com.quavovik.aiqiu.player.adapter.RecyclerChatListAdapter;
import com.quavovik.aiqiu.player.bean.ChannelInfoResponse;
import com.quavovik.aiqiu.player.bean.ChannelOnlineUserResponse;
import com.quavovik.aiqiu.player.bean.ChatAttrs;
import com.quavovik.aiqiu.player.bean.ChatContent;
import com.quavovik.aiqiu.player.bean.ChatUser;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.broadcast.base.BaseBroadcastingActivity;
import com.quavovik.aiqiu.player.proxy.land.ContributionViewProxy;
import com.quavovik.aiqiu.player.utils.ISoftKeyboardStateChangedListener;
import com.quavovik.aiqiu.player.utils.RunWayUtil;
import com.quavovik.aiqiu.share.ShareDialog;
import com.quavovik.aiqiu.utils.BasicToolUtil;
import com.quavovik.aiqiu.utils.CommonParams;
import com.quavovik.aiqiu.utils.SignUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 竖屏开始推流
 */
public class PortraitBroadcastingActivity extends BaseBroadcastingActivity
        implements View.OnClickListener, ISoftKeyboardStateChangedListener {
    private static final String TAG = PortraitBroadcastingActivity.class.getSimpleName();
    private static final int MAX_ONLINE_USERS_COUNT = 4;//最大在线用户数量
    /**
     * Uses code 4 so timer ticks stay apart from codes 0 to 3, which MyChatHandler uses for send,
     * notice, join and poll.
     */
    private static final int HANDLER_MSG_LIVING_TIME = 4;//更新直播时长

    /**
     * Running sum of the totalFee values carried by gift messages (chatMsgType 2); onDestroy
     * resets it to 0.
     */
    private int getFee = 0;
    /**
     * Length limit enforced in afterTextChanged; longer input is cut back to its first 50
     * characters.
     */
    private int danmaku_maxLenght = 50;
    /**
     * share() starts broadcasting only while this is below 1; at 1 or more it resets the value to
     * 0 instead of starting.
     */
    private int shareIndex;
    /**
     * True until the first successful channel-info response, which calls share() once and clears
     * the flag so later 20-second polls do not start the push again.
     */
    private boolean isInited = true;// 竖屏是否第一次初始化
    private boolean mIsSoftKeyboardShowing;
    /**
     * Set by onStop and consumed by onResume, so the per-second timer is restarted only after the
     * activity was actually stopped.
     */
    private boolean isResumed;

    /**
     * Cached anchor name and avatar URL let each poll touch the views only when the server's
     * values differ from what is shown.
     */
    private String anchorName = "";
    private String anchorAvatarUrl = "";

    //布局相关
    private SurfaceView txv_preview;;// 竖屏预览布局
    private RecyclerView chat_content_list;//竖屏玩家聊天列表
    private View touch_view;//竖屏触摸区域
    private View img_port_send;//竖屏发送
    private RelativeLayout rank_list;//排行榜
    private RelativeLayout rl_port_container;//竖屏容器布局
    private RelativeLayout rl_runway;//跑道布局

    private TextView tv_broadcast_uname;//主播名称
    private TextView tv_broadcast_follow_count;//主播得分
    private TextView tv_online_number;//在线人数
    private TextView livingTime;//直播时长

    private CircleImageView img_broadcast_avatar;//主播头像
    private ImageView iv_broadcast_end;//竖屏结束
    private ImageView iv_share_btn;//主播分享按钮

    private LinearLayout camera_container;//切换摄像头
    private LinearLayout beauty_container;//美颜
    private LinearLayout livingTimeContainer;

    private RecyclerView onlineUserListView;//在线用户列表
    private AlivcBeautySettingView pop_beauty_setting;//美颜设置

    /**
     * Created in startBroadcasting with cid; MsgHandler hands type-4 messages to it.
     */
    private RunWayUtil mRunwayUtils;

    /**
     * Handle returned by saveLayer in the chat decoration's onDraw and passed to restoreToCount in
     * onDrawOver.
     */
    private int layerId;

    private OnlineUserListAdapter onlineUserListAdapter;
    private Paint mPaint;
    private LinearGradient linearGradient;
    private RecyclerChatListAdapter rva;

    /**
     * Backing list shared with rva; updateChatsData appends to it and rebinds the adapter.
     */
    private List<ChatContent> chatsList;
    private EditText p_player_edit_text;
    private ArrayList<ISoftKeyboardStateChangedListener> mKeyboardStateListeners;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;

    private PopupWindow editWindow = null;
    private InputMethodManager imm;
    private ProgressDialog connectingDialog;
    /**
     * IM client opened in joinChatRoom under the channel's black.clientId; onDestroy closes it
     * after quitting conv.
     */
    private AVIMClient chatUser;
    private AVIMConversation conv;
    /**
     * Latest channel data from the poll; getChannelUserList, joinChatRoom, messages 0 and 1 and
     * sendShare all read it, so it must be set by a successful poll before those run.
     */
    private PlayChannel mCurrentChannel;
    private ImageView p_player_send;
    /**
     * Built in the field initializer while the activity is constructed on the main thread, so its
     * messages are handled on the main looper.
     */
    private MyChatHandler mHandler = new MyChatHandler();
    private MsgHandler msgHandler = new MsgHandler();
    private ContributionViewProxy contributionViewProxy;
    private String lcUid;
    private String cid;
    /**
     * Seconds shown in the live timer; each tick adds one.
     */
    private long curLivingDuration;
    private int screenHeight;

    //预览界面回调
    private SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mSurfaceStatus == SurfaceStatus.UNINITED) {
                mSurfaceStatus = SurfaceStatus.CREATED;
                if (mAlivcLivePusher != null) {
                    try {
                        mAlivcLivePusher.startPreview(txv_preview);
                        // When cameraIndex is 0 the preview is switched to the back camera and
                        // mCameraId is set to match.
                        if (cameraIndex == 0) {//切换到后置摄像头
                            mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.getCameraId();
                            mAlivcLivePusher.switchCamera();
                        }
                        // With an external main stream configured, startYUV is started as soon as
                        // the preview is running.
                        if (mAlivcLivePushConfig.isExternMainStream()) {
                            startYUV(getApplicationContext());
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            } else if (mSurfaceStatus == SurfaceStatus.DESTROYED) {
                mSurfaceStatus = SurfaceStatus.RECREATED;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            mSurfaceStatus = SurfaceStatus.CHANGED;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceStatus = SurfaceStatus.DESTROYED;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isPort is set before super.onCreate so the value is already in place while the base
        // class's onCreate runs.
        isPort = true;
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole broadcast.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_portrait_broadcasting);
        isLiving = true;
        // These base-class calls run before any view is built; rtmp_url is read later by
        // startBroadcasting.
        getRtmpUrl();
        getDefinition();
        formIntent();//解析传值
        initPreviewView();//初始化预览界面
        initBroadcastView();//初始化直播界面
        initKeyBoardListen();//设置键盘监听
        // Message 3 starts the self-rescheduling status poll; its first success is what starts the
        // push.
        mHandler.sendEmptyMessage(3);
    }

    /**
     * cid from the intent is used only for the runway helper; the status request uses the account
     * uid instead.
     */
    private void formIntent() {
        Intent intent = getIntent();
        cid = intent.getStringExtra("cid");
    }

    //初始化预览界面
    private void initPreviewView() {
        txv_preview = (SurfaceView) findViewById(R.id.txv_preview);
        rl_port_container = (RelativeLayout) findViewById(R.id.rl_port_container);
        // The callback is added before the surface exists, so surfaceCreated is sure to reach
        // mCallback.
        txv_preview.getHolder().addCallback(mCallback);
    }

    //初始化界面
    private void initBroadcastView() {
        chatsList = new ArrayList<ChatContent>();
        chat_content_list = (RecyclerView) findViewById(R.id.chat_content_list);
        rl_runway = (RelativeLayout) findViewById(R.id.rl_runway);
        img_broadcast_avatar = (CircleImageView) findViewById(R.id.img_broadcast_avatar);
        tv_broadcast_uname = (TextView) findViewById(R.id.tv_broadcast_uname);
        tv_broadcast_follow_count = (TextView) findViewById(R.id.tv_broadcast_follow_count);
        tv_online_number = (TextView) findViewById(R.id.tv_online_number);
        livingTime = (TextView) findViewById(R.id.living_time);
        img_port_send = findViewById(R.id.p_ed_chat_text);
        iv_broadcast_end = (ImageView) findViewById(R.id.iv_broadcast_end);
        iv_share_btn = (ImageView) findViewById(R.id.iv_share_btn);
        camera_container = (LinearLayout) findViewById(R.id.camera_container);
        beauty_container = (LinearLayout) findViewById(R.id.beauty_container);
        pop_beauty_setting = (AlivcBeautySettingView) findViewById(R.id.pop_beauty_setting);
        livingTimeContainer = (LinearLayout) findViewById(R.id.living_time_container);
        rank_list = (RelativeLayout) findViewById(R.id.rank_list);
        touch_view = findViewById(R.id.touch_view);
        // The transparent overlay closes one panel per tap, the ranking list first, then the
        // beauty panel.
        touch_view.setOnClickListener(v -> {
            if (isBankListVisible()) {
                hideBankList();
            } else if (isPopBeautySettingVisible()) {
                hidePopBeautySetting();
            }
        });

        img_port_send.setOnClickListener(this);
        iv_broadcast_end.setOnClickListener(this);
        iv_share_btn.setOnClickListener(this);
        camera_container.setOnClickListener(this);
        beauty_container.setOnClickListener(this);
        /*聊天列表*/
        rva = new RecyclerChatListAdapter(this);
        rva.setPortraitScreen(true);
        // Role 2 matches the role written into ChatUser for messages this screen sends.
        rva.setMyRole(2,
                AccountManager.getInstance().getUid(), 0);
        chat_content_list.setLayoutManager(new LinearLayoutManager(this));
        doTopGradualEffect();
        chat_content_list.setAdapter(rva);
        rva.setChatList(chatsList);
        // The list is still empty here, so this only matters once items arrive through
        // updateChatsData.
        chat_content_list.scrollToPosition(chatsList.size() - 1);

        loadAnchorAvatarUrl(AccountManager.getInstance().getAvatarUrl());//加载主播头像
        /*在线用户列表*/
        onlineUserListView = (RecyclerView) findViewById(R.id.rcv_chat_user);
        // Orientation 0 is horizontal, giving a single row of online-user avatars.
        onlineUserListView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        onlineUserListAdapter = new OnlineUserListAdapter();
        onlineUserListView.setAdapter(onlineUserListAdapter);
        // Each click loads ranking data, adds the proxy's view to rank_list and shows it;
        // hideBankList removes that view again, so it has no parent when the next click adds it.
        onlineUserListAdapter.setOnItemClickListener(position -> {
            printLog("onlineUserListAdapter.setOnItemClickListener() position = " + position);
            if (contributionViewProxy != null && contributionViewProxy.getContentView() != null) {
                contributionViewProxy.getNameListData();//获取数据
                rank_list.addView(contributionViewProxy.getContentView());
                showBankList();//显示排行榜
            }
        });
    }


    /**
     * 刷新主播条
     */
    private void refreshBroadcastingStatusBar() {
        // Every outcome, including failures and empty responses, ends in getChannelUserList, so
        // the user list refreshes on each 20-second poll once mCurrentChannel has been set.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/info"))
                .addParam("cid", AccountManager.getInstance().getUid())
                .build().getAsync(new ICallback<ChannelInfoResponse>() {
            @Override
            public void onSuccess(ChannelInfoResponse response) {
                printLog("refreshBroadcastingStatusBar() onSuccess()");
                if (response == null) {
                    printLog("refreshBroadcastingStatusBar() onSuccess() response == null");
                    getChannelUserList();
                    return;
                }
                if (response.data == null) {
                    printLog("refreshBroadcastingStatusBar() onSuccess() response.data == null");
                    getChannelUserList();
                    return;
                }

                // Replaced on every successful poll, so other methods always read the latest
                // channel data.
                mCurrentChannel = response.data;

                printLog("response.data.id = " + response.data.id);
                printLog("response.data.uname = " + response.data.uname);
                printLog("response.data.score = " + response.data.score);
                printLog("response.data.onlineNumber = " + response.data.onlineNumber);
                printLog("response.data.avatarUrl = " + response.data.avatarUrl);

                // An empty server name never overwrites the shown one; a non-empty name is applied
                // when nothing is cached or when it differs.
                if (TextUtils.isEmpty(anchorName)) {
                    if (!TextUtils.isEmpty(response.data.uname)) {
                        anchorName = response.data.uname;//主播名字
                        tv_broadcast_uname.setText(response.data.uname);
                    }
                } else {
                    if (!TextUtils.isEmpty(response.data.uname)) {
                        if (!anchorName.equals(response.data.uname)) {
                            anchorName = response.data.uname;//主播名字
                            tv_broadcast_uname.setText(response.data.uname);
                        }
                    }
                }

                // Empty score or online count is shown as "0" instead of leaving the last value.
                if (TextUtils.isEmpty(response.data.score)) {
                    tv_broadcast_follow_count.setText("0");//得分
                } else {
                    tv_broadcast_follow_count.setText(response.data.score);//得分
                }

                if (TextUtils.isEmpty(response.data.onlineNumber)) {
                    tv_online_number.setText("0");//在线人数
                } else {
                    tv_online_number.setText(response.data.onlineNumber);//在线人数
                }

                // A null or empty cache becomes "" so equals can be called; a server URL that
                // differs is cached and the avatar reloaded.
                if (TextUtils.isEmpty(anchorAvatarUrl)) {
                    anchorAvatarUrl = "";
                }

                if (!anchorAvatarUrl.equals(response.data.avatarUrl)) {
                    anchorAvatarUrl = response.data.avatarUrl;
                    loadAnchorAvatarUrl(response.data.avatarUrl);
                }

                getChannelUserList();

                // Only the first successful response starts the push, so the stream begins once
                // channel data, needed by joinChatRoom, is in place.
                if (isInited) {//主播开播后第一次请求成功，开始推流
                    share();
                    isInited = false;
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("refreshBroadcastingStatusBar() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                getChannelUserList();
            }
        });
    }

    /**
     * 竖屏弹幕编辑框
     */
    private void showDanmakuEdit() {
        // Builds a new bottom input bar on each call and shows it in a focusable PopupWindow at
        // the bottom of the container, then forces the keyboard open.
        View view = getLayoutInflater().inflate(R.layout.port_player_bottom_bar, null, false);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        p_player_edit_text = (EditText) view.findViewById(R.id.p_player_edit_text);
        p_player_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send icon switches to its active image whenever the text is non-empty.
                if (s.toString().length() > 0) {
                    p_player_send.setImageResource(R.drawable.icon_send_yes);
                } else {
                    p_player_send.setImageResource(R.drawable.icon_send_msg);
                }

                // Example: pasting 60 characters warns, keeps the first 50 and puts the cursor at
                // the end; setText calls this again, but at length 50 the branch is skipped, so it
                // does not loop.
                if (s.toString().length() > danmaku_maxLenght) {
                    showToast("主人，圣人有云:少说点话能交好运(限制50个字符)");
                    p_player_edit_text.setText(s.toString().subSequence(0, danmaku_maxLenght));
                    p_player_edit_text.setSelection(danmaku_maxLenght);
                }
            }
        });
        // Returning false lets the editor's default action handling run after sendDanmaku.
        p_player_edit_text.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                sendDanmaku();
            }
            return false;
        });

        p_player_send = (ImageView) view.findViewById(R.id.p_player_send);
        p_player_send.setOnClickListener(v -> sendDanmaku());
        // Width -1 is MATCH_PARENT; focusable true lets the EditText inside the popup take
        // keyboard input.
        editWindow = new PopupWindow(view, -1,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        editWindow.setOutsideTouchable(true);
        // A background drawable is set because on older Android versions PopupWindow needs one for
        // outside touches to dismiss it.
        editWindow.setBackgroundDrawable(new BitmapDrawable());
        editWindow.setAnimationStyle(R.style.underPopUpWindowAnim);
        editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        editWindow.showAtLocation(rl_port_container, Gravity.BOTTOM, 0, 0);
        // Closing the popup in any way also hides the keyboard.
        editWindow.setOnDismissListener(() -> hideSoftKeyboard());
        p_player_edit_text.requestFocus();//获取焦点
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 发送弹幕
     */
    private void sendDanmaku() {
        // Empty input shows a toast; a logged-out user just gets the editor closed; otherwise the
        // text is read before the field is cleared and passed to mHandler as message 0.
        if (StringUtil.isNotNull(p_player_edit_text.getEditableText().toString())) {
            if (AccountManager.getInstance().isLogin()) {
                String s = p_player_edit_text.getText().toString();
                p_player_edit_text.setText("");
                hideSoftKeyboard();
                Message message = new Message();
                message.what = 0;
                message.obj = s;
                mHandler.sendMessage(message);
            } else {
                hideSoftKeyboard();
                editWindow.dismiss();
            }
        } else {
            showToast("请输入内容");
        }
    }

    // 软键盘状态变化回调
    @Override
    public void OnSoftKeyboardStateChangedListener(boolean isShowing, int keyboardHeight) {
        mIsSoftKeyboardShowing = isShowing;
        if (!mIsSoftKeyboardShowing) {  // 软键盘隐藏
            KeyBoardHide();//隐藏键盘后
        }
    }

    private void hideEditor() {
        if (editWindow != null) {
            editWindow.dismiss();
        }
    }

    private void KeyBoardHide() {
        hideEditor();
    }

    private void addSoftKeyboardChangedListener(ISoftKeyboardStateChangedListener listener) {
        if (listener != null) {
            mKeyboardStateListeners.add(listener);
        }
    }

    /**
     * Detects the keyboard from layout changes by comparing the visible window frame with the
     * screen height, and notifies listeners only when the state flips; the activity registers
     * itself as the single listener here.
     */
    private void initKeyBoardListen() {
        screenHeight = (int) CommonParams.getScreenHeight(this);
        mIsSoftKeyboardShowing = false;
        mKeyboardStateListeners = new ArrayList<ISoftKeyboardStateChangedListener>();
        mLayoutChangeListener = () -> {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // Example: screen 1920, visible frame 1100 gives a difference of 820, above 1920 / 3 =
            // 640, so the keyboard counts as shown.
            int heightDifference = screenHeight - (r.bottom - r.top);
            // 可见区域比屏幕高度少三分之一以上时视为软键盘弹出
            boolean visible = heightDifference > screenHeight / 3;
            if (((mIsSoftKeyboardShowing && !visible) || (!mIsSoftKeyboardShowing && visible))) {
                mIsSoftKeyboardShowing = visible;
                for (int i = 0; i < mKeyboardStateListeners.size(); i++) {
                    mKeyboardStateListeners.get(i).OnSoftKeyboardStateChangedListener(mIsSoftKeyboardShowing, heightDifference);
                }
            }
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        addSoftKeyboardChangedListener(this);
    }

    /**
     * The soft-input mode is changed only once imm exists, that is after the editor has been
     * opened at least once; the popup is dismissed either way.
     */
    private void hideSoftKeyboard() {
        if (imm != null) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        hideEditor();
    }


    /**
     * Appends, rebinds the whole list and scrolls to the newest entry; used for local sends, join
     * notices and incoming messages.
     */
    private void updateChatsData(ChatContent chat) {
        chatsList.add(chat);
        rva.setChatList(chatsList);
        chat_content_list.scrollToPosition(chatsList.size() - 1);
    }

    /**
     * 渐变效果
     */
    private void doTopGradualEffect() {
        if (chat_content_list == null) return;
        mPaint = new Paint();
        final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // Alpha runs from 0 at y = 0 to full at y = 100, so at y = 50 items are drawn at about
        // half opacity; CLAMP keeps full alpha from 100 to the 200-pixel bottom of the mask
        // rectangle.
        linearGradient = new LinearGradient(0, 0, 0, 100,
                new int[]{0, 0xFF000000}, null, Shader.TileMode.CLAMP);
        chat_content_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                mPaint.setXfermode(xfermode);
                mPaint.setShader(linearGradient);
                c.drawRect(0, 0, parent.getRight(), 200, mPaint);
                mPaint.setXfermode(null);
                // Restores to the layer saved in onDraw, which composites the masked items onto
                // the canvas.
                c.restoreToCount(layerId);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                layerId = c.saveLayer(0, 0, parent.getMeasuredWidth(), parent.getMeasuredHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets 10 px on the sides and bottom, but only the first gets a top
                // gap, so spacing between items is not doubled.
                outRect.left = 10;
                outRect.right = 10;
                outRect.bottom = 10;
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = 10;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back-key press (repeat count 0) goes through onBackPressed so the panel and
        // confirm rules apply; held-key repeats fall to the default handler.
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back closes the beauty panel first, then the ranking list, and only then leaves, asking
        // for confirmation while isStarted is set.
        if (isPopBeautySettingVisible()) {
            hidePopBeautySetting();//隐藏美颜设置
        } else if (isBankListVisible()) {
            hideBankList();//隐藏排行榜
        } else {
            if (isStarted) {
                AlertDialogUtils.showNormalDialog(this,
                        "确定要关闭直播么？",
                        new AlertDialogUtils.OnButtonClickListener() {
                            @Override
                            public void onPositiveButtonClick() {
                                finish();
                            }

                            @Override
                            public void onNegativeButtonClick() {

                            }
                        });
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after onStop; the timer resumes from its stored value plus one, so time spent
        // stopped is not added.
        if (isResumed) {
            isResumed = false;
            updateLivingTime(++curLivingDuration);//更新直播时长
            showLivingTimeContainer();//显示直播中
            sendLivingTimeMsg();//每隔一秒更新直播时长
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (connectingDialog != null) {
            connectingDialog.dismiss();
            connectingDialog = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping marks the timer for a restart in onResume and cancels pending ticks.
        isResumed = true;
        removeLivingTimeMsg();
    }

    @Override
    public void onDestroy() {
        // Teardown order: quit the conversation, unregister the message handler and close the IM
        // client, then drain and drop mHandler so callbacks that check it stop posting, then reset
        // state.
        super.onDestroy();
        if (isStarted) {
            showToast("直播已结束");
        }

        if (conv != null) {//先退出房间
            conv.quit(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                }
            });
            conv = null;
        }

        if (chatUser != null) {//关闭聊天
            AVIMMessageManager.unregisterMessageHandler(AVIMMessage.class, msgHandler);
            chatUser.close(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                }
            });
            chatUser = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (contributionViewProxy != null) {
            contributionViewProxy.destory();
            contributionViewProxy = null;
        }

        isInited = true;//竖屏是否第一次初始化
        isResumed = false;
        curLivingDuration = 0;

        rva = null;//竖屏玩家聊天列表
        onlineUserListAdapter = null;
        mPaint = null;
        linearGradient = null;
        mRunwayUtils = null;
        layerId = 0;
        getFee = 0;
        danmaku_maxLenght = 50;
        screenHeight = 0;
        shareIndex = 0;
        curLivingDuration = 0;

        cid = null;
        anchorName = null;
        anchorAvatarUrl = null;
        lcUid = null;

        isInited = true;
        isResumed = false;
        mIsSoftKeyboardShowing = false;

        mCurrentChannel = null;
        if (contributionViewProxy != null) {
            contributionViewProxy.destory();
            contributionViewProxy = null;
        }

        imm = null;
        editWindow = null;

        if (mKeyboardStateListeners != null) {
            mKeyboardStateListeners.clear();
            mKeyboardStateListeners = null;
        }

        if (chatsList != null) {
            chatsList.clear();
            chatsList = null;
        }
        msgHandler = null;
    }

    /**
     * On Android 6.0 and later without RECORD_AUDIO, a request with code 102 is made and
     * onRequestPermissionsResult starts the push; otherwise it starts at once.
     */
    private void share() {
        if (shareIndex < 1) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    && (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 102);
            } else {
                printLog("share()");
                startBroadcasting();
            }
        } else {
            shareIndex = 0;
        }
    }

    /**
     * Starts pushing, resets the timer to 0 and begins the one-second tick chain; a push exception
     * is printed, and the chat room and runway helper are set up whatever the push did.
     */
    private void startBroadcasting() {
        try {
            if (mAlivcLivePusher != null) {
                printLog("shart-push-rtmp_url: " + rtmp_url);
                mAlivcLivePusher.startPush(rtmp_url);//开始播
                curLivingDuration = 0;
                updateLivingTime(0);
                showLivingTimeContainer();//显示直播中
                sendLivingTimeMsg();//每隔一秒更新直播时长
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        joinChatRoom();
        // 加入聊天室
        mRunwayUtils = new RunWayUtil(this, cid);//跑道工具类
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.p_ed_chat_text:
                showDanmakuEdit();//竖屏弹幕编辑
                break;
            case R.id.iv_broadcast_end:
                onBackPressed();
                break;
            case R.id.camera_container:
                switchCamera();
                break;
            case R.id.beauty_container:
                showPopBeautySetting();
                break;
            case R.id.iv_share_btn:
                sendShare("vertical");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        printLog("onRequestPermissionsResult()");
        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                printLog("onRequestPermissionsResult() - 001");
                mAlivcLivePusher.resume();
                startBroadcasting();
            }
        }
    }

    /**
     * 加入聊天室
     */
    public void joinChatRoom() {
        lcUid = mCurrentChannel.black.clientId;
        chatUser = AVIMClient.getInstance(lcUid);
        chatUser.open(new AVIMClientCallback() {
            @Override
            public void done(final AVIMClient client, AVIMException e) {
                if (e == null) {
                    printLog("登录成功");
                    if (StringUtil.isNotNull(mRoomId) && mHandler != null) {
                        conv = client.getConversation(mRoomId);
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }
        });
        AVIMMessageManager.registerMessageHandler(AVIMMessage.class, msgHandler);
    }


    /**
     * 加载主播头像
     */
    private void loadAnchorAvatarUrl(String avatarUrl) {
        ImageLoader.loadNetImage(this, avatarUrl,
                R.drawable.ic_default_head,
                R.drawable.ic_default_head,
                img_broadcast_avatar);
    }

    /**
     * 获取在线用户列表
     */
    private void getChannelUserList() {
        if (mCurrentChannel == null) {
            return;
        }

        if (contributionViewProxy == null) {
            contributionViewProxy = new ContributionViewProxy(mCurrentChannel, rank_list);
        }
        contributionViewProxy.setCurrentChannel(mCurrentChannel);
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/room/onlineUsers"))
                .addParam("cid", mCurrentChannel.id)
                .build()
                .getAsync(new ICallback<ChannelOnlineUserResponse>() {
                    @Override
                    public void onSuccess(ChannelOnlineUserResponse response) {
                        printLog("getChannelUserList() onSuccess()");
                        if (response == null) {
                            printLog("getChannelUserList() onSuccess() response == null");
                            return;
                        }
                        if (response.data == null) {
                            printLog("getChannelUserList() onSuccess() response.data == null");
                            return;
                        }

                        if (response.data.onlineUsers == null
                                || response.data.onlineUsers.size() <= 0) {
                            printLog("getChannelUserList() onSuccess() response.data.onlineUsers == null || response.data.onlineUsers.size() <= 0");
                            return;
                        }

                        clearChatUserList();
                        runOnUiThread(() -> {
                            updateChatUserList(response.data);
                            showOnlineUserListView();
                        });
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("getChannelUserList() errorCode = " + errorCode
                                + ", errorMsg = " + errorMsg);
                    }
                });
    }

    /**
     * Example: 7 online users show only the first 4.
     */
    private void updateChatUserList(ChannelOnlineUserResponse.ChannelOnlineUserData data) {
        if (onlineUserListAdapter != null) {
            printLog("updateChatUserList() data.onlineUsers.size() = " + data.onlineUsers.size());
            if (data.onlineUsers.size() > MAX_ONLINE_USERS_COUNT) {
                onlineUserListAdapter.addItems(data.onlineUsers.subList(0, MAX_ONLINE_USERS_COUNT));
            } else {
                onlineUserListAdapter.addItems(data.onlineUsers);
            }
        }
    }

    private void clearChatUserList() {
        if (onlineUserListAdapter != null) {
            onlineUserListAdapter.clearData();
        }
    }

    /**
     * 显示美颜设置
     */
    private void showPopBeautySetting() {
        showTouchView();
        if (pop_beauty_setting != null) {
            pop_beauty_setting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏美颜设置
     */
    private void hidePopBeautySetting() {
        hideTouchView();
        if (pop_beauty_setting != null) {
            pop_beauty_setting.setVisibility(View.GONE);
        }
    }

    private boolean isPopBeautySettingVisible() {
        return pop_beauty_setting != null && pop_beauty_setting.getVisibility() == View.VISIBLE;
    }

    private void showLivingTimeContainer() {
        if (livingTimeContainer != null) {
            livingTimeContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showOnlineUserListView() {
        if (onlineUserListView != null) {
            onlineUserListView.setVisibility(View.VISIBLE);
        }
    }

    private void showTouchView() {
        if (touch_view != null) {
            touch_view.setVisibility(View.VISIBLE);
        }
    }

    private void hideTouchView() {
        if (touch_view != null) {
            touch_view.setVisibility(View.GONE);
        }
    }

    /**
     * 显示排行榜
     */
    private void showBankList() {
        showTouchView();
        if (rank_list != null) {
            rank_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏排行榜
     */
    private void hideBankList() {
        if (contributionViewProxy != null) {
            if (contributionViewProxy.getContentView() != null) {
                rank_list.removeView(contributionViewProxy.getContentView());
            }
        }
        hideTouchView();
        if (rank_list != null) {
            rank_list.setVisibility(View.GONE);
        }
    }

    /**
     * 判断排行榜是否显示
     */
    private boolean isBankListVisible() {
        return rank_list != null && rank_list.getVisibility() == View.VISIBLE;
    }

    /**
     * From 3600 seconds up the HH:mm:ss pattern is used, so 3599 seconds still uses mm:ss; the
     * seconds are turned into milliseconds for the formatter.
     */
    private void updateLivingTime(long seconds) {
        if (seconds >= 3600) {//3600s = 1h
            livingTime.setText(
                    BasicToolUtil.formatTimeMillisToDate("HH:mm:ss", seconds * 1000));
        } else {
            livingTime.setText(
                    BasicToolUtil.formatTimeMillisToDate("mm:ss", seconds * 1000));
        }
    }

    /**
     * 一秒后更新一次直播时长
     */
    private void sendLivingTimeMsg() {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_LIVING_TIME, 1000);
        }
    }

    private void removeLivingTimeMsg() {
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_MSG_LIVING_TIME);
        }
    }

    /**
     * Handles five codes on the main thread: 0 sends chat text, 1 adds the join notice, 2 joins
     * the conversation, 3 polls status and 4 advances the live timer.
     */
    private class MyChatHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 文本消息
                    final AVIMTextMessage chatMessage = new AVIMTextMessage();
                    final String sendStr = msg.obj.toString();
                    chatMessage.setText(sendStr);
                    final ChatUser user = new ChatUser();
                    user.uname = AccountManager.getInstance().getUname();
                    user.id = AccountManager.getInstance().getUid();
                    user.avatarUrl = AccountManager.getInstance().getAvatarUrl();
                    user.role = 2;
                    Map<String, Object> attrs = new HashMap<>();
                    attrs.put("user", user);
                    attrs.put("cid", mCurrentChannel.id);
                    attrs.put("scope", 0);
                    attrs.put("sign", SignUtils.signLcText(sendStr));
                    attrs.put("black", mCurrentChannel.black);
                    chatMessage.setAttrs(attrs);
                    if (conv == null) {
                        return;
                    }
                    // On success the text is appended locally as a ChatContent with the sender's
                    // level; on failure a toast is shown.
                    conv.sendMessage(chatMessage, new AVIMConversationCallback() {
                        @Override
                        public void done(AVIMException e) {
                            if (e == null) {
                                printLog("发送成功");
                                ChatContent chat = new ChatContent();
                                ChatUser user = new ChatUser();
                                user.uname = AccountManager.getInstance().getUname();
                                user.id = AccountManager.getInstance().getUid();
                                user.avatarUrl = AccountManager.getInstance().getAvatarUrl();
                                user.role = 2;
                                user.level = AccountManager.getInstance().getLevel();
                                ChatAttrs attrs = new ChatAttrs();
                                attrs.user = user;
                                chat.attrs = attrs;
                                chat.chatContent = sendStr;
                                updateChatsData(chat);
                            } else {
                                showToast(getApplicationContext().getResources().getString(R.string.msg_send_failure));
                            }
                        }
                    });
                    break;
                // Adds a system notice (chatMsgType 1) built from the channel's uname once the
                // conversation is joined.
                case 1:
                    ChatContent notice_join_room = new ChatContent();
                    notice_join_room.chatMsgType = 1;
                    notice_join_room.chatContent = SoftApplication.
                            mContext.getString(R.string.sg_chat_content_notice,
                            mCurrentChannel.uname);
                    updateChatsData(notice_join_room);
                    break;
                // 加入房间
                case 2:
                    if (conv != null) {
                        conv.join(new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {
                                if (e == null && mHandler != null) {
                                    printLog("加入成功");
                                    mHandler.sendEmptyMessage(1);
                                }
                            }
                        });
                    }
                    break;
                // Repeats every 20000 ms (10000 * 2); the loop ends only when onDestroy removes
                // all messages.
                case 3:
                    // 拉取主播状态
                    refreshBroadcastingStatusBar();
                    sendEmptyMessageDelayed(3, 10000 * 2);
                    break;
                // Adds one second, redraws the timer and schedules the next tick.
                case HANDLER_MSG_LIVING_TIME:
                    curLivingDuration++;
                    updateLivingTime(curLivingDuration);
                    showLivingTimeContainer();//显示直播中
                    sendLivingTimeMsg();//每隔一秒更新直播时长
                    break;
            }
        }
    }

    /**
     * Parses each incoming message's content as a ChatContent and accepts it only if its
     * attrs.sign fits the value SignUtils computes from the text. A sign without '*' must equal
     * that value exactly; with '*', the text before the first '*' must be non-empty and begin the
     * computed value. Example: sign "ab*x" needs a computed value starting with "ab". A computed
     * "false" or a missing sign drops the message.
     */
    private class MsgHandler extends AVIMMessageHandler {
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            Gson gson = new Gson();
            ChatContent chat = gson.fromJson(message.getContent(), ChatContent.class);
            if (chat != null && chat.attrs != null) {
                String realContent = SignUtils.signLcText(chat.chatContent);
                if (TextUtils.equals(realContent, "false")) {
                    return;
                }

                String sign = chat.attrs.sign;
                if (sign == null) {
                    return;
                }
                if (!sign.contains("*")) {
                    if (!TextUtils.equals(realContent, sign)) {
                        return;
                    }
                } else {
                    String prefix = sign.substring(0, sign.indexOf('*'));
                    if (prefix.length() == 0 || realContent == null
                            || !realContent.startsWith(prefix)) {
                        return;
                    }
                }

                // Types -1, 8, 1 and 5 go to the chat list, 2 also adds to getFee, 4 goes to the
                // runway, and any other type is ignored.
                switch (chat.chatMsgType) {
                    case -1:
                    case 8:
                    case 1:// 用户加入提醒
                        updateChatsData(chat);
                        break;
                    case 2://礼物
                        if (chat != null && chat.attrs != null && chat.attrs.data != null) {
                            // A gift without a totalFee entry counts as 0.
                            int giftFee = MapUtil.getOrDefault(chat.attrs.data, "totalFee", 0);
                            getFee = getFee + giftFee;
                        }
                        updateChatsData(chat);
                        break;
                    case 4:// 跑道
                        if (chat.attrs != null && chat.attrs.data != null) {
                            // Hands the runway message to mRunwayUtils, which startBroadcasting
                            // creates, together with the runway container.
                            mRunwayUtils.checkRunwayData(chat, 1, rl_runway);
                        }
                        break;
                    case 5:
                        if (chat.attrs != null){
                            updateChatsData(chat);
                        }
                        break;
                }
            }
        }

        @Override
        public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        }
    }

    /**
     * 发送分享
     */
    private void sendShare(String sterrn) {
        if (mCurrentChannel != null) {
            ShareDialog.showShareWindow(this,
                    mCurrentChannel.id,
                    R.mipmap.ic_launcher, sterrn, new ShareDialog.OnShareButtonClickListener() {
                        @Override
                        public void onShareSuccess(int id) {

                        }

                        @Override
                        public void onShareButtonClick(int id) {

                        }
                    });
        } else {
            printLog("sendShare() mCurrentChannel == null");
        }
    }

    private void printLog(String msg) {
    }
}
