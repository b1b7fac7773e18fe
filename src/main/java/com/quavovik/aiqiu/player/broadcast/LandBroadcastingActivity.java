/*
 * Runs a landscape live broadcast. It previews the camera on a SurfaceView, then starts pushing to
 * rtmp_url 1.5 seconds after creation, once the audio permission check passes, and joins a chat
 * conversation whose messages appear as barrage overlays. MyChatHandler keeps chat work on the
 * main thread: what 0 sends text, 1 posts a notice, 2 joins the conversation and retries every 5
 * seconds on failure, and 3 refreshes the status bar every two minutes. MsgHandler receives
 * incoming messages, checks each sign against SignUtils.signLcText, and routes them by chatMsgType
 * to the barrage, the runway or the tip total. onDestroy quits the conversation, closes the client
 * and drops pending handler messages.
 */
package com.quavovik.aiqiu.player.broadcast;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.SurfaceStatus;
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
import com.quavovik.aiqiu.player.barrage.BarrageView;
import com.quavovik.aiqiu.player.bean.ChannelInfoResponse;
import com.quavovik.aiqiu.player.bean.ChatAttrs;
import com.quavovik.aiqiu.player.bean.ChatContent;
import com.quavovik.aiqiu.player.bean.ChatUser;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.broadcast.base.BaseBroadcastingActivity;
import com.quavovik.aiqiu.player.utils.RunWayUtil;
import com.quavovik.aiqiu.utils.ActivityLauncher;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 横屏直播
 */
public class LandBroadcastingActivity extends BaseBroadcastingActivity implements View.OnClickListener {
    private static final String TAG = LandBroadcastingActivity.class.getSimpleName();

    private ImageView iv_broadcast_end, iv_port_close, iv_broadcast_camera;
    private CircleImageView img_broadcast_avatar;
    private View img_land_send;
    private TextView tv_broadcast_online_num, tv_broadcast_members, tvTitle;
    private RelativeLayout rl_port_container, rl_runway;
    private BarrageView barrageView;
    private SurfaceView txv_preview;
    private EditText p_player_edit_text;

    private ImageView p_player_send;
    private String title;
    private String cid;
    private String lcUid;
    /**
     * Running total of tips: each type-2 message adds its totalFee value, or 0 when the key is
     * absent.
     */
    private int getFee = 0;
    /**
     * Character cap for barrage input; afterTextChanged cuts longer text back to this length.
     */
    private int danmaku_maxLenght = 50;

    /**
     * share() starts broadcasting only while this is below 1; otherwise it resets the value to 0
     * and does nothing else.
     */
    private int shareIndex;

    private ProgressDialog connectingDialog;

    /**
     * Rebuilt on every showDanmakuEdit call; hideEditor dismisses whichever popup was built last.
     */
    private PopupWindow editWindow = null;
    private InputMethodManager imm;

    //聊天相关管理
    private AVIMClient chatUser;

    //当前聊天会话
    private AVIMConversation conv;

    //跑道工具类
    private RunWayUtil mRunwayUtils;

    //当前频道
    private PlayChannel mCurrentChannel;

    /**
     * Registered with AVIMMessageManager in joinChatRoom and unregistered in onDestroy before the
     * client is closed.
     */
    private MsgHandler msgHandler = new MsgHandler();
    /**
     * Main-thread handler for the chat steps. onDestroy sets it to null, so asynchronous callbacks
     * check for null before posting to it.
     */
    private MyChatHandler mHandler = new MyChatHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate, so the value is already in place for anything the
        // inherited onCreate does with it.
        isPort = false;
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole broadcast, because this window stays on top while
        // pushing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_land_broadcasting);

        // Both inherited setup calls finish inside onCreate, before the surface callback
        // registered in initPreviewView can fire.
        getRtmpUrl();
        getDefinition();

        formIntent();

        initPreviewView();

        initBroadcastView();

        // Runs share() 1500 ms later on the decor view's queue; share() checks the audio
        // permission, then starts the push and chat.
        getWindow().getDecorView().postDelayed(() -> share(), 1500);

