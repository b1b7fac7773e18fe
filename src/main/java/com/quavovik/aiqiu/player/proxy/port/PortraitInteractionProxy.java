/*
 * Runs the portrait overlay of a live room: it inflates one overlay layout, wires its buttons to
 * share, report, gift, follow, quality, red-packet and banner actions, and keeps a scrolling chat
 * list. Chat goes through the AVIM client. joinChatRoom opens the client and posts to
 * MyChatHandler, which joins the conversation with delayed retries and sends typed text.
 * MsgHandler checks each incoming message's sign and routes it by chatMsgType to the chat list,
 * gift animations, red packets, the runway helper, or mute and role updates. Room state from
 * EnterRoomBean (role, follow, mute, phone binding) is copied into fields that gate sending and
 * following. The owning activity calls destroy to unregister the message handler, leave the
 * conversation and drop pending handler messages.
 */
package com.quavovik.aiqiu.player.proxy.port;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.utils.AppUtils;
import com.common.utils.MapUtil;
import com.common.utils.NoDoubleClickListener;
import com.common.utils.StringUtil;
import com.google.gson.Gson;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.coin.view.CoinDialogManager;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.custom.view.ZoomPageTransformer;
import com.quavovik.aiqiu.events.UmengEvent;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.login.BindingPhoneActivity;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;
import com.quavovik.aiqiu.player.PortraitPlayerActivity;
import com.quavovik.aiqiu.player.adapter.OnlineUserListAdapter;
import com.quavovik.aiqiu.player.adapter.RecyclerChatListAdapter;
import com.quavovik.aiqiu.player.bean.ChannelOnlineUserResponse;
import com.quavovik.aiqiu.player.bean.ChatAttrs;
import com.quavovik.aiqiu.player.bean.ChatContent;
import com.quavovik.aiqiu.player.bean.ChatGift;
import com.quavovik.aiqiu.player.bean.ChatUser;
import com.quavovik.aiqiu.player.bean.EnterRoomBean;
import com.quavovik.aiqiu.player.bean.GiftChannel;
import com.quavovik.aiqiu.player.bean.GiftResultResponse;
import com.quavovik.aiqiu.player.bean.LiveAdvertResponse;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.bean.UserBagResponse;
import com.quavovik.aiqiu.player.proxy.land.ContributionViewProxy;
import com.quavovik.aiqiu.player.redenvelope.RedPacketDialogUtils;
import com.quavovik.aiqiu.player.redenvelope.RedPacketManager;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketList;
import com.quavovik.aiqiu.player.utils.GiftAnimUtil;
import com.quavovik.aiqiu.player.utils.GiftManager;
import com.quavovik.aiqiu.player.utils.RunWayUtil;
import com.quavovik.aiqiu.player.utils.ShieldingBarrageManager;
import com.quavovik.aiqiu.report.ReportManager;
import com.quavovik.aiqiu.share.ShareDialog;
import com.quavovik.aiqiu.utils.BasicToolUtil;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.quavovik.aiqiu.utils.CommonParams;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.SignUtils;
import com.quavovik.aiqiu.utils.ToastUtil;
import com.quavovik.aiqiu.weight.BubblingLayout;
import com.quavovik.aiqiu.weight.PageIndicatorLayout;
import com.zc.giftlibrary.GiftControl;
import com.zc.giftlibrary.widget.CustormAnim;
import com.zc.giftlibrary.widget.GiftModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the portrait overlay's views and chat state for one room. It is built from the channel and
 * the enter-room reply and torn down with destroy.
 */
public class PortraitInteractionProxy {

    private static final String TAG = PortraitInteractionProxy.class.getSimpleName();

    /**
     * Upper bound on avatars in the horizontal online-user strip. updateChatUserList keeps only
     * the first this-many entries, so a reply of 5 users shows users 0 to 2.
     */
    private static final int MAX_ONLINE_USERS_COUNT = 3;

    private final PortraitPlayerActivity mOwner;
    private PlayChannel mCurrentChannel;
    private String mRoomId;
    private View mContentView;
    private RelativeLayout chat_content_list_container, total_container_for_app, rank_list;
    private RelativeLayout rl_p_send_chat;
    private RecyclerView chat_content_list, onlineUserListView;
    private TextView p_player_chat_has_new;
    private ImageView ivPPlayerStart, ivPPlayerRefresh, iv_port_close, iv_broadcast_end, share, gift, iv_land_report, p_player_send, p_player_coin, p_player_cardiac_gift;
    ImageView p_player_shielding;
    private CircleImageView img_port_anchor_avatar;
    private TextView tv_anchor_name, tv_port_score, tv_online_number;
    private View ll_vm_quality;
    private LinearLayout contribution, follow, ll_info;
    private TextView tv_vm_quality, tv_smooth_vm, tv_medium_vm, tv_high_vm;
    private LinearLayout ll_LiveAdvert;
    private BubblingLayout p_bubbling;
    /**
     * Time of the last danmaku handed to the handler, in System.currentTimeMillis() units. Both
     * send paths refuse a new send within 2000 ms of it. It starts at 0, so the first send is
     * never blocked by the gate.
     */
    private long sendMsgTime = 0;
    private InputMethodManager imm;
    private PopupWindow editWindow = null;
    /**
     * True while the chat list should follow new messages to the bottom. It is cleared when the
     * user scrolls up or the new-message tip is shown, and set again once the list reaches its
     * end.
     */
    private boolean canScroll = true;
    private List<ChatContent> chatsList;
    /**
     * Own role in the room. It is copied from EnterRoomBean, raised to 1 by a chatMsgType 6
     * message naming this user, and written into the user attrs of every outgoing message.
     */
    private int mRole = 0;
    private AVIMClient chatUser;
    private String lcUid;
    private AVIMConversation conv;
    private EditText p_player_edit_text;
    private boolean isbindMobile = false;
    /**
     * Remaining join or reopen attempts in MyChatHandler case 2. Each failure spends one, and a
     * successful client reopen resets it to 5. At 0 a failure notice is appended to the chat
     * instead of retrying.
     */
    private int reconnectNumber = 5;
    private RecyclerChatListAdapter rva;
    /**
     * Character limit that the input watcher checks typed text against.
     */
    private int danmaku_maxLenght = 50;
    /**
     * Guards pushListviewUpWhileKeyBoardPoP so the slide-out animations run once per keyboard
     * session. pushListviewUpWhileKeyBoardBack clears it.
     */
    private boolean isListPop = false;
    private RunWayUtil mRunwayUtils;
    private XBanner liveAdvertBanner;
    private GiftAnimUtil mAnimUtil;
    /**
     * Whether this user is muted. It is set from EnterRoomBean.forbid or from a chatMsgType 5
     * message naming this user. While true, both send paths show the login prompt instead of
     * sending.
     */
    private boolean isCantSpeak = false;
    /**
     * Pixel distance that ll_info was slid left by the last slide-out. It is kept so the
     * slide-back starts from the same offset.
     */
    private int anchorMoveDist = 0;

    /**
     * Save count returned by saveLayer in the chat decoration's onDraw. restoreToCount consumes it
     * in onDrawOver of the same frame.
     */
    private int layerId;
    private Paint mPaint;
    private LinearGradient linearGradient;

    /**
     * Follow state for the current anchor. It is seeded from EnterRoomBean.follow and flipped by
     * getFollowState only after the server returns code 0.
     */
    private boolean isFollow;
    /**
     * add and tv live inside the anchor dialog and are set only once showAnchorInformation has
     * run, which is why getFollowState null-checks them. portFollow is the follow button on the
     * overlay itself.
     */
    private TextView add, tv, portFollow;
    private LiveAdvertResponse liveAdvertResponse;
    private PageIndicatorLayout ll_dian_hint;
    private RelativeLayout rl_red_packet;
    private TextView tv_red_packet_number;
    private LinearLayout giftParent;
    private GiftManager giftManager;
    private OnlineUserListAdapter onlineUserListAdapter;
    private EnterRoomBean enterRoomBean;
    /**
     * Mute end time from EnterRoomBean. It is passed to forBidEditStatus when the edit popup opens
     * for a muted user.
     */
    private long forbidEndTime;
    private GiftControl giftControl;
    private ContributionViewProxy contributionViewProxy;
    private View touch_view;

    /**
     * Order matters here. initChatRoomViews must run before initEnterRoomInfo, because that method
     * calls rva.setMyRole and togglePortFollow on views created there. The initialisers of
     * msgHandler and mHandler run before this body, so joinChatRoom can already register and post
     * to them. The layout is inflated without a parent; the activity attaches it through
     * getContentView.
     */
    public PortraitInteractionProxy(PortraitPlayerActivity owner, PlayChannel currentChannel,
                                    EnterRoomBean bean) {
        mOwner = owner;
        mCurrentChannel = currentChannel;
        enterRoomBean = bean;
        mRoomId = mCurrentChannel.chatroomId;
        chatsList = new ArrayList<>();
        mContentView = LayoutInflater.from(owner).inflate(R.layout.layout_portrait_interaction, null, false);
        chat_content_list_container = mContentView.findViewById(R.id.chat_content_list_container);
        total_container_for_app = mContentView.findViewById(R.id.total_container_for_app);
        ll_info = (LinearLayout) mContentView.findViewById(R.id.ll_info);
        initChatRoomViews();
        initGiftAnimateView();
        initEnterRoomInfo();
        joinChatRoom();
        mRunwayUtils = new RunWayUtil(mOwner, mCurrentChannel.id);
        mRunwayUtils.setScreenWidth((int) CommonParams.getScreenWidth(mOwner));
        mAnimUtil = new GiftAnimUtil(mOwner);
        mAnimUtil.addGiftView(total_container_for_app);
        touch_view = mContentView.findViewById(R.id.touch_view);
        // touch_view is visible only while the rank list is open (see showBankList and
        // hideBankList), so a tap outside the list closes it.
        touch_view.setOnClickListener(v -> {
            if (isBankListVisible()) {
                hideBankList();
            }
        });
    }