        // Starts the status loop: what 3 refreshes now and reposts itself every two minutes until
        // onDestroy clears the handler.
        mHandler.sendEmptyMessage(3);
    }

    private void formIntent() {
        // cid is later handed to RunWayUtil when broadcasting starts.
        cid = getIntent().getStringExtra("cid");
    }

    private void initPreviewView() {
        rl_port_container = findViewById(R.id.rl_port_container);
        barrageView = findViewById(R.id.barrageView);

        txv_preview = findViewById(R.id.txv_preview);
        // mCallback tracks the surface life cycle and starts the preview the first time the
        // surface is created.
        txv_preview.getHolder().addCallback(mCallback);
    }

    private void initBroadcastView() {
        img_broadcast_avatar = findViewById(R.id.img_broadcast_avatar);
        tv_broadcast_online_num = findViewById(R.id.tv_broadcast_online_num);
        tv_broadcast_members = findViewById(R.id.tv_broadcast_members);
        tvTitle = findViewById(R.id.tvTitle);
        // The stored room title shows until the first successful status refresh replaces it with
        // the channel name.
        title = SharedPreferenceUtils.getInstance().getRoomTitle();
        tvTitle.setText(title);
        rl_runway = findViewById(R.id.rl_runway);

        tv_broadcast_members = findViewById(R.id.tv_broadcast_members);
        iv_broadcast_end = findViewById(R.id.iv_broadcast_end);
        iv_port_close = findViewById(R.id.iv_port_close);
        iv_broadcast_camera = findViewById(R.id.iv_broadcast_camera);

        // Opens the barrage input popup through onClick.
        img_land_send = findViewById(R.id.img_land_send);

        iv_broadcast_camera.setOnClickListener(this);
        iv_broadcast_end.setOnClickListener(this);
        iv_port_close.setOnClickListener(this);
        img_land_send.setOnClickListener(this);

        //设置主播头像
        ImageLoader.loadNetImage(this, AccountManager.getInstance().getAvatarUrl(),
                R.drawable.ic_default_head, R.drawable.ic_default_head,
                img_broadcast_avatar);
    }

    /**
     * 定时刷新直播状态
     */
    private void refreshBroadcastingStatusBar() {
        // Asks for channel info using the logged-in user's uid as cid, not the cid from the
        // intent. On success it stores the channel in mCurrentChannel, which the what 1 notice
        // needs, and updates the title, follower count and online count. A failure is only passed
        // to printLog.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/info"))
                .addParam("stream", "1")
                .addParam("cid", AccountManager.getInstance().getUid())
                .addParam("vf", "FLV")
                .build().getAsync(new ICallback<ChannelInfoResponse>() {
            @Override
            public void onSuccess(ChannelInfoResponse response) {
                printLog("refreshBroadcastingStatusBar() onSuccess()");
                // An empty body or missing data leaves the previous values on screen.
                if (response != null && response.data != null) {
                    mCurrentChannel = response.data;
                    tvTitle.setText(response.data.name);
                    tv_broadcast_members.setText(String.format("粉丝：%s", response.data.followCount));
                    tv_broadcast_online_num.setText(String.format("在线观看%s人", response.data.onlineNumber));
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("refreshBroadcastingStatusBar() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
            }
        });
    }

    /**
     * 显示普通弹幕的输入框
     */
    private void showDanmakuEdit() {
        LayoutInflater inflater = getLayoutInflater();
        // A new view and popup are inflated on every call, so the text field and send button
        // fields always point at the current popup.
        View contentView = inflater.inflate(R.layout.port_player_bottom_bar, null, false);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        p_player_edit_text = contentView.findViewById(R.id.p_player_edit_text);
        p_player_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send icon switches to its active image whenever the field holds any text.
                if (s.toString().length() > 0) {
                    p_player_send.setImageResource(R.drawable.icon_send_yes);
                }else{
                    p_player_send.setImageResource(R.drawable.icon_send_msg);
                }
                // Example: pasting 60 characters cuts the text to the first 50, puts the cursor at
                // the end and shows a toast. The nested afterTextChanged then sees exactly 50
                // characters, which is not over the cap, so it does not loop.
                if (s.toString().length() > danmaku_maxLenght) {
                    showToast("请输入50个字符以内");
                    p_player_edit_text.setText(s.toString().subSequence(0, danmaku_maxLenght));
                    p_player_edit_text.setSelection(danmaku_maxLenght);
                }
            }
        });
        // Either the IME send or done action submits. Returning false leaves the IME's default
        // handling of the action in place.
        p_player_edit_text.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                sendDanmaku();
            }
            return false;
        });
        // Looked up after the watcher is attached; the watcher fires only on edits, and by then
        // this field is set.
        p_player_send = contentView.findViewById(R.id.p_player_send);
        p_player_send.setOnClickListener(v -> sendDanmaku());

        // The popup is focusable so the EditText can take keyboard input. The background drawable
        // lets touches outside the popup dismiss it.
        editWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        editWindow.setOutsideTouchable(true);
        editWindow.setBackgroundDrawable(new BitmapDrawable());
        editWindow.setAnimationStyle(R.style.underPopUpWindowAnim);
        editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        editWindow.showAtLocation(rl_port_container, Gravity.BOTTOM, 0, 0);
        // Dismissing runs hideSoftKeyboard, which calls hideEditor again; a PopupWindow that is no
        // longer showing ignores a second dismiss.
        editWindow.setOnDismissListener(this::hideSoftKeyboard);
        p_player_edit_text.requestFocus();
        // Forces the keyboard open, because the popup's field has just taken focus.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Empty input shows a toast, and a logged-out user is sent to login. Otherwise the text is
     * cleared from the field and passed as what 0 to mHandler, which builds and sends the chat
     * message.
     */
    private void sendDanmaku() {
        if (StringUtil.isNotNull(p_player_edit_text.getEditableText().toString())) {
            if (AccountManager.getInstance().isLogin()) {
                String chatContent = p_player_edit_text.getText().toString();
                p_player_edit_text.setText("");
                hideSoftKeyboard();

                //发文本消息
                Message message = new Message();
                message.what = 0;
                message.obj = chatContent;
                mHandler.sendMessage(message);
            } else {
                hideSoftKeyboard();
                ActivityLauncher.startLoginActivity(LandBroadcastingActivity.this);
            }
        } else {
            showToast("请输入内容");
        }
    }

    private void hideEditor() {
        if (editWindow != null) {
            editWindow.dismiss();
        }
    }

    private void hideSoftKeyboard() {
        // imm is only set once showDanmakuEdit has run, so before that this call only closes the
        // editor.
        if (imm != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        hideEditor();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Build.VERSION.SDK is parsed as a number. A first back press goes to onBackPressed, while
        // held-key repeats fall through to super.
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
        // isStarted is inherited. While live, finishing needs a confirmation, and cancelling keeps
        // the broadcast running; when not live, the activity finishes at once.
        if (isStarted) {
            AlertDialogUtils.showNormalDialog(this, "确定要关闭直播么？", new AlertDialogUtils.OnButtonClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    LandBroadcastingActivity.this.finish();
                }

                @Override
                public void onNegativeButtonClick() {

                }
            });
        } else {
            finish();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Dismisses and drops any connecting dialog when the activity leaves the foreground.
        if (connectingDialog != null) {
            connectingDialog.dismiss();
            connectingDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (isStarted) {
            showToast("直播已结束");
        }

        // quit runs asynchronously and its errors are only logged; conv is dropped right away
        // without waiting for the result.
        if (conv != null) {
            conv.quit(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e != null) {
                        printLog("退出出错了");
                        e.printStackTrace();
                    }
                }
            });
            conv = null;
        }

        if (chatUser != null) {
            // The handler is unregistered before the client closes, so no further incoming
            // messages reach this activity.
            AVIMMessageManager.unregisterMessageHandler(AVIMMessage.class, msgHandler);
            chatUser.close(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {

                }
            });
            chatUser = null;
        }
        if (mHandler != null) {
            // Clears the recurring what 3 refresh and any delayed join retry. Setting mHandler to
            // null makes the join callback's null check stop further retries.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        mRunwayUtils = null;
        title = null;
        cid = null;
        lcUid = null;
        getFee = 0;
        danmaku_maxLenght = 50;
        shareIndex = 0;
        mCurrentChannel = null;
        imm = null;
        editWindow = null;
        msgHandler = null;
    }

    @Override
    public void onClick(View view) {
        // Routes clicks by view id: the send view opens the input popup, the camera view switches
        // cameras, and both close views go through the back-press confirmation.
        int i = view.getId();
        if (i == R.id.img_land_send) {//发送消息
            showDanmakuEdit();

        } else if (i == R.id.iv_broadcast_camera) {//切换摄像头
            switchCamera();

        } else if (i == R.id.iv_broadcast_end || i == R.id.iv_port_close) {//退出直播
            onBackPressed();

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102 matches the request made in share(). When the permission is granted, the pusher
        // resumes and broadcasting starts; when it is denied, nothing starts.
        if (requestCode == 102 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            mAlivcLivePusher.resume();
            startBroadcasting();
        }
    }

    private void share() {
        if (shareIndex < 1) {
            // Asks for runtime permission only on API 23 and above; lower levels go straight to
            // broadcasting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 102);
                } else {
                    startBroadcasting();
                }
            } else {
                startBroadcasting();
            }
        } else {
            shareIndex = 0;
        }
    }

    /**
     * Errors from startPush are printed and swallowed, so the runway helper and the chat join
     * still run when the push fails.
     */
    private void startBroadcasting() {
        try {
            if (mAlivcLivePusher != null) {
                mAlivcLivePusher.startPush(rtmp_url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRunwayUtils = new RunWayUtil(LandBroadcastingActivity.this, cid);
        joinChatRoom();
    }

    private void joinChatRoom() {
        // Builds the chat client id: a visitor id from the MAC address, replaced by the account
        // uid when logged in. For example, uid 1234 gives CHAT_USER_1234.
        lcUid = "CHAT_VISITOR_" + CommonConfig.instance().getMacAddress();
        if (AccountManager.getInstance().isLogin()) {
            lcUid = "CHAT_USER_" + AccountManager.getInstance().getUid();
        }
        chatUser = AVIMClient.getInstance(lcUid);
        // open completes asynchronously. On success, and only if mRoomId is set, it takes the
        // conversation and posts what 2 to join it. A failed open is not retried.
        chatUser.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    printLog("登录成功");
                    if (StringUtil.isNotNull(mRoomId)) {
                        conv = avimClient.getConversation(mRoomId);
                        if (mHandler != null) mHandler.sendEmptyMessage(2);
                    }
                }
            }
        });
        // Registered right away, before open completes, so messages that arrive as soon as the
        // client connects already have a receiver.
        AVIMMessageManager.registerMessageHandler(AVIMMessage.class, msgHandler);
    }


    private void printLog(String message) {
    }

    private SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Only the first creation starts the preview. cameraIndex 0 asks for the rear camera,
            // so the back camera id is recorded and switchCamera is called once.
            if (mSurfaceStatus == SurfaceStatus.UNINITED) {
                mSurfaceStatus = SurfaceStatus.CREATED;
                if (mAlivcLivePusher != null) {
                    try {
                        mAlivcLivePusher.startPreview(txv_preview);
                        if (cameraIndex == 0) {//切换成后置摄像头
                            mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.getCameraId();
                            mAlivcLivePusher.switchCamera();
                        }

                        // With an external main stream configured, startYUV is started alongside
                        // the preview.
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
                // A surface created again after being destroyed is only marked RECREATED here;
                // this callback does not restart the preview.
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

    /**
     * Every chat step runs here on the main thread, so the conversation, the barrage and mHandler
     * are touched from one thread. The steps chain together: what 2 posts what 1 on success, and
     * what 3 reschedules itself.
     */
    private class MyChatHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    AVIMTextMessage message = new AVIMTextMessage();
                    final String sendStr = msg.obj.toString();
                    message.setText(sendStr);

                    ChatUser attrsUser = new ChatUser();
                    attrsUser.uname = AccountManager.getInstance().getUname();
                    attrsUser.id = AccountManager.getInstance().getUid();
                    attrsUser.avatarUrl = AccountManager.getInstance().getAvatarUrl();
                    // role is fixed at 2 for messages sent from this activity, both in the
                    // outgoing attrs and in the local echo.
                    attrsUser.role = 2;

                    Map<String, Object> attr = new HashMap<String, Object>();
                    attr.put("user", attrsUser);
                    attr.put("pType", 0);
                    attr.put("lcuid", lcUid);
                    attr.put("pid", AccountManager.getInstance().getUid());
                    // The sign is signLcText of the text; MsgHandler checks incoming messages
                    // against the same function.
                    attr.put("sign", SignUtils.signLcText(sendStr));
                    attr.put("from", "301");
                    message.setAttrs(attr);

                    // Before joinChatRoom has set conv, the message is dropped and the handler
                    // returns without sending.
                    if (conv == null) return;
                    // On success the text is added to the barrage locally with the sender's
                    // profile; on failure a toast shows.
                    conv.sendMessage(message, new AVIMConversationCallback() {

                        @Override
                        public void done(AVIMException e) {
                            if (e == null) {
                                printLog("发送成功");

                                //发送成功直接显示
                                ChatContent chat = new ChatContent();

                                ChatUser myUser = new ChatUser();

                                myUser.uname = AccountManager.getInstance().getUname();
                                myUser.id = AccountManager.getInstance().getUid();
                                myUser.avatarUrl = AccountManager.getInstance().getAvatarUrl();
                                myUser.role = 2;

                                ChatAttrs chatAttrs = new ChatAttrs();
                                chatAttrs.user = myUser;

                                chat.attrs = chatAttrs;
                                chat.chatContent = sendStr;
                                barrageView.addBarrage(chat);
                            } else {
                                showToast(getApplicationContext().getResources().getString(R.string.msg_send_failure));
                            }
                        }
                    });
                    break;
                case 1:
                    ChatContent chatContent = new ChatContent();
                    chatContent.chatMsgType = 1;
                    // The notice needs the channel's uname. If no status refresh has succeeded
                    // yet, no notice is shown.
                    if (mCurrentChannel == null) break;
                    chatContent.chatContent = SoftApplication.mContext.getString(R.string.sg_chat_content_notice, mCurrentChannel.uname);
                    barrageView.addBarrage(chatContent);
                    break;
                case 2:
                    if (conv != null) {
                        // A failed join is retried after 5000 ms, with no limit on retries; a
                        // successful join posts what 1 to show the notice.
                        conv.join(new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {
                                if (mHandler == null) return;
                                if (e == null) {
                                    printLog("加入成功");
                                    mHandler.sendEmptyMessage(1);
                                } else {
                                    mHandler.sendEmptyMessageDelayed(2, 5000);
                                }
                            }
                        });
                    }
                    break;
                case 3:
                    refreshBroadcastingStatusBar();
                    // 2 * 60 * 1000 is 120000 ms, so the status bar refreshes every two minutes.
                    sendEmptyMessageDelayed(3, 2 * 60 * 1000);
                    break;
            }
        }
    }

    private class MsgHandler extends AVIMMessageHandler {
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            printLog("onMessage: " + message.getContent());

            Gson gson = new Gson();
            // The message content is parsed as JSON into ChatContent; a message with no parsed
            // body or no attrs is ignored.
            ChatContent chatContent = gson.fromJson(message.getContent(), ChatContent.class);
            if (chatContent == null || chatContent.attrs == null)
                return;
            // A message whose text makes signLcText return the string "false" is dropped before
            // any sign comparison.
            if (TextUtils.equals(SignUtils.signLcText(chatContent.chatContent), "false"))
                return;

            // Without a '*', the sign must equal the computed value exactly. With one, the part
            // before the first '*' must be a non-empty prefix of the computed value. Example:
            // "ab12*x" passes when the computed value starts with "ab12". "*x" splits to an empty
            // first part and is dropped, and "*" alone splits to no parts and is dropped.
            if (!chatContent.attrs.sign.contains("*")) {
                if (!TextUtils.equals(SignUtils.signLcText(chatContent.chatContent), chatContent.attrs.sign))
                    return;
            } else {
                String signSrc = SignUtils.signLcText(chatContent.chatContent);
                String[] strings = chatContent.attrs.sign.split("\\*");
                if (strings.length == 0 || strings[0].length() == 0 || !signSrc.startsWith(strings[0]))
                    return;
            }
            // Types 1, -1 and 8 go straight to the barrage, 4 feeds the runway, 2 adds to the tip
            // total before showing, and 5 is shown. Any other type is ignored.
            switch (chatContent.chatMsgType) {
                case 1:
                    barrageView.addBarrage(chatContent);
                    break;
                case -1:
                    barrageView.addBarrage(chatContent);
                    break;
                case 8:
                    barrageView.addBarrage(chatContent);
                    break;
                case 4://跑道
                    if (chatContent.attrs != null && chatContent.attrs.data != null) {
                        // mRunwayUtils is created in startBroadcasting, which also registers this
                        // handler, so it is set whenever messages arrive.
                        mRunwayUtils.checkRunwayData(chatContent, 1, rl_runway);
                    }
                    break;
                case 2://有打赏
                    if (chatContent != null && chatContent.attrs != null && chatContent.attrs.data != null) {
                        // Example: tips with totalFee 100 and then 50 bring getFee to 150, and a
                        // tip without totalFee adds 0.
                        Integer fee = MapUtil.getOrDefault(chatContent.attrs.data, "totalFee", 0);
                        getFee += fee;
                    }
                    barrageView.addBarrage(chatContent);
                    break;
                case 5:
                    if (chatContent.attrs != null) {
                        barrageView.addBarrage(chatContent);
                    }
                    break;
            }
        }

        @Override
        public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        }
    }
}