    /**
     * Binds every overlay view, attaches the click handlers, fills the anchor header from
     * mCurrentChannel, and sets up the chat and online-user RecyclerViews. It also creates rva and
     * contributionViewProxy, which later methods rely on.
     */
    private void initChatRoomViews() {
        rl_p_send_chat = mContentView.findViewById(R.id.rl_p_send_chat);
        chat_content_list = mContentView.findViewById(R.id.chat_content_recyclelist);
        p_player_chat_has_new = mContentView.findViewById(R.id.p_player_chat_has_new);
        iv_port_close = mContentView.findViewById(R.id.iv_port_close);
        tv_anchor_name = mContentView.findViewById(R.id.tv_anchor_name);
        tv_port_score = mContentView.findViewById(R.id.tv_port_score);
        tv_online_number = mContentView.findViewById(R.id.tv_online_number);
        img_port_anchor_avatar = mContentView.findViewById(R.id.img_port_anchor_avatar);
        img_port_anchor_avatar.setOnClickListener(v -> {
            showAnchorInformation();
        });
        // Closing the overlay goes through the activity's back handling rather than finishing it
        // here.
        iv_port_close.setOnClickListener(v ->
                mOwner.onBackPressed());
        share = mContentView.findViewById(R.id.share);
        contribution = mContentView.findViewById(R.id.contribution);
        iv_land_report = mContentView.findViewById(R.id.iv_land_report);
        gift = mContentView.findViewById(R.id.gift);
        portFollow = mContentView.findViewById(R.id.tv_follow_btn);
        share.setOnClickListener(v -> {
            try {
                // From API 23 on, storage access is a runtime permission. If
                // WRITE_EXTERNAL_STORAGE is not yet granted, the tap only raises the request with
                // code 123 and no share window opens on this tap. Exceptions from the whole block
                // are caught and printed.
                if (Build.VERSION.SDK_INT >= 23) {
                    int REQUEST_PERMISSION_CODE = 123;
                    String[] permissions = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE};
                    int checkCallPhonePermission = ActivityCompat.checkSelfPermission(mOwner, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mOwner, permissions, REQUEST_PERMISSION_CODE);
                    } else {
                        sendShare("vertical");
                    }
                } else {
                    // Below API 23 the permission is granted at install time, so the share window
                    // opens directly.
                    sendShare("vertical");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        contribution.setOnClickListener(v -> {
            ContributionReportManager.getInstance().ContributionShow(mCurrentChannel);
        });
        iv_land_report.setOnClickListener(v -> {
            ReportManager.getInstance().reportShow(mOwner, "主播", mCurrentChannel.uname, mCurrentChannel.id);
        });
        // GiftManager is a singleton. Its listener is replaced on every tap, so its callbacks
        // refer to this proxy. The giftManager field is first set here, which is why sendGift
        // null-checks it.
        gift.setOnClickListener(v -> {
            giftManager = GiftManager.getInstance();
            giftManager.setOnButtonClickListener(new GiftManager.OnButtonClickListener() {
                @Override
                public void onChargeCoins() {
                    CoinDialogManager.getInstance().coinDialogShow(mOwner);
                }

                @Override
                public void onChargeVip() {

                }

                // Sending a gift or bag item needs a login. Without one, the login screen opens
                // and the send is dropped.
                @Override
                public void onSendGift(GiftChannel giftChannel, int number) {
                    if (AccountManager.getInstance().isLogin()) {
                        sendGift(giftChannel, number);
                    } else {
                        AppUtils.startActivity(mOwner, LoginActivity.class);
                    }
                }

                @Override
                public void onSendBag(UserBagResponse.UserBagItem userBagItem, int number) {
                    if (AccountManager.getInstance().isLogin()) {
                        sendBag(userBagItem, number);
                    } else {
                        AppUtils.startActivity(mOwner, LoginActivity.class);
                    }

                }

                @Override
                public void onDismiss() {

                }
            });
            giftManager.showGiftPop(mOwner, 1, mCurrentChannel);
        });
        // isFastClick filters quick repeat taps, so a burst of taps does not send a second follow
        // or unfollow request.
        portFollow.setOnClickListener(v -> {
            if (BasicToolUtil.isFastClick()) {
                return;
            }
            getFollowState();
        });
        printLog("initChatRoomViews() mCurrentChannel.uname = " + mCurrentChannel.uname);
        printLog("initChatRoomViews() mCurrentChannel.score = " + mCurrentChannel.score);
        printLog("initChatRoomViews() mCurrentChannel.onlineNumber = " + mCurrentChannel.onlineNumber);
        printLog("initChatRoomViews() mCurrentChannel.avatarUrl = " + mCurrentChannel.avatarUrl);
        tv_anchor_name.setText(mCurrentChannel.uname);
        // An empty or null score or online count is shown as "0" rather than left blank.
        // refreshOnline applies the same rule.
        if (!TextUtils.isEmpty(mCurrentChannel.score)) {
            tv_port_score.setText(mCurrentChannel.score);
        } else {
            tv_port_score.setText("0");
        }
        if (!TextUtils.isEmpty(mCurrentChannel.onlineNumber)) {
            tv_online_number.setText(mCurrentChannel.onlineNumber);
        } else {
            tv_online_number.setText("0");
        }
        loadAnchorAvatarUrl(mCurrentChannel.avatarUrl);
        rl_p_send_chat.setOnClickListener(v -> {
            showDanmakuEdit();
        });
        // The adapter is given the same chatsList instance that updateChatsData appends to. On the
        // still-empty list, size() - 1 is -1.
        rva = new RecyclerChatListAdapter(mOwner);
        rva.setPortraitScreen(true);
        chat_content_list.setLayoutManager(new LinearLayoutManager(mOwner));
        // The fade decoration is attached before the adapter and draws over whatever rows the list
        // holds.
        doTopGradualEffect();
        chat_content_list.setAdapter(rva);
        rva.setChatList(chatsList);
        chat_content_list.scrollToPosition(chatsList.size() - 1);
        chat_content_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll up (dy < 0) stops auto-follow. Any other scroll that leaves the list
                // unable to scroll further down hides the new-message tip and turns auto-follow
                // back on. Example: the user drags up and dy is -40, so canScroll becomes false
                // and later messages show the tip instead of jumping.
                if (dy < 0 && canScroll) {
                    canScroll = false;
                } else {
                    if (!recyclerView.canScrollVertically(1)) {
                        hideOrShowNewChatTips(false);
                    }
                }
            }
        });
        ivPPlayerStart = mContentView.findViewById(R.id.p_portrait_start_play);
        ivPPlayerRefresh = mContentView.findViewById(R.id.p_portrait_refresh);
        iv_broadcast_end = mContentView.findViewById(R.id.iv_broadcast_end);
        // Play/pause and refresh clicks go straight to the activity as its View.OnClickListener.
        // setPlayState and setPauseState only swap this button's icon.
        ivPPlayerStart.setOnClickListener(mOwner);
        ivPPlayerRefresh.setOnClickListener(mOwner);
        iv_broadcast_end.setOnClickListener(v -> {
            mOwner.onBackPressed();
        });
        tv_vm_quality = mContentView.findViewById(R.id.tv_vm_quality);
        // Both the current-quality label and the option panel itself toggle the panel's
        // visibility.
        tv_vm_quality.setOnClickListener(v -> changeVmQualityView());
        ll_vm_quality = mContentView.findViewById(R.id.ll_vm_quality);
        ll_vm_quality.setOnClickListener(v -> changeVmQualityView());
        tv_smooth_vm = mContentView.findViewById(R.id.tv_smooth_vm);
        // Each option first marks itself selected and closes the panel. It then passes the view to
        // the activity's onClick so the activity can act on the chosen option.
        tv_smooth_vm.setOnClickListener(v -> {
            setQualityInit(1);
            changeVmQualityView();
            mOwner.onClick(v);
        });
        tv_medium_vm = mContentView.findViewById(R.id.tv_medium_vm);
        tv_medium_vm.setOnClickListener(v -> {
            setQualityInit(2);
            changeVmQualityView();
            mOwner.onClick(v);
        });
        tv_high_vm = mContentView.findViewById(R.id.tv_high_vm);
        tv_high_vm.setOnClickListener(v -> {
            setQualityInit(3);
            changeVmQualityView();
            mOwner.onClick(v);
        });
        ll_LiveAdvert = mContentView.findViewById(R.id.ll_LiveAdvert);
        liveAdvertBanner = mContentView.findViewById(R.id.img_coin_game);
        ll_dian_hint = mContentView.findViewById(R.id.ll_dian_hint);
        rl_red_packet = mContentView.findViewById(R.id.rl_red_packet);
        tv_red_packet_number = mContentView.findViewById(R.id.tv_red_packet_number);
        // NoDoubleClickListener filters repeat taps. Status "2" makes getRedPacketList open the
        // first packet immediately when the list is non-empty.
        rl_red_packet.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (AccountManager.getInstance().isLogin()) {
                    getRedPacketList("2");
                } else {
                    showNormalDialog();
                }
            }
        });
        p_player_coin = mContentView.findViewById(R.id.p_player_coin);
        p_player_shielding = mContentView.findViewById(R.id.p_player_shielding);
        p_player_cardiac_gift = mContentView.findViewById(R.id.p_player_cardiac_gift);
        p_bubbling = mContentView.findViewById(R.id.p_bubbling);
        p_bubbling.setDefaultDrawableList();
        // If the heart gift's channel has not been loaded yet, this tap only starts getData(null)
        // and returns, so a later tap does the send. A successful send adds five bubbles, provided
        // the bubbling view is visible.
        p_player_cardiac_gift.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (GiftManager.getInstance().getHeartGiftChannel() == null) {
                    GiftManager.getInstance().getData(null);
                    return;
                }
                GiftManager.getInstance().sendHeartGift(GiftManager.getInstance().getHeartGiftChannel(), mCurrentChannel.id, new GiftManager.OnGiftSendHeartListener() {
                    @Override
                    public void onSendHeartCallBack(boolean isSendSuccess) {
                        if (isSendSuccess) {
                            showPBubbling(5);
                        }
                    }
                });
            }
        });
        p_player_coin.setOnClickListener(v -> {
            CoinDialogManager.getInstance().coinDialogShow(mOwner);
        });
        // The shielding icon mirrors ShieldingBarrageManager's stored state at start and is
        // updated from the popup's callback.
        if (ShieldingBarrageManager.getInstance().isShieldingBarrage()) {
            p_player_shielding.setImageResource(R.drawable.icon_shielding);
        } else {
            p_player_shielding.setImageResource(R.drawable.icon_shielding_no);
        }
        // Grows the shielding button's hit area by 20 px on each side through its parent's
        // TouchDelegate.
        expandTouchArea(p_player_shielding, 20);
        p_player_shielding.setOnClickListener(v -> {
            ShieldingBarrageManager.getInstance().showPopupWindow(mOwner, p_player_shielding, new ShieldingBarrageManager.OnUpdateDataListener() {
                @Override
                public void onUpdateData(boolean isShielding) {
                    if (isShielding) {
                        p_player_shielding.setImageResource(R.drawable.icon_shielding);
                    } else {
                        p_player_shielding.setImageResource(R.drawable.icon_shielding_no);
                    }
                }
            });
        });
        onlineUserListView = mContentView.findViewById(R.id.rcv_chat_user);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mOwner, LinearLayoutManager.HORIZONTAL, false);
        onlineUserListView.setLayoutManager(linearLayoutManager);
        onlineUserListAdapter = new OnlineUserListAdapter();
        onlineUserListView.setAdapter(onlineUserListAdapter);
        // Tapping any online-user avatar opens the contribution rank list; the position is only
        // logged. The proxy's view is added to rank_list here and removed in hideBankList, so each
        // open pairs with one close. contributionViewProxy is created a few lines below, before
        // any tap can arrive.
        onlineUserListAdapter.setOnItemClickListener(position -> {
            printLog("onlineUserListAdapter.setOnItemClickListener() position = " + position);
            if (contributionViewProxy.getContentView() != null) {
                contributionViewProxy.getNameListData();
                rank_list.addView(contributionViewProxy.getContentView());
                showBankList();
            }
        });
        rank_list = mContentView.findViewById(R.id.rank_list);
        contributionViewProxy = new ContributionViewProxy(mCurrentChannel, rank_list);

    }

    /**
     * Highlights one of the three quality options (1, 2 or 3) with the blue colour and stroke
     * background. The other two are reset to white with no background, and tv_vm_quality shows the
     * chosen label. Any other value leaves all four views unchanged.
     */
    public void setQualityInit(int quality) {
        switch (quality) {
            case 1:
                tv_vm_quality.setText("流畅");
                tv_smooth_vm.setTextColor(mOwner.getResources().getColor(R.color.main_blue_color));
                tv_smooth_vm.setBackgroundResource(R.drawable.bg_blue_stroke);
                tv_medium_vm.setTextColor(mOwner.getResources().getColor(R.color.white));
                // Background resource 0 removes the stroke drawable from the option that is not
                // selected.
                tv_medium_vm.setBackgroundResource(0);
                tv_high_vm.setTextColor(mOwner.getResources().getColor(R.color.white));
                tv_high_vm.setBackgroundResource(0);
                break;
            case 2:
                tv_vm_quality.setText("标清");
                tv_medium_vm.setTextColor(mOwner.getResources().getColor(R.color.main_blue_color));
                tv_medium_vm.setBackgroundResource(R.drawable.bg_blue_stroke);
                tv_high_vm.setTextColor(mOwner.getResources().getColor(R.color.white));
                tv_high_vm.setBackgroundResource(0);
                tv_smooth_vm.setTextColor(mOwner.getResources().getColor(R.color.white));
                tv_smooth_vm.setBackgroundResource(0);
                break;
            case 3:
                tv_vm_quality.setText("高清");
                tv_high_vm.setTextColor(mOwner.getResources().getColor(R.color.main_blue_color));
                tv_high_vm.setBackgroundResource(R.drawable.bg_blue_stroke);
                tv_smooth_vm.setTextColor(mOwner.getResources().getColor(R.color.white));
                tv_smooth_vm.setBackgroundResource(0);
                tv_medium_vm.setTextColor(mOwner.getResources().getColor(R.color.white));
                tv_medium_vm.setBackgroundResource(0);
                break;
        }
    }

    /**
     * Toggles the quality option panel between visible and gone.
     */
    public void changeVmQualityView() {
        if (ll_vm_quality.getVisibility() == View.VISIBLE) {
            ll_vm_quality.setVisibility(View.GONE);
        } else {
            ll_vm_quality.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sharing needs a login; without one the login prompt is shown. The type argument is passed to
     * ShareDialog together with the channel id and the launcher icon.
     */
    private void sendShare(String type) {
        if (!AccountManager.getInstance().isLogin()) {
            showNormalDialog();
            return;
        }
        ShareDialog.showShareWindow(mOwner, mCurrentChannel.id, R.mipmap.ic_laun, type, new ShareDialog.OnShareButtonClickListener() {
            @Override
            public void onShareSuccess(int flag) {
            }

            @Override
            public void onShareButtonClick(int flag) {
            }
        });

    }

    /**
     * Builds a new bottom dialog on every call, showing the anchor's name, id, score, category,
     * notice and a follow button. The follow views are stored in the add, tv and follow fields so
     * getFollowState can restyle them when a request finishes.
     */
    private void showAnchorInformation() {
        Dialog dialog = new Dialog(mOwner, R.style.BottomDialogStyle);
        View view;
        view = View.inflate(mOwner, R.layout.layout_anchor_information, null);
        TextView anchorFollow = view.findViewById(R.id.anchor_follow);
        TextView anchorName = view.findViewById(R.id.anchor_name);
        TextView anchorId = view.findViewById(R.id.anchor_id);
        TextView anchorPopularity = view.findViewById(R.id.anchor_popularity);
        TextView anchorClassification = view.findViewById(R.id.anchor_classification);
        TextView anchorNotice = view.findViewById(R.id.anchor_notice);
        add = view.findViewById(R.id.add_follow);
        tv = view.findViewById(R.id.tv_follow);
        follow = view.findViewById(R.id.anchor_follow_ll);
        anchorClassification.setText("直播分类：" + mCurrentChannel.typeName);
        // The popularity text and the follower text both show mCurrentChannel.score.
        anchorPopularity.setText(mCurrentChannel.score);
        anchorFollow.setText(mCurrentChannel.score);
        CircleImageView anchorHead = view.findViewById(R.id.anchor_head);
        ImageLoader.loadNetImage(mOwner, mCurrentChannel.avatarUrl,
                R.drawable.ic_default_head, R.drawable.ic_default_head,
                anchorHead);
        anchorName.setText(mCurrentChannel.uname);
        anchorId.setText("Uid:" + mCurrentChannel.id);
        // A null notice shows the placeholder text. An empty string is still shown after the
        // prefix.
        if (mCurrentChannel.notice != null) {
            anchorNotice.setText("直播公告：" + mCurrentChannel.notice);
        } else {
            anchorNotice.setText("主播还没有设置公告哦");
        }
        // The button's look follows isFollow at the moment the dialog opens.
        if (isFollow) {
            add.setVisibility(View.GONE);
            tv.setText(SoftApplication.mContext.getString(R.string.followed));
            tv.setTextColor(mOwner.getResources().getColor(R.color.gray_hint_c3));
            follow.setBackgroundResource(R.drawable.share_cancel);
        } else {
            add.setVisibility(View.VISIBLE);
            tv.setText(SoftApplication.mContext.getString(R.string.follow));
            follow.setBackgroundResource(R.drawable.login_button_click);
            tv.setTextColor(mOwner.getResources().getColor(R.color.white));
            add.setVisibility(View.VISIBLE);
        }
        follow.setOnClickListener(v -> {
            getFollowState();
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Resources solidResources = mOwner.getResources();
        DisplayMetrics dm = solidResources.getDisplayMetrics();
        // Minimum height is 23% of the screen height. For example, 1920 px gives (int) 441.6 = 441
        // px. The window is full width, wraps its content and sits at the bottom.
        view.setMinimumHeight((int) (dm.heightPixels * 0.23f));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = dm.widthPixels;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(p);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.show();
    }

    /**
     * Toggles the follow on the server. With a stored token it calls addAnchor when not following
     * and cancelAnchor when following; otherwise it opens the login screen. The local flag, the
     * overlay button and, if the dialog has been built, its follow views change only on code 0.
     * The server's message is toasted in either case.
     */
    private void getFollowState() {
        if (!SharedPreferenceUtils.getInstance().getToken().isEmpty()) {
            if (!isFollow) {
                AccountManager.getInstance().addAnchor(mCurrentChannel.id, (code, msg) -> {
                    if (code == 0) {
                        hidePortFollow();
                        isFollow = true;
                        if (add != null && tv != null && follow != null) {
                            add.setVisibility(View.GONE);
                            tv.setText(SoftApplication.mContext.getString(R.string.followed));
                            tv.setTextColor(mOwner.getResources().getColor(R.color.gray_hint_c3));
                            follow.setBackgroundResource(R.drawable.share_cancel);
                        }
                    }
                    ToastUtil.showShort(mOwner, msg);
                });
            } else {
                AccountManager.getInstance().cancelAnchor(mCurrentChannel.id, (code, msg) -> {
                    if (code == 0) {
                        showPortFollow();
                        isFollow = false;
                        if (add != null && tv != null && follow != null) {
                            add.setVisibility(View.VISIBLE);
                            tv.setText(SoftApplication.mContext.getString(R.string.follow));
                            follow.setBackgroundResource(R.drawable.login_button_click);
                            tv.setTextColor(mOwner.getResources().getColor(R.color.white));
                            add.setVisibility(View.VISIBLE);
                        }
                    }
                    ToastUtil.showShort(mOwner, msg);
                });
            }
        } else {
            mOwner.openActivity(LoginActivity.class);
        }

    }

    /**
     * Posts a gift send for the current anchor, with the count sent as a string. On code 0 with
     * data, the returned coin and diamond balances are pushed back into the gift panel. Code 1001
     * opens a confirm dialog. Any other code toasts the server message, and a null reply or a
     * failed request toasts a fixed failure text.
     */
    final void sendGift(GiftChannel channel, int number) {
        ProRequest
                .get()
                .setUrl(RequestApi.getUrl("/v1/live/gift/sendGift"))
                .addParam("from", "0")
                .addParam("giftId", channel.id)
                .addParam("number", String.valueOf(number))
                .addParam("receiveUid", mCurrentChannel.id)
                .build()
                .postAsync(new ICallback<GiftResultResponse>() {
                    @Override
                    public void onSuccess(GiftResultResponse response) {
                        printLog("sendGift() onSuccess()");
                        if (null != response) {
                            if (response.code == 0 && response.data != null) {
                                if (giftManager != null) {
                                    giftManager.setRice(response.data.coin);
                                    giftManager.setDiamond(response.data.diamond);
                                }
                            } else if (response.code == 1001) {
                                AlertDialogUtils alertDialogUtils = AlertDialogUtils.getInstance();
                                AlertDialogUtils.showConfirmDialog(mOwner, "提示", "余额不足", "recharge");
                                alertDialogUtils.setOnButtonClickListener(new AlertDialogUtils.OnButtonClickListener() {
                                    @Override
                                    public void onPositiveButtonClick() {
                                    }

                                    @Override
                                    public void onNegativeButtonClick() {
                                    }
                                });
                            } else {
                                ToastUtil.showLong(mOwner, response.msg);
                            }
                        } else {
                            ToastUtil.showLong(mOwner, "礼物赠送失败");
                        }
                    }

                    @Override
                    public void onFail(int errCode, String error) {
                        printLog("sendGift() errorCode = " + errCode + ", errorMsg = " + error);
                        ToastUtil.showLong(mOwner, "礼物赠送失败");
                    }
                });
    }

    /**
     * Uses an item from the user's bag as a gift to the current anchor. Unlike sendGift, it does
     * not update the balances in the gift panel. Code 0 with data toasts a success text, any other
     * code toasts the server message, and a null reply or failure toasts a fixed text.
     */
    final void sendBag(UserBagResponse.UserBagItem item, int number) {
        ProRequest
                .get()
                .setUrl(RequestApi.getUrl("/v1/user/bag/useItem"))
                .addParam("platform", "1")
                .addParam("giftId", item.itemId)
                .addParam("number", String.valueOf(number))
                .addParam("receiveUid", mCurrentChannel.id)
                .build()
                .postAsync(new ICallback<GiftResultResponse>() {
                               @Override
                               public void onSuccess(GiftResultResponse response) {
                                   printLog("sendBag() onSuccess()");
                                   if (null != response) {
                                       if (response.code == 0 && response.data != null) {
                                           ToastUtil.showLong(mOwner, "背包赠送成功");
                                       } else {
                                           ToastUtil.showLong(mOwner, response.msg);
                                       }
                                   } else {
                                       ToastUtil.showLong(mOwner, "背包赠送失败");
                                   }
                               }

                               @Override
                               public void onFail(int errCode, String error) {
                                   printLog("sendBag() errorCode = " + errCode + ", errorMsg = " + error);
                                   ToastUtil.showLong(mOwner, "背包赠送失败");
                               }
                           }

                );
    }

    /**
     * Fades the top of the chat list. onDraw opens an offscreen layer before the rows are drawn.
     * onDrawOver then draws a vertical gradient with DST_IN, so existing pixels keep only the
     * gradient's alpha, and restores the layer to composite it. The gradient runs from transparent
     * at y = 0 to opaque at y = 100 and is clamped, so rows 100 to 200 of the rect stay fully
     * visible and nothing below 200 is touched.
     */
    public void doTopGradualEffect() {
        // Returns early if the list view has not been bound yet, so it must run after the
        // findViewById for chat_content_list.
        if (chat_content_list == null) return;
        mPaint = new Paint();
        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        linearGradient = new LinearGradient(0, 0, 0, 100,
                new int[]{Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP);
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                mPaint.setXfermode(xfermode);
                mPaint.setShader(linearGradient);
                c.drawRect(0, 0, parent.getRight(), 200, mPaint);
                mPaint.setXfermode(null);
                // restoreToCount relies on the layerId saved by this frame's onDraw, so the two
                // callbacks have to stay paired.
                c.restoreToCount(layerId);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // Everything the rows draw after this call goes into an offscreen layer the size
                // of the list.
                layerId = c.saveLayer(0, 0, parent.getMeasuredWidth(), parent.getMeasuredHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets 10 px of left, right and bottom spacing. Only adapter position 0
                // also gets 10 px on top, so the gap between rows stays 10 px rather than 20.
                outRect.left = 10;
                outRect.right = 10;
                outRect.bottom = 10;
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = 10;
                }
            }
        };
        chat_content_list.addItemDecoration(decoration);
    }

    /**
     * Showing the new-message tip turns auto-follow off, and hiding it turns auto-follow back on.
     */
    public void hideOrShowNewChatTips(boolean hasNew) {
        if (!hasNew) {
            p_player_chat_has_new.setVisibility(View.GONE);
            canScroll = true;
        } else {
            p_player_chat_has_new.setVisibility(View.VISIBLE);
            canScroll = false;
        }
    }

    /**
     * Appends one entry and hands the same list to the adapter again; nothing in this class
     * removes entries. With auto-follow on, the list jumps to the last row; otherwise the
     * new-message tip is shown.
     */
    public void updateChatsData(ChatContent mChat) {
        chatsList.add(mChat);
        rva.setChatList(chatsList);
        if (canScroll) {
            chat_content_list.scrollToPosition(chatsList.size() - 1);
        } else {
            hideOrShowNewChatTips(true);
        }
    }

    /**
     * Sets up the combo-gift area, passing 3 to GiftControl's layout setup with hide mode off.
     * addChatGiftView and clearChatGiftView depend on the giftControl created here.
     */
    public void initGiftAnimateView() {
        giftParent = (LinearLayout) mContentView.findViewById(R.id.ll_p_gift_animate);
        giftControl = new GiftControl(mOwner);
        giftControl.setGiftLayout(giftParent, 3).setHideMode(false);
    }

    /**
     * Turns a gift chat message into a GiftModel for the combo area. The attrs data map is
     * converted to ChatGift, whose number is a numeric string parsed with Integer.valueOf. A unit
     * fee over 100000 gives a duration of 120000. Otherwise, totals strictly between 10000 and
     * 50000 with fewer than 10 units give 60000, totals over 50000 with fewer than 10 units give
     * 90000, and everything else gets totalFee + 20000.
     */
    public void addChatGiftView(ChatContent mGiftContent) {
        ChatGift gift = MapUtil.convertToBean(mGiftContent.attrs.data, ChatGift.class);
        ChatUser user = mGiftContent.attrs.user;
        GiftModel model = new GiftModel();
        model.setGiftName(gift.name)
                .setGiftCount(Integer.valueOf(gift.number))
                .setGiftPic(gift.picture)
                .setSendUserId(user.id)
                .setSendUserName(user.uname)
                .setSendUserPic(user.avatarUrl)
                .setSendGiftTime(System.currentTimeMillis())
                .setCurrentStart(true);
        model.setHitCombo(0);
        int giftTotalFee = gift.totalFee;
        // This is integer division. A totalFee of 300000 for number "3" gives 100000, which is not
        // above 100000, so that gift takes the 90000 branch. A total of exactly 50000 with fewer
        // than 10 units matches neither middle branch and gets 70000.
        int giftSingleFee = gift.totalFee / Integer.valueOf(gift.number);
        int giftNumber = Integer.valueOf(gift.number);
        if (giftSingleFee > 100000) {
            model.setDuration(120000);
        } else if (giftTotalFee > 10000 && giftTotalFee < 50000 && giftNumber < 10) {
            model.setDuration(60000);
        } else if (gift.totalFee > 50000 && giftNumber < 10) {
            model.setDuration(90000);
        } else {
            model.setDuration(gift.totalFee + 20000);
        }
        // Up to 100 units with a unit fee of at least 1000 sets jump combo 0. Otherwise the combo
        // jumps to the full count; for example, 20 units at fee 20 jump to 20.
        if (giftNumber <= 100 && giftSingleFee >= 1000) {
            model.setJumpCombo(0);
        } else {
            model.setJumpCombo(Integer.valueOf(gift.number));
        }
        // A new CustormAnim is installed before each gift is loaded.
        CustormAnim anim = new CustormAnim();
        giftControl.setCustormAnim(anim);
        giftControl.loadGift(model);

    }

    /**
     * Does nothing if giftControl was never created; otherwise it clears every queued and shown
     * combo gift.
     */
    public void clearChatGiftView() {
        if (giftControl != null) {
            giftControl.cleanAll();
        }
    }

    /**
     * Replaces the stored channel and redraws the header with the same empty-to-"0" rule used at
     * start; null input is ignored. Click handlers read mCurrentChannel when tapped, so they use
     * the new value. mRoomId, the runway helper and contributionViewProxy keep the values they
     * were built with.
     */
    public void refreshOnline(PlayChannel playChannel) {
        if (playChannel == null) return;
        mCurrentChannel = playChannel;
        printLog("refreshOnline() mCurrentChannel.uname = " + mCurrentChannel.uname);
        printLog("refreshOnline() mCurrentChannel.score = " + mCurrentChannel.score);
        printLog("refreshOnline() mCurrentChannel.onlineNumber = " + mCurrentChannel.onlineNumber);
        printLog("refreshOnline() mCurrentChannel.avatarUrl = " + mCurrentChannel.avatarUrl);
        tv_anchor_name.setText(mCurrentChannel.uname);
        if (!TextUtils.isEmpty(mCurrentChannel.score)) {
            tv_port_score.setText(mCurrentChannel.score);
        } else {
            tv_port_score.setText("0");
        }
        if (!TextUtils.isEmpty(mCurrentChannel.onlineNumber)) {
            tv_online_number.setText(mCurrentChannel.onlineNumber);
        } else {
            tv_online_number.setText("0");
        }
        loadAnchorAvatarUrl(mCurrentChannel.avatarUrl);
    }

    /**
     * Opens the chat input as a bottom popup with the soft keyboard; without a login, only the
     * login prompt shows. Each call inflates a new bar, so p_player_edit_text and p_player_send
     * refer to the latest popup. The IME send/done action and the send button share one gate:
     * logged in and not muted, at least 2000 ms since the last send, and a bound phone. A user
     * without a bound phone is sent to BindingPhoneActivity instead.
     */
    public void showDanmakuEdit() {
        if (!AccountManager.getInstance().isLogin()) {
            showNormalDialog();
            return;
        }
        View contentView = mOwner.getLayoutInflater().inflate(R.layout.port_player_bottom_bar, null, false);
        imm = (InputMethodManager) mOwner.getSystemService(Service.INPUT_METHOD_SERVICE);
        p_player_edit_text = contentView.findViewById(R.id.p_player_edit_text);
        p_player_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled and switched to its active icon only while there is
                // text.
                if (s.toString().length() > 0) {
                    p_player_send.setImageResource(R.drawable.icon_send_yes);
                    p_player_send.setClickable(true);
                } else {
                    p_player_send.setImageResource(R.drawable.icon_send_msg);
                    p_player_send.setClickable(false);
                }
                // Text over the limit gets a toast and is cut to its first 50 characters, with the
                // cursor at the end. For example, pasting 60 characters makes setText re-enter
                // this watcher with length 50, which passes both checks.
                if (s.toString().length() > danmaku_maxLenght) {
                    ToastUtil.showLong(mOwner, "主人，圣人有云:少说点话能交好运(限制50个字符)");
                    p_player_edit_text.setText(s.toString().subSequence(0, 50));
                    p_player_edit_text.setSelection(50);
                }
            }
        });
        p_player_edit_text.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                if (AccountManager.getInstance().isLogin() && !isCantSpeak) {
                    // Within 2000 ms of the previous send, for example 1500 ms later, the action
                    // only hides the keyboard and nothing is sent.
                    if ((System.currentTimeMillis() - sendMsgTime) < 2000) {
                        hideSoftKeyboard();
                        return false;
                    }
                    // A user without a bound phone is sent to phone binding from the top activity
                    // instead of sending.
                    if (!isbindMobile) {
                        AppUtils.startActivity(ActivityUtils.getTopActivity(), BindingPhoneActivity.class);
                    } else {
                        sendDanmaku();
                    }

                } else {
                    pushListviewUpWhileKeyBoardBack();
                    hideSoftKeyboard();
                    showNormalDialog();
                }
            }
            // Returning false leaves the editor action to the default handling.
            return false;
        });
        p_player_send = contentView.findViewById(R.id.p_player_send);
        p_player_send.setOnClickListener(v -> {
            if (AccountManager.getInstance().isLogin() && !isCantSpeak) {
                if ((System.currentTimeMillis() - sendMsgTime) < 2000) {
                    hideSoftKeyboard();
                    return;
                }
                if (!isbindMobile) {
                    AppUtils.startActivity(ActivityUtils.getTopActivity(), BindingPhoneActivity.class);
                } else {
                    sendDanmaku();
                }
            } else {
                pushListviewUpWhileKeyBoardBack();
                hideSoftKeyboard();
                showNormalDialog();
            }

        });
        // The popup is focusable so the EditText receives input. A non-null background with
        // outside touch enabled lets a tap outside dismiss it, and the dismiss listener restores
        // the slid-out views.
        editWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        editWindow.setOutsideTouchable(true);
        editWindow.setBackgroundDrawable(new BitmapDrawable());
        editWindow.setAnimationStyle(R.style.underPopUpWindowAnim);

        // ADJUST_RESIZE together with INPUT_METHOD_NEEDED keeps the bar above the keyboard.
        editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        editWindow.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
        editWindow.setOnDismissListener(() -> {
            pushListviewUpWhileKeyBoardBack();
            hideSoftKeyboard();
        });
        p_player_edit_text.requestFocus();
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden. After that, the header
        // views are slid out of the way.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        pushListviewUpWhileKeyBoardPoP();
        // For a muted user, the field is made unfocusable and filled with the unmute time. That
        // text also enables the send button through the watcher, but isCantSpeak still blocks the
        // send.
        if (isCantSpeak) {
            forBidEditStatus(forbidEndTime);
        }
    }

    public void setPlayState() {
        ivPPlayerStart.setImageResource(R.mipmap.icon_player_pause);
    }

    public void setPauseState() {
        ivPPlayerStart.setImageResource(R.mipmap.icon_player_start);
    }

    /**
     * Rejects blank input with a toast. Otherwise it reads the text, clears the field, and posts
     * the text as message 0 to mHandler, which dismisses the popup and sends it. It then records
     * sendMsgTime for the 2000 ms gate.
     */
    public void sendDanmaku() {
        if (StringUtil.isNotNull(p_player_edit_text.getEditableText().toString())) {
            if (AccountManager.getInstance().isLogin()) {
                String msgContent = p_player_edit_text.getText().toString();
                p_player_edit_text.setText("");
                Message sendMsg = new Message();
                sendMsg.what = 0;
                sendMsg.obj = msgContent;
                mHandler.sendMessage(sendMsg);
                sendMsgTime = System.currentTimeMillis();
            } else {
                pushListviewUpWhileKeyBoardBack();
                hideSoftKeyboard();
            }
        } else {
            ToastUtil.showLong(mOwner, "请输入内容");
        }
    }

    /**
     * Acts only while isCantSpeak is set, and on the latest edit field, which exists once
     * showDanmakuEdit has run. The end time is formatted by StringUtil.stampToDate into the
     * field's text.
     */
    public void forBidEditStatus(long end) {
        if (isCantSpeak) {
            p_player_edit_text.setFocusable(false);
            p_player_edit_text.setText("于" + StringUtil.stampToDate(end) + "解除禁言");
        }
    }

    /**
     * Dismisses the current popup if one was ever created; its dismiss listener then restores the
     * header.
     */
    public void hideEditor() {
        if (editWindow != null) {
            editWindow.dismiss();
        }
    }

    /**
     * Does nothing until showDanmakuEdit has fetched imm. It does not call the input method
     * manager; it sets the activity window's soft input mode to always hidden.
     */
    private void hideSoftKeyboard() {
        if (imm != null) {
            mOwner.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * While typing, slides the anchor info left and the close button right, and hides the online
     * users, the online count and the end button. isListPop turns repeat calls into no-ops until
     * the Back variant runs.
     */
    public void pushListviewUpWhileKeyBoardPoP() {
        if (!isListPop) {
            isListPop = true;
            AnchorMsgGetOutOfWindow();
            ShutDownBtnGetOutOfWindow();
            hideOnlineUserListView();
            tv_online_number.setVisibility(View.GONE);
            iv_broadcast_end.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses the pop unconditionally: it clears isListPop, animates both views back from their
     * stored offsets and shows the hidden views again. Several paths call it, including the
     * popup's dismiss listener and the blocked-send branches.
     */
    public void pushListviewUpWhileKeyBoardBack() {
        isListPop = false;
        AnchorMsgGetBackIntoWindow();
        ShutDownBtnGetBackIntoWindow();
        showOnlineUserListView();
        tv_online_number.setVisibility(View.VISIBLE);
        iv_broadcast_end.setVisibility(View.VISIBLE);
    }

    /**
     * The distance is the info block's current width plus mOwner.dip2px(mOwner, 15). For example,
     * a width of 300 px and a dip2px result of 30 give 330 px, stored in anchorMoveDist. The
     * animation takes 200 ms.
     */
    private void AnchorMsgGetOutOfWindow() {
        ObjectAnimator animator;
        if (mOwner != null) {
            int anchorMsgWidth = ll_info.getWidth();
            anchorMsgWidth += mOwner.dip2px(mOwner, 15);
            anchorMoveDist = anchorMsgWidth;
            animator = ObjectAnimator.ofFloat(ll_info, "translationX", new float[]{0.0F, -anchorMsgWidth});
        } else {
            animator = ObjectAnimator.ofFloat(ll_info, "translationX", new float[]{0.0F, -700});
        }
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Slides back from -anchorMoveDist to 0 over 300 ms. If no slide-out has run yet,
     * anchorMoveDist is 0 and the view stays where it is.
     */
    private void AnchorMsgGetBackIntoWindow() {
        ObjectAnimator animator;
        if (mOwner != null) {
            animator = ObjectAnimator.ofFloat(ll_info, "translationX", new float[]{-anchorMoveDist, 0.0F});
        } else {
            animator = ObjectAnimator.ofFloat(ll_info, "translationX", new float[]{-700, 0.0F});
        }
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Moves the close button 150 px to the right over 300 ms; ShutDownBtnGetBackIntoWindow brings
     * it back from 150 to 0.
     */
    private void ShutDownBtnGetOutOfWindow() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_port_close, "translationX", new float[]{0.0F, 150});
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    private void ShutDownBtnGetBackIntoWindow() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_port_close, "translationX", new float[]{150, 0.0F});
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Root of the overlay, inflated without a parent, for the activity to attach.
     */
    public View getContentView() {
        return mContentView;
    }

    /**
     * Copies the room reply into the fields that gate sending and following. These are the role
     * (also passed to the chat adapter with the channel id), the follow state, the mute flag and
     * end time, and the phone binding. It needs rva and portFollow, which initChatRoomViews
     * creates.
     */
    public void initEnterRoomInfo() {
        mRole = enterRoomBean.role;
        rva.setMyRole(mRole, mCurrentChannel.id, 0);
        isFollow = enterRoomBean.follow;
        isCantSpeak = enterRoomBean.forbid;
        forbidEndTime = enterRoomBean.forbidEndTime;
        isbindMobile = enterRoomBean.bindMobile;
        printLog("enterRoom() onSuccess() isFollow = " + isFollow);
        togglePortFollow(isFollow);
    }

    /**
     * Opens the AVIM client with the client id from enterRoomBean.black. On success, it fetches
     * the conversation for mRoomId and posts message 2 so MyChatHandler joins it; an empty room id
     * skips the join, and a failed open is only logged. The message handler is registered for
     * AVIMMessage.class right away, whatever the open result, and destroy unregisters it.
     */
    public void joinChatRoom() {
        CommonConfig.instance().getMacAddress();
        lcUid = enterRoomBean.black.clientId;
        printLog("roomClientId: " + lcUid);
        chatUser = AVIMClient.getInstance(lcUid);
        chatUser.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                printLog("登录回调-1:" + e);
                if (e == null) {
                    printLog("登录成功");
                    if (StringUtil.isNotNull(mRoomId)) {
                        conv = avimClient.getConversation(mRoomId);
                        mHandler.sendEmptyMessage(2);
                    }
                } else {
                    printLog("登录失败" + e.getLocalizedMessage() + e.getAppCode());
                }
            }
        });
        AVIMMessageManager.registerMessageHandler(AVIMMessage.class, msgHandler);

    }

    /**
     * Both handlers are field initialisers, so they exist before the constructor body calls
     * joinChatRoom.
     */
    private MsgHandler msgHandler = new MsgHandler();
    private MyChatHandler mHandler = new MyChatHandler();

    /**
     * Runs chat work on the looper of the thread that created the proxy. Message 0 sends typed
     * text, 1 appends the welcome notice, 2 joins the conversation with delayed retries, and 4
     * re-runs joinChatRoom.
     */
    private class MyChatHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Builds the outgoing text message with attrs user, cid, scope 0, the sign
                    // computed from the text by SignUtils.signLcText (the same sign MsgHandler
                    // checks on incoming messages), and the black object from the room reply. The
                    // popup is dismissed before sending.
                    AVIMTextMessage msgString = new AVIMTextMessage();
                    String sendStr = msg.obj.toString();
                    editWindow.dismiss();
                    hideSoftKeyboard();
                    msgString.setText(sendStr);
                    ChatUser sender = new ChatUser();
                    sender.uname = AccountManager.getInstance().getUname();
                    sender.id = AccountManager.getInstance().getUid();
                    sender.level = AccountManager.getInstance().getLevel();
                    sender.avatarUrl = AccountManager.getInstance().getAvatarUrl();
                    sender.role = mRole;
                    Map<String, Object> attr = new HashMap<>();
                    attr.put("user", sender);
                    attr.put("cid", mCurrentChannel.id);
                    attr.put("scope", 0);
                    attr.put("sign", SignUtils.signLcText(sendStr));
                    attr.put("black", enterRoomBean.black);
                    msgString.setAttrs(attr);
                    if (conv != null) {
                        conv.sendMessage(msgString, new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {
                                if (e == null) {
                                    printLog("发送成功");
                                    // On a successful send, the user's own message is appended
                                    // locally with a user built from AccountManager. On failure,
                                    // only a toast is shown.
                                    ChatContent self = new ChatContent();
                                    ChatUser user = new ChatUser();
                                    user.uname = AccountManager.getInstance().getUname();
                                    user.id = AccountManager.getInstance().getUid();
                                    user.avatarUrl = AccountManager.getInstance().getAvatarUrl();
                                    user.level = AccountManager.getInstance().getLevel();
                                    user.role = mRole;
                                    ChatAttrs attrs = new ChatAttrs();
                                    attrs.user = user;
                                    self.attrs = attrs;
                                    self.chatContent = sendStr;
                                    updateChatsData(self);
                                } else {
                                    ToastUtil.showShort(mOwner, mOwner.getApplicationContext().getResources().getString(R.string.msg_send_failure));
                                }
                            }
                        });
                    } else {
                        // Without a conversation, the typed text is dropped and a type 1 notice is
                        // appended instead.
                        ChatContent content = new ChatContent();
                        content.chatMsgType = 1;
                        content.chatContent = "弹幕加载失败，重新进入房间试试~";
                        updateChatsData(content);
                    }
                    break;
                case 1:
                    // Type 1 welcome notice, built from a string resource with the anchor name
                    // filled in.
                    ChatContent start = new ChatContent();
                    start.chatMsgType = 1;
                    start.chatContent = SoftApplication.mContext.getString(R.string.sg_chat_content_notice, mCurrentChannel.uname);
                    updateChatsData(start);
                    break;
                case 2:
                    if (conv != null) {
                        // Join failures retry after 5000 ms while reconnectNumber lasts. Starting
                        // from 5, that allows five more attempts, about 25 s of waiting, before
                        // the failure notice is shown.
                        conv.join(new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {
                                if (e == null) {
                                    printLog("加入成功");
                                    mHandler.sendEmptyMessage(1);
                                } else {
                                    if (reconnectNumber > 0) {
                                        reconnectNumber--;
                                        mHandler.sendEmptyMessageDelayed(2, 5000);
                                    } else {
                                        ChatContent content = new ChatContent();
                                        content.chatMsgType = 1;
                                        content.chatContent = "弹幕加载失败，重新进入房间试试~";
                                        updateChatsData(content);
                                    }
                                }
                            }
                        });
                    } else {
                        // With no conversation, the client is reopened instead. A successful open
                        // resets the counter to 5 and retries the join after 500 ms. A failed open
                        // is dropped without a further retry.
                        printLog("弹幕加载失败，重新进入房间试试~");
                        if (reconnectNumber > 0) {
                            reconnectNumber--;
                            chatUser.open(new AVIMClientCallback() {
                                @Override
                                public void done(AVIMClient avimClient, AVIMException e) {
                                    if (e == null) {
                                        printLog("登录成功");
                                        reconnectNumber = 5;
                                        if (StringUtil.isNotNull(mRoomId)) {
                                            conv = avimClient.getConversation(mRoomId);
                                            mHandler.sendEmptyMessageDelayed(2, 500);
                                        }
                                    }
                                }
                            });
                        } else {
                            ChatContent content = new ChatContent();
                            content.chatMsgType = 1;
                            content.chatContent = "弹幕加载失败，重新进入房间试试~";
                            updateChatsData(content);
                        }
                    }
                    break;
                case 4:
                    joinChatRoom();
                    break;
            }
        }
    }

    /**
     * Receives every AVIMMessage for the registered handler. The content is parsed with Gson into
     * ChatContent; messages without attrs, or whose chatContent sign does not match attrs.sign,
     * are dropped. The remaining messages are routed by chatMsgType, and types not listed here are
     * ignored.
     */
    private class MsgHandler extends AVIMMessageHandler {
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            printLog("onMessage:   " + message.getContent());
            ChatContent closeRoomContent = new Gson().fromJson(
                    message.getContent(), ChatContent.class
            );
            if (closeRoomContent != null && closeRoomContent.attrs != null) {
                // A computed sign equal to the literal "false" drops the message, whatever
                // attrs.sign holds.
                if (TextUtils.equals(SignUtils.signLcText(closeRoomContent.chatContent), "false"))
                    return;
                // Without '*', the sign must equal the computed one exactly.
                if (!closeRoomContent.attrs.sign.contains("*")) {
                    if (!TextUtils.equals(SignUtils.signLcText(closeRoomContent.chatContent), closeRoomContent.attrs.sign)) {
                        return;
                    }
                } else {
                    // A sign containing '*' only has its leading part checked; it must have one
                    String signChatString = SignUtils.signLcText(closeRoomContent.chatContent);
                    String signFirst = closeRoomContent.attrs.sign;
                    // Splitting "ab*cd" gives ["ab", "cd"], so the computed sign must start with
                    // "ab". "*cd" yields an empty first part and "*" alone yields no parts at all;
                    // both are rejected.
                    String[] splitFirst = signFirst.split("\\*");
                    if (splitFirst.length == 0 || splitFirst[0].length() == 0 || !signChatString.startsWith(splitFirst[0])) {
                        return;
                    }
                }
                switch (closeRoomContent.chatMsgType) {
                    // Types -1, 1 and 7 are only appended to the chat.
                    case -1:
                        updateChatsData(closeRoomContent);
                        break;
                    case 1:
                        updateChatsData(closeRoomContent);
                        break;
                    case 2:
                        // With gift messages shielded, a type 2 message is neither animated nor
                        // added to the chat. When showGif (read from the data map, default false)
                        // is set, the gift gets both the full-screen item by id and a combo entry.
                        if (SharedPreferenceUtils.getInstance().getShieldingGiftMsg()) {
                            return;
                        }
                        if (MapUtil.getOrDefault(closeRoomContent.attrs.data, "showGif", false)) {
                            mAnimUtil.createGiftItem(MapUtil.getOrDefault(closeRoomContent.attrs.data, "id", ""));
                            addChatGiftView(closeRoomContent);
                        }
                        updateChatsData(closeRoomContent);
                        break;
                    case 3:
                        // A type 3 message is shown and then calls getRedPacketList("3"), which
                        // opens the first packet only once its startTime has passed.
                        updateChatsData(closeRoomContent);
                        getRedPacketList("3");
                        break;
                    case 4:
                        // A type 4 message goes only to the runway helper, with 1 and the overlay
                        // container, and is not added to the chat list.
                        mRunwayUtils.checkRunwayData(closeRoomContent, 1, total_container_for_app);
                        break;
                    case 5:

                        // A type 5 message mutes this user when attrs.user.id matches the account
                        // uid, using the data map's end time (default 0L). The message is shown in
                        // the chat in every case.
                        if (TextUtils.equals(closeRoomContent.attrs.user.id, AccountManager.getInstance().getUid())) {
                            isCantSpeak = true;
                            forBidEditStatus(MapUtil.getOrDefault(closeRoomContent.attrs.data, "end", 0L));
                        }
                        updateChatsData(closeRoomContent);
                        break;
                    case 6:
                        // A type 6 message raises this user's role to 1 and tells the adapter;
                        // nothing is added to the chat.
                        if (TextUtils.equals(closeRoomContent.attrs.user.id, AccountManager.getInstance().getUid())) {
                            mRole = 1;
                            rva.setMyRole(mRole, mCurrentChannel.id, 0);
                        }
                        break;
                    case 7:
                        updateChatsData(closeRoomContent);
                        break;
                    case 8:
                        // A type 8 message is dropped under the same gift-shielding setting as
                        // type 2.
                        if (SharedPreferenceUtils.getInstance().getShieldingGiftMsg()) {
                            return;
                        }
                        updateChatsData(closeRoomContent);
                }
            }
        }

        @Override
        public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        }
    }

    /**
     * Tears down in this order: unregister the message handler, then quit the conversation and
     * close the client (only when both exist), stop gift animations, drop pending handler messages
     * so no join retry fires later, clear combo gifts, and destroy and null the contribution
     * proxy.
     */
    public void destroy() {
        AVIMMessageManager.unregisterMessageHandler(AVIMMessage.class, msgHandler);
        if (conv != null && chatUser != null) {
            conv.quit(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e != null) {
                        printLog("退出出错了");
                        e.printStackTrace();
                    }
                }
            });
            chatUser.close(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                }
            });
        }
        if (mAnimUtil != null)
            mAnimUtil.killer();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        clearChatGiftView();
        if (contributionViewProxy != null) {
            contributionViewProxy.destory();
            contributionViewProxy = null;
        }
    }

    /**
     * Fetches floating banners for the channel. Every reply first hides the container and clears
     * liveAdvertResponse, so a null, failed, non-zero or empty reply leaves no banner. Only a
     * non-empty list is rendered and shown.
     */
    public void getLiveAdvert() {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/app/banners/getFloatBannerList"))
                .addParam("cid", mCurrentChannel.id)
                .build()
                .getAsync(new ICallback<LiveAdvertResponse>() {
                    @Override
                    public void onSuccess(LiveAdvertResponse response) {
                        printLog("getLiveAdvert() onSuccess()");
                        ll_LiveAdvert.setVisibility(View.GONE);
                        liveAdvertResponse = null;
                        if (response == null) return;
                        if (response.code == 0 && response.data != null) {
                            liveAdvertResponse = response;
                            if (response.data.size() > 0) {
                                refreshLiveAdvertData();
                                ll_LiveAdvert.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errorMessage) {
                        printLog("getLiveAdvert() errorCode = " + errCode + ", errorMsg = " + errorMessage);
                        ll_LiveAdvert.setVisibility(View.GONE);
                        liveAdvertResponse = null;
                    }
                });
    }

    /**
     * Builds one banner entry per advert, each returning that advert's imageUrl. With a single
     * image the dots are hidden with INVISIBLE, which keeps their space.
     */
    private void refreshLiveAdvertData() {
        if (liveAdvertResponse != null && liveAdvertResponse.data != null && liveAdvertResponse.data.size() > 0) {
            List<SimpleBannerInfo> imgUrls = new ArrayList<>();
            for (LiveAdvertResponse.LiveAdvert item : liveAdvertResponse.data) {
                imgUrls.add(new SimpleBannerInfo() {
                    @Override
                    public Object getXBannerUrl() {
                        return item.imageUrl;
                    }
                });
            }
            if (imgUrls.size() == 1) {
                ll_dian_hint.setVisibility(View.INVISIBLE);
            } else {
                ll_dian_hint.setVisibility(View.VISIBLE);
            }
            ll_dian_hint.addIndicatorView(imgUrls.size());
            liveAdvertBanner.setBannerData(imgUrls);
            liveAdvertBanner.setCustomPageTransformer(new ZoomPageTransformer());
            // Each page's tag is cleared, then the image is loaded through Glide with centre crop
            // and data disk caching.
            liveAdvertBanner.loadImage((banner, model, view, position) -> {
                view.setTag(null);
                RequestOptions options = new RequestOptions();
                options
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
                Glide.with(SoftApplication.mContext)
                        .load(((SimpleBannerInfo) model).getXBannerUrl())
                        .apply(options)
                        .into((ImageView) view);
            });
            // A tap first reports a click event with the banner name, URL, room id and channel
            // type, then opens the target by type. Type 0 opens an in-app web page, 1 opens the
            // player loader with roomId as cid, 2 opens a web page with mode 2, and 3 opens the
            // external browser. An advert marked needLogin sends a logged-out user to login
            // instead, and a missing URL or room id does nothing.
            liveAdvertBanner.setOnItemClickListener((banner, model, view, position) -> {
                if (liveAdvertResponse.data != null && liveAdvertResponse.data.get(position) != null) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("content_value", liveAdvertResponse.data.get(position).bannerName);
                    params.put("url", liveAdvertResponse.data.get(position).redirectUrl);
                    params.put("living_room_id", mCurrentChannel.id);
                    params.put("chnl_type", mCurrentChannel.typeName);
                    UmengEvent.onEventExpose("click_game_btn", params);
                    if (liveAdvertResponse.data.get(position).needLogin && !(AccountManager.getInstance().isLogin())) {
                        AppUtils.startActivity(ActivityUtils.getTopActivity(), LoginActivity.class);
                        return;
                    }
                    if (liveAdvertResponse.data.get(position).type == 0 && !TextUtils.isEmpty(liveAdvertResponse.data.get(position).redirectUrl)) {
                        Bundle params2 = new Bundle();
                        params2.putString("link", liveAdvertResponse.data.get(position).redirectUrl);
                        params2.putString("title", liveAdvertResponse.data.get(position).bannerName);
                        WebViewActivity.launch(ActivityUtils.getTopActivity(), params2);
                    } else if (liveAdvertResponse.data.get(position).type == 1 && StringUtil.isNotNull(liveAdvertResponse.data.get(position).roomId)) {
                        Intent intent = new Intent(mOwner, PlayerLoadingActivity.class);
                        intent.putExtra("cid", liveAdvertResponse.data.get(position).roomId);
                        mOwner.startActivity(intent);
                    } else if (liveAdvertResponse.data.get(position).type == 2 && !TextUtils.isEmpty(liveAdvertResponse.data.get(position).redirectUrl)) {
                        Bundle params2 = new Bundle();
                        params2.putString("link", liveAdvertResponse.data.get(position).redirectUrl);
                        params2.putString("title", liveAdvertResponse.data.get(position).bannerName);
                        WebViewActivity.launch(ActivityUtils.getTopActivity(), params2, 2);
                    } else if (liveAdvertResponse.data.get(position).type == 3 && !TextUtils.isEmpty(liveAdvertResponse.data.get(position).redirectUrl)) {
                        WebViewActivity.launchBrowser(ActivityUtils.getTopActivity(), liveAdvertResponse.data.get(position).redirectUrl);
                    }
                }

            });
            // Page changes move the dot indicator to the selected position.
            liveAdvertBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    ll_dian_hint.setIndicatorSelection(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Adds count random bubbles only while the bubbling view is visible; a count of zero or less
     * does nothing.
     */
    public void showPBubbling(int count) {
        if (p_bubbling != null && p_bubbling.getVisibility() == View.VISIBLE) {
            if (count > 0) {
                p_bubbling.addRandomBubblingCount(count);
            }
        }
    }

    public void onStopBubbling() {
        if (p_bubbling != null) {
            p_bubbling.onStop();
        }
    }

    /**
     * Enlarges a child's tap target by registering a TouchDelegate on its parent. The work is
     * posted so the hit rect is read after layout. For example, a 40 × 40 px button with 20 px
     * added becomes an 80 × 80 px target. A parent holds one delegate, so a second call on a
     * sibling replaces the first.
     */
    public void expandTouchArea(final View bigView, final int expandTouchWidth) {
        final View smallView = (View) bigView.getParent();
        smallView.post(() -> {
            Rect bounds = new Rect();
            bigView.getHitRect(bounds);
            bounds.top -= expandTouchWidth;
            bounds.bottom += expandTouchWidth;
            bounds.left -= expandTouchWidth;
            bounds.right += expandTouchWidth;
            TouchDelegate touchDelegate = new TouchDelegate(bounds, bigView);
            smallView.setTouchDelegate(touchDelegate);
        });
    }

    /**
     * Loads red packets for the channel with the given status. A non-empty list shows the packet
     * button with its count. Status "3" opens the first packet once System.currentTimeMillis()
     * exceeds its startTime, and status "2" opens it at once. An empty or null list hides the
     * button.
     */
    public void getRedPacketList(String status) {
        if (mCurrentChannel == null) return;
        RedPacketManager.getInstance().getDataList(mCurrentChannel.id, status, new RedPacketManager.OnRedPacketListListener() {
            @Override
            public void onRedPacketList(List<RedPacketList.RedPacket> list) {
                if (list != null && list.size() > 0) {
                    rl_red_packet.setVisibility(View.VISIBLE);
                    tv_red_packet_number.setText(String.valueOf(list.size()));
                    long currentTime = System.currentTimeMillis();
                    if (TextUtils.equals("3", status) && currentTime > list.get(0).startTime) {
                        RedPacketDialogUtils.showRedPacketUnOpen(mOwner, list.get(0));
                    } else if (TextUtils.equals("2", status)) {
                        RedPacketDialogUtils.showRedPacketUnOpen(mOwner, list.get(0));
                    }
                } else {
                    rl_red_packet.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadAnchorAvatarUrl(String url) {
        ImageLoader.loadNetImage(mOwner, url, R.drawable.ic_default_head, R.drawable.ic_default_head, img_port_anchor_avatar);
    }

    /**
     * Shows the overlay follow button only while the user is not following.
     */
    private void togglePortFollow(boolean follow) {
        if (follow) {
            hidePortFollow();
        } else {
            showPortFollow();
        }
    }

    private void showPortFollow() {
        portFollow.setVisibility(View.VISIBLE);
        portFollow.setText(SoftApplication.mContext.getString(R.string.follow));
    }

    private void hidePortFollow() {
        portFollow.setVisibility(View.GONE);
        portFollow.setText(SoftApplication.mContext.getString(R.string.followed));
    }

    /**
     * Fetches the channel's online users. A null reply, null data or an empty list returns without
     * touching the current strip. Otherwise the adapter is cleared inside the callback, then
     * refilled on the UI thread with at most three users and made visible.
     */
    public void getChannelUserList() {
        if (mCurrentChannel == null) return;
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/live/room/onlineUsers"))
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
                        if (response.data.onlineUsers == null || response.data.onlineUsers.size() <= 0) {
                            printLog("getChannelUserList() onSuccess() response.data.onlineUsers == null || response.data.onlineUsers.size() <= 0");
                            return;
                        }
                        clearChatUserList();
                        mOwner.runOnUiThread(() -> {
                            updateChatUserList(response.data);
                            showOnlineUserListView();
                        });
                    }

                    @Override
                    public void onFail(int errCode, String errorMessage) {
                        printLog("getChannelUserList() errorCode = " + errCode + ", errorMsg = " + errorMessage);
                    }
                });
    }

    /**
     * subList passes the first MAX_ONLINE_USERS_COUNT entries of the reply list to addItems.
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

    private void showOnlineUserListView() {
        if (onlineUserListView != null) {
            onlineUserListView.setVisibility(View.VISIBLE);
        }
    }

    private void hideOnlineUserListView() {
        if (onlineUserListView != null) {
            onlineUserListView.setVisibility(View.GONE);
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
     * Shows touch_view together with the rank list, so a tap outside the list reaches the
     * constructor's listener and closes it.
     */
    private void showBankList() {
        showTouchView();
        if (rank_list != null) {
            rank_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the contribution view added by the avatar tap, then hides touch_view and the list.
     */
    public void hideBankList() {
        if (contributionViewProxy.getContentView() != null) {
            rank_list.removeView(contributionViewProxy.getContentView());
        }
        hideTouchView();
        if (rank_list != null) {
            rank_list.setVisibility(View.GONE);
        }
    }

    /**
     * True only when rank_list exists and is VISIBLE.
     */
    public boolean isBankListVisible() {
        if (rank_list != null && rank_list.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Login prompt shown whenever an action needs an account. Confirming opens LoginActivity;
     * cancelling does nothing.
     */
    private void showNormalDialog() {
        AlertDialogUtils.showNormalDialog(mOwner, mOwner.getApplicationContext().getResources().getString(R.string.please_login), new AlertDialogUtils.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                Intent intent = new Intent(mOwner, LoginActivity.class);
                mOwner.startActivity(intent);
            }

            @Override
            public void onNegativeButtonClick() {
            }
        });
    }

    private void printLog(String log) {
    }
}
