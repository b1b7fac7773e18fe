/*
 * Plays one live channel in an IjkVideoView and switches between a portrait layout with four
 * tabbed panels and a landscape full-screen layout with barrage. Intent extras seed the channel;
 * getChannelInfo refreshes it, and playChannel maps its status to playback or a status panel. The
 * first channel-info callback calls joinChatRoom. After that, MsgHandler checks each incoming
 * message's signature and routes it by type, while MyChatHandler sends text and retries joining.
 * Overlay fading, the buffering timeout and a one-off stream check run as message codes on
 * mCustomHandler. Rotation goes through setRequestedOrientation, then onConfigurationChanged,
 * updateViewMode and changeSurfaceSize.
 */
package com.quavovik.aiqiu.player;

import android.Manifest.permission;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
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
import com.common.utils.MapUtil;
import com.common.utils.StatusbarUtils;
import com.common.utils.StringUtil;
import com.google.gson.Gson;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.base.WeakHandler;
import com.quavovik.aiqiu.coin.view.CoinDialogManager;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.ZoomPageTransformer;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.login.BindingPhoneActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.barrage.BarrageView;
import com.quavovik.aiqiu.player.base.BasePlayerActivity;
import com.quavovik.aiqiu.player.bean.ChannelInfoResponse;
import com.quavovik.aiqiu.player.bean.ChannelOnlineUserResponse;
import com.quavovik.aiqiu.player.bean.ChannelPlayUrlBean;
import com.quavovik.aiqiu.player.bean.ChatAttrs;
import com.quavovik.aiqiu.player.bean.ChatContent;
import com.quavovik.aiqiu.player.bean.ChatUser;
import com.quavovik.aiqiu.player.bean.EnterRoomBean;
import com.quavovik.aiqiu.player.bean.EnterRoomResponse;
import com.quavovik.aiqiu.player.bean.GiftChannel;
import com.quavovik.aiqiu.player.bean.GiftResultResponse;
import com.quavovik.aiqiu.player.bean.LiveAdvertResponse;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.bean.UserBagResponse;
import com.quavovik.aiqiu.player.proxy.land.AnchorDistrictViewProxy;
import com.quavovik.aiqiu.player.proxy.land.ChatListView;
import com.quavovik.aiqiu.player.proxy.land.ContributionViewProxy;
import com.quavovik.aiqiu.player.proxy.land.RankListViewProxy;
import com.quavovik.aiqiu.player.redenvelope.RedPacketDialogUtils;
import com.quavovik.aiqiu.player.redenvelope.RedPacketManager;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketList;
import com.quavovik.aiqiu.player.redenvelope.utils.RedPacketEvent;
import com.quavovik.aiqiu.player.utils.GiftAnimUtil;
import com.quavovik.aiqiu.player.utils.GiftManager;
import com.quavovik.aiqiu.player.utils.RunWayUtil;
import com.quavovik.aiqiu.player.utils.ShieldingBarrageManager;
import com.quavovik.aiqiu.player.utils.WatchTimeManager;
import com.quavovik.aiqiu.report.ReportManager;
import com.quavovik.aiqiu.service.BasicInformationService;
import com.quavovik.aiqiu.share.ShareDialog;
import com.quavovik.aiqiu.utils.ActivityLauncher;
import com.quavovik.aiqiu.utils.BasicToolUtil;
import com.quavovik.aiqiu.player.utils.LeanCloudDecryptUtil;
import com.quavovik.aiqiu.utils.SecretUtils;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.SignUtils;
import com.quavovik.aiqiu.weight.BubblingLayout;
import com.quavovik.aiqiu.weight.PageIndicatorLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Player callbacks: onInfo and onError drive the loading spinner, the buffering timeout and the
 * error panel, and onVideoSizeChanged resizes the surface. The prepared, seek and completion
 * callbacks have empty bodies. initView registers the activity itself as the info, error and
 * completion listener.
 */
public class LandPlayerActivity extends BasePlayerActivity implements tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener,
        tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnVideoSizeChangedListener,
        tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {

    private static final String TAG = LandPlayerActivity.class.getSimpleName();

    private static final String COLOR_STRING_00C383 = "#00C383";

    private static final String COLOR_STRING_636363 = "#636363";

    private static final int CHECK_PLAYER_DATA = 104;

    private static final int CANNT_SHOW_DAMAKU = 107;

    /**
     * Value of mCurrentSize; release resets the field to it.
     */
    private static final int SURFACE_16_9 = 2;

    private static final int SURFACE_SIZE = 3;

    /**
     * Codes for mCustomHandler messages. FADE_OUT hides the landscape overlay, P_FADE_OUT the
     * portrait one and FADE_OUT_INFO the volume/brightness label. REFRESH_ONLINE fetches channel
     * info with type 1, CHECK_PLAY_CHANNEL_INFO runs the stream check and FADE_OUT_NAVBAR dims the
     * system bars.
     */
    private static final int FADE_OUT = 1;

    private static final int P_FADE_OUT = 2;

    private static final int FADE_OUT_INFO = 4;

    private static final int REFRESH_ONLINE = 5;

    private static final int SCREEN_FROM_LAND = 6;

    private static final int CHECK_PLAY_CHANNEL_INFO = 7;

    /**
     * Posted when buffering starts. If it is still queued after 10 000 ms, CustomHandler stops
     * playback and shows the error panel. setPlayerPlaying and the status branches of playChannel
     * cancel it.
     */
    private static final int EXIT_MSG_DELAY = 666;

    private static final int FADE_OUT_LOCKER = 111;

    private static final int FADE_OUT_NAVBAR = 112;

    //频道信息获取中
    private static final int PLAYER_INFO_GETTING = 0;

    //视频加载
    private static final int PLAYER_DATA_DOWNLOADING = 1;

    /**
     * Overlay states recorded by ToPlayerOverlay and ToNoneOverlay; onTouchEvent reads them on a
     * tap to decide whether to show or hide the landscape controls.
     */
    private static final int OVERLAY_STATE_INVISIBLE = 200;

    private static final int OVERLAY_STATE_PLAYER = 201;

    /**
     * Milliseconds before FADE_OUT or P_FADE_OUT hides an overlay. Every show call restarts this
     * countdown, so the controls vanish 4 s after the last interaction.
     */
    private static final int OVERLAY_TIMEOUT = 4000;

    //导航栏弹出后1秒内不隐藏
    private static final int NAVBAR_TOLERATE = 1000;

    /**
     * Which gesture owns the current landscape touch. Once volume or brightness claims it, the
     * other handler returns early until the next ACTION_DOWN resets it to TOUCH_NONE.
     */
    private static final int TOUCH_NONE = 0;

    private static final int TOUCH_VOLUME = 1;

    private static final int TOUCH_BRIGHTNESS = 2;

    /**
     * Bounds for the portrait height-to-width ratio in changeSurfaceSize. A 4:3 video gives 0.75
     * and a 16:9 video gives 0.5625; anything taller or wider is clamped into this range.
     */
    private static final double d3_4 = 0.75;

    private static final double d9_16 = 0.5625;

    private static final int SURFACE_FILL = 1;

    private static final int SURFACE_ORIGINAL = 4;

    private static final int SURFACE_4_3 = 3;

    /**
     * Spinner shown from MEDIA_INFO_BUFFERING_START until buffering ends or setPlayerPlaying runs.
     */
    private ProgressBar test_pb;

    private EditText ed_full_danmu;

    private TextView tv_smooth_vm;

    private TextView tv_medium_vm;

    private TextView tv_high_vm;

    private TextView tv_vm_quality;

    private TextView tv_full_vm_quality;

    private LinearLayout ll_vm_quality;

    /**
     * Room entry data from the intent. It supplies the initial role, mute state, follow state and
     * phone binding. Its black object provides the chat client id and is attached to every sent
     * message.
     */
    private EnterRoomBean enterRoomBean;

    private RelativeLayout rl_show_gift_window;

    private RelativeLayout rl_runway_full;

    private BubblingLayout l_bubbling;

    private BubblingLayout p_bubbling;

    private ImageView l_player_cardiac_gift;

    private ImageView p_player_cardiac_gift;

    private RankListViewProxy rankListDistrictViewProxy;

    private ContributionViewProxy contributionViewProxy;

    private ImageView p_player_gift;

    private ImageView img_danmu_control;

    private LinearLayout ll_LiveAdvert;

    private PageIndicatorLayout ll_dian_hint;

    private XBanner liveAdvertBanner;

    /**
     * Alternative stream URLs (low, medium, origin) parsed in playChannel for a status-0 channel.
     * It is null until then, which keeps the quality menu hidden.
     */
    private ChannelPlayUrlBean channelPlayUrlBean;

    private ImageView p_player_shielding;

    private GiftManager giftManager;

    private ImageView p_portrait_back2full_screen;

    private LiveAdvertResponse liveAdvertResponse;

    /**
     * Number of ads in the last successful banner response; showLiveAdvertContainer shows nothing
     * while it is zero.
     */
    private int liveAdvertSize = 0;

    private EditText p_player_edit_text;

    private RelativeLayout rl_red_packet;

    private TextView tv_red_packet_number;

    private ImageView img_full_gift;

    private View p_vp_under_area_content_one;

    private View p_vp_under_area_content_two;

    private View p_vp_under_area_content_three;

    private View p_vp_under_area_content_four;

    private View p_vp_under_area_title_one_selector;

    private View p_vp_under_area_title_two_selector;

    private View p_vp_under_area_title_three_selector;

    private View p_vp_under_area_title_four_selector;

    private TextView p_vp_under_area_title_one;

    private TextView p_vp_under_area_title_two;

    private TextView p_vp_under_area_title_three;

    private TextView p_vp_under_area_title_four;

    private LinearLayout player_bottom_field;

    private TextView tv_forbidden_time;

    private TextView tv_forbidden_reason;

    private View content_player_msg_land;

    private View ll_player_not_live;
    private View ll_player_error;
    private View ll_forbidden;

    private View ll_follow;

    private TextView btn_full_follow;

    private TextView tv_follow;

    private TextView add_follow;

    private TextView tv_popularity_num;

    private TextView tv_full_title;

    private TextView tv_half_title;

    private ImageView iv_land_share;

    private RelativeLayout ll_portrait_under_area;

    private ImageView iv_land_report;

    private ImageView l_share_btn;

    private ImageView p_player_back;

    private ImageView ivPPlayerStart;

    private ImageView ivPPlayerRefresh;

    private ImageView iv_landscape_start_play;

    private ImageView iv_landscape_refresh;

    private ImageView img_full_back;

    private RelativeLayout p_player_overlay_header;

    private RelativeLayout p_pd;

    private LinearLayout p_player_overlay_info;

    /**
     * Whether the portrait header and footer are visible; p_showOverlay and p_hideOverlay keep it
     * in step with the views.
     */
    private boolean p_isShowingOverlay;

    private RelativeLayout l_pd;

    private ImageView l_loading_bg;

    /**
     * Whether the landscape header and footer are visible; ToPlayerOverlay and ToNoneOverlay keep
     * it in step with the views.
     */
    private boolean l_isShowingOverlay;

    private TextView l_info;

    private LinearLayout l_player_overlay_header;

    private LinearLayout l_player_overlay_footer;

    private TextView l_player_message;

    private TextView p_player_message;

    private RelativeLayout rl_landscape_overlay;

    private RelativeLayout rl_portrait_overlay;

    private IjkVideoView mVideoView;

    private FrameLayout fl_play_area;

    private FrameLayout video_field;

    private RelativeLayout rl_root;

    private BarrageView barrageView;

    private boolean mIsFirstBrightnessGesture = true;

    /**
     * URL passed to the player; changeVmQualityView and playChannel compare it with
     * channelPlayUrlBean to pick the highlighted quality label.
     */
    private String playUrl;

    /**
     * Channel id used by the HTTP requests here; refreshPlayerId overwrites it only with non-empty
     * values.
     */
    private String mCid;

    /**
     * Chat conversation id; joinChatRoom and the reconnect path fetch a conversation only when it
     * is non-empty.
     */
    private String mRoomId;

    private PlayChannel mCurrentChannel;

    /**
     * Instant-messaging client opened in joinChatRoom with lcUid; it is closed and cleared in
     * onDestroy.
     */
    private AVIMClient chatUser;

    private String lcUid;

    private RunWayUtil mRunwayUtils;

    /**
     * Set when a type-12 chat message arrives. The pending CHECK_PLAY_CHANNEL_INFO message then
     * clears it and skips getChannelStream once.
     */
    private boolean isCheckedPlayChannelInfo;

    private ChatListView chatDistrictViewProxy;

    private AnchorDistrictViewProxy anchorDistrictViewProxy;

    private PlayerPagerAdapter livePlayerPagerAdapter;

    private ViewPager p_vp_under_area;

    private int mCurrentSize = SURFACE_16_9;

    /**
     * Raw touch-down coordinates. onTouchEvent measures every move from here, not from the
     * previous move event.
     */
    private float mTouchY;

    private float mTouchX;

    /**
     * Music-stream volume at touch-down. doVolumeTouch adds the whole-gesture delta to it, so the
     * result does not drift over many move events.
     */
    private float mVol;

    private AudioManager mAudioManager;

    private GiftAnimUtil mAnimUtil;

    private int mOverlayState = OVERLAY_STATE_PLAYER;

    /**
     * Maximum music-stream volume; it scales both the swipe delta and the percentage label.
     */
    private int mAudioMax;

    /**
     * Content-area size captured on the first window focus and handed to the runway helper;
     * release resets it to zero.
     */
    private int screenWidth;

    private int screenHeight;
    /**
     * Status-bar height in pixels. initSbHeight caches it once it is non-zero, and it becomes the
     * top padding of the landscape header.
     */
    private int sbHeight;

    private int mVideoWidth;

    private int mVideoHeight;

    /**
     * Time the system bars were last shown; ToNoneOverlay waits until NAVBAR_TOLERATE has passed
     * since then before dimming them again.
     */
    private long lastOpenNavBar;

    /**
     * While true, startPlay returns without starting and the first rendered frame stops playback
     * instead of marking it playing.
     */
    private boolean isScreening;

    //第一次进入
    private boolean isInited = true;

    //重连次数
    private int reconnectNumber = 3;

    /**
     * Chat role. It is set from enterRoomBean and changed to 1 by a type-6 message for this user.
     * It is passed to the chat list and barrage and stamped on outgoing messages.
     */
    private int mRole = 0;

    /**
     * Makes setPlayerPlaying resize the surface and hide the loaders only once per playVideo call;
     * playVideo and onPause clear it.
     */
    private boolean isPlayerPlayingSetted;

    /**
     * Receives all conversation messages once joinChatRoom registers it; quitConversation
     * unregisters it.
     */
    private MsgHandler msgHandler = new MsgHandler();

    /**
     * Main-thread handler for outgoing chat: code 0 sends text, 1 posts the room notice, and 2
     * joins or reopens the conversation.
     */
    private MyChatHandler mHandler = new MyChatHandler();

    /**
     * Width and height pair returned by getShowingAreaParams.
     */
    private class Dimension {
        public int mWidth;
        public int mHeight;
    }

    /**
     * Portrait tap handler on the play area. A tap shows the controls if they are hidden, and
     * hides them if they were already showing when the finger went down.
     */
    private class VideoOnTouchListener implements View.OnTouchListener {
        boolean showingOverlayWhenDown = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves landscape touches unconsumed so they can reach the gesture
            // code in onTouchEvent.
            if (currentScreenOrientation == SCREEN_LANDSCAPE) return false;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Records visibility before p_showOverlay changes it; this decides whether the
                    // matching ACTION_UP hides the controls again, which gives toggle behaviour.
                    if (!p_isShowingOverlay) showingOverlayWhenDown = false;
                    else showingOverlayWhenDown = true;
                    // When the overlay is already visible, this only restarts the 4 s P_FADE_OUT
                    // countdown.
                    p_showOverlay();
                    break;
                case MotionEvent.ACTION_UP:
                    if (showingOverlayWhenDown) p_hideOverlay();
                    break;
            }
            // Consuming ACTION_DOWN is required to receive the ACTION_UP that may hide the
            // overlay.
            return true;
        }
    }

    /**
     * Pager adapter over the four half-screen proxies: page 0 chat, 1 anchor info, 2 contribution
     * list, 3 rank list. The views belong to the proxies and are only attached and detached here.
     */
    private class PlayerPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // Fixed page count; the switch statements below and onPageSelected assume indexes 0 to
            // 3.
            return 4;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so an identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Looks up the same proxy view that instantiateItem added for this position and
            // detaches it from the pager.
            View v = null;
            switch (position) {
                case 0:
                    v = chatDistrictViewProxy.getContentView();
                    break;
                case 2:
                    v = contributionViewProxy.getContentView();
                    break;
                case 3:
                    v = rankListDistrictViewProxy.getContentView();
                    break;
                default:
                    v = anchorDistrictViewProxy.getContentView();
                    break;
            }

            if (v != null) {
                ((ViewPager) container).removeView(v);
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Position 1 falls to the default branch and shows the anchor panel.
            View v = null;
            switch (position) {
                case 0:
                    v = chatDistrictViewProxy.getContentView();
                    break;
                case 2:
                    v = contributionViewProxy.getContentView();
                    break;
                case 3:
                    v = rankListDistrictViewProxy.getContentView();
                    break;
                default:
                    v = anchorDistrictViewProxy.getContentView();
                    break;
            }

            ((ViewPager) container).addView(v);
            // The returned key is the view itself, which matches isViewFromObject.
            return v;
        }
    }

    //横屏点赞气泡
    final void showLBubbling(int count) {
        // Adds count random bubbles to the landscape like animation only while that layout is
        // visible; non-positive counts are ignored. It is called with 5 after a heart gift
        // succeeds.
        if (l_bubbling != null && l_bubbling.getVisibility() == View.VISIBLE && count > 0) {
            l_bubbling.addRandomBubblingCount(count);
        }
    }

    //给主播点赞
    private void showPBubbling(int count) {
        // Portrait counterpart, also fed 5 after a successful heart gift; an invisible layout or a
        // non-positive count does nothing.
        if (p_bubbling != null && p_bubbling.getVisibility() == View.VISIBLE && count > 0) {
            p_bubbling.addRandomBubblingCount(count);
        }
    }

    /**
     * Stops both bubble animations; called from onStop.
     */
    private void onStopBubbling() {
        if (p_bubbling != null) {
            p_bubbling.onStop();
        }
        if (l_bubbling != null) {
            l_bubbling.onStop();
        }
    }

    private VideoOnTouchListener mVideoOnTouchListener = new VideoOnTouchListener();

    @Override
    public void setContentLayout() {
        // Sets up the window before the layout is inflated: black status bar, portrait orientation
        // and the status-bar height cache.
        StatusbarUtils.setStatusBarColor(this, R.color.black, false);
        // SCREEN_PORTRAIT is 1, the platform value for portrait. It is recorded in
        // currentScreenOrientation, which onConfigurationChanged compares with the requested
        // value.
        setRequestedOrientation(SCREEN_PORTRAIT);
        currentScreenOrientation = SCREEN_PORTRAIT;
        //状态栏高度初始化
        initSbHeight();
        setContainerView(R.layout.activity_land_videoplayer);

        // Kept for showing the keyboard when the portrait input is tapped.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void setTitleBarLayout() {
    }

    /**
     * Reads the channel and room-entry extras; if either is missing, the activity finishes
     * immediately. Otherwise the channel and chat ids are copied and the information service is
     * bound.
     */
    @Override
    public void dealLogicBeforeInitView() {
        //注册eventBus
        EventBus.getDefault().register(this);

        mCurrentChannel = (PlayChannel) getIntent().getSerializableExtra("channel");
        enterRoomBean = (EnterRoomBean) getIntent().getSerializableExtra("enterRoomBean");

        if (mCurrentChannel == null || enterRoomBean == null) {
            finish();
            return;
        }
        // initView builds RunWayUtil with mCid, so the ids must be set before the views are
        // initialised.
        refreshPlayerId();

        //绑定Service
        bindBasicInformationService();
    }

    /**
     * Reuses this activity for a different channel: clears pending timers and chat retries, leaves
     * the old conversation, rebuilds the tab panels and reloads channel info.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mCurrentChannel = (PlayChannel) intent.getSerializableExtra("channel");
        // A new intent without a channel closes the room instead of keeping the old one.
        if (mCurrentChannel == null) {
            finish();
            return;
        }
        EnterRoomBean newRoomBean = (EnterRoomBean) intent.getSerializableExtra("enterRoomBean");
        // Without a new entry bean, the previous room's role, mute and follow data are reused.
        if (newRoomBean != null) {
            enterRoomBean = newRoomBean;
        }

        if (mCustomHandler != null) {
            // Drops overlay, buffering, refresh and stream-check messages aimed at the old
            // channel; joinChatRoom and dealLogicAfterInitView post fresh ones.
            mCustomHandler.removeCallbacksAndMessages(null);
        }

        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        quitConversation();
        // Reset so the new room gets three join attempts and the next channel-info callback calls
        // joinChatRoom again.
        reconnectNumber = 3;
        isInited = true;

        refreshPlayerId();
        // false skips adding another page-change listener; the existing one keeps working with the
        // rebuilt adapter.
        initHalfView(false);

        dealLogicAfterInitView();

        // After 500 ms the tab header is forced back to the chat tab, so the header matches the
        // first page of the rebuilt adapter.
        SoftApplication.instance.postDelayed(() -> {
            currentPageIndex = 0;
            player_bottom_field.setVisibility(View.VISIBLE);//公告、用户等布局
            p_vp_under_area_title_one_selector.setVisibility(View.VISIBLE);
            p_vp_under_area_title_one.setTextColor(Color.parseColor(COLOR_STRING_00C383));
            p_vp_under_area_title_two_selector.setVisibility(View.INVISIBLE);
            p_vp_under_area_title_two.setTextColor(Color.parseColor(COLOR_STRING_636363));
            p_vp_under_area_title_three_selector.setVisibility(View.INVISIBLE);
            p_vp_under_area_title_three.setTextColor(Color.parseColor(COLOR_STRING_636363));
            p_vp_under_area_title_four_selector.setVisibility(View.INVISIBLE);
            p_vp_under_area_title_four.setTextColor(Color.parseColor(COLOR_STRING_636363));
        }, 500);

        // Pauses playback, shows loading and requests channel info with type 0, which ends in
        // playChannel.
        refreshChannelInternal();
    }

    /**
     * Copies the channel and chat-room ids from mCurrentChannel; empty values leave the previous
     * ids in place.
     */
    private void refreshPlayerId() {
        if (!TextUtils.isEmpty(mCurrentChannel.id)) {
            mCid = mCurrentChannel.id;
        }
        if (!TextUtils.isEmpty(mCurrentChannel.chatroomId)) {
            mRoomId = mCurrentChannel.chatroomId;
        }
    }

    /**
     * Finds and wires every view for both orientations. It then builds the tab panels, landscape
     * inputs, quality menu, volume control, status panels, runway helper and gift animation. Most
     * clicks go to onClickEvent through setOnClickListener(this).
     */
    @Override
    public void initView() {
        mVideoView = findViewById(R.id.video_view);

        rl_root = findViewById(R.id.rl_root);
        fl_play_area = findViewById(R.id.fl_play_area);
        video_field = findViewById(R.id.video_field);
        ll_vm_quality = findViewById(R.id.ll_vm_quality);
        ll_vm_quality.setOnClickListener(view -> changeVmQualityView());

        rl_show_gift_window = findViewById(R.id.rl_show_gift_window);
        rl_runway_full = findViewById(R.id.rl_runway_full);

        barrageView = findViewById(R.id.barrageView);
        p_vp_under_area = findViewById(R.id.p_vp_under_area);
        // Keeps two pages on each side alive. With four pages, at most one panel is detached at
        // any time.
        p_vp_under_area.setOffscreenPageLimit(2);

        img_full_gift = findViewById(R.id.img_full_gift);
        // Landscape gift button: cancels the pending FADE_OUT so the controls stay while the gift
        // popup is open. The dismiss listener set below brings them back with a fresh timer.
        img_full_gift.setOnClickListener(view -> {
            if (mCustomHandler != null) {
                mCustomHandler.removeMessages(FADE_OUT);
            }
            // The gift manager is a shared instance, so the button listener is set again on each
            // open to route purchases to this activity's sendGift and sendBag.
            GiftManager.getInstance().setOnButtonClickListener(new GiftManager.OnGiftClickListener() {
                @Override
                public void onGiftButtonClick(GiftChannel giftChannel, int quantity) {
                    sendGift(giftChannel, quantity);
                }

                @Override
                public void onBagButtonClick(UserBagResponse.UserBagItem item, int quantity) {
                    sendBag(item, quantity);
                }
            });
            GiftManager.getInstance().showGiftPop(LandPlayerActivity.this, 2, mCurrentChannel);
        });

        //横屏布局
        l_player_cardiac_gift = findViewById(R.id.l_player_cardiac_gift);
        // Heart gift: if the heart gift is not loaded yet, this tap only requests gift and bag
        // data, so a later tap is needed to send it.
        l_player_cardiac_gift.setOnClickListener(view -> {
            if (GiftManager.getInstance().getHeartGiftChannel() == null) {
                GiftManager.getInstance().getData(null);
                GiftManager.getInstance().getBagData(null);
            } else {
                GiftManager.getInstance().sendHeartGift(GiftManager.getInstance().getHeartGiftChannel(), mCurrentChannel.id, new GiftManager.OnGiftSendHeartListener() {
                    @Override
                    public void onSendHeartCallBack(boolean isSuccess) {
                        if (isSuccess) {
                            showLBubbling(5);
                        }
                    }
                });
            }

        });

        //竖屏布局
        p_bubbling = findViewById(R.id.p_bubbling);
        p_bubbling.setDefaultDrawableList();

        //横屏布局
        l_bubbling = findViewById(R.id.l_bubbling);
        l_bubbling.setDefaultDrawableList();

        //礼物弹窗关闭后显示横屏菜单
        GiftManager.getInstance().setOnDialogDismissListener(() -> ToPlayerOverlay());

        //竖屏布局 返回键
        p_player_back = findViewById(R.id.p_player_back_btn);
        p_player_message = findViewById(R.id.p_player_message);
        p_pd = findViewById(R.id.p_progressView);
        p_player_overlay_info = findViewById(R.id.p_player_overlay_footer);
        p_player_overlay_header = findViewById(R.id.p_player_overlay_header);
        ll_portrait_under_area = findViewById(R.id.ll_portrait_under_area);
        rl_portrait_overlay = findViewById(R.id.rl_portrait_overlay);

        test_pb = findViewById(R.id.test_progress);

        //全屏布局
        l_info = findViewById(R.id.l_player_overlay_info);
        rl_landscape_overlay = findViewById(R.id.rl_landscape_overlay);
        l_player_message = findViewById(R.id.l_player_message);
        l_pd = findViewById(R.id.l_progressView);
        l_loading_bg = findViewById(R.id.l_player_loading_bg);

        btn_full_follow = findViewById(R.id.btn_full_follow);
        btn_full_follow.setOnClickListener(this);

        iv_land_share = findViewById(R.id.iv_land_share);
        iv_land_report = findViewById(R.id.iv_land_report);
        l_share_btn = findViewById(R.id.l_share_btn);

        iv_land_share.setOnClickListener(this);
        iv_land_report.setOnClickListener(this);
        l_share_btn.setOnClickListener(this);

        // No built-in controller; play, pause and refresh are custom buttons handled in
        // onClickEvent.
        mVideoView.setMediaController(null);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.requestFocus();

        p_player_back.setOnClickListener(this);

        fl_play_area.setOnTouchListener(mVideoOnTouchListener);

        p_portrait_back2full_screen = findViewById(R.id.p_portrait_back2full_screen);
        p_portrait_back2full_screen.setOnClickListener(this);

        player_bottom_field = findViewById(R.id.player_bottom_field);

        p_player_gift = findViewById(R.id.p_player_gift);
        p_player_cardiac_gift = findViewById(R.id.p_player_cardiac_gift);
        p_player_coin = findViewById(R.id.p_player_coin);
        p_player_shielding = findViewById(R.id.p_player_shielding);
        p_player_send = findViewById(R.id.p_player_send);
        p_player_edit_text = findViewById(R.id.p_player_edit_text);

        // Send key on the portrait input. Sends are spaced at least 2 s apart using sendMsgTime.
        // Otherwise the keyboard is hidden, the login dialog opens or the phone-binding screen
        // opens, depending on whether the user is logged in, muted or has no bound phone.
        p_player_edit_text.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_ACTION_DONE) {
                if ((System.currentTimeMillis() - sendMsgTime) < 2000) {
                    dismissSoftKeyboard(this);
                    return false;
                } else {
                    if (AccountManager.getInstance().isLogin() && !isCantSpeak) {
                        if (!isbindMobile) {
                            openActivity(BindingPhoneActivity.class);
                            return false;
                        }
                        String content = p_player_edit_text.getText().toString();
                        p_player_edit_text.setText("");
                        // The text goes to mHandler with code 0, which builds and sends the chat
                        // message.
                        Message mHandlerMsg = new Message();
                        mHandlerMsg.what = 0;
                        mHandlerMsg.obj = content;
                        mHandler.sendMessage(mHandlerMsg);
                        //每次发送的时间
                        sendMsgTime = System.currentTimeMillis();
                        // Turning off focusability removes focus from the field; the click
                        // listener below restores it when the field is tapped again.
                        p_player_edit_text.setFocusable(false);
                        dismissSoftKeyboard(this);
                    } else if (!AccountManager.getInstance().isLogin()) {
                        showNormalDialog();
                    } else {
                        dismissSoftKeyboard(this);
                    }
                }
            }
            // false lets the IME continue its default handling of the action.
            return false;
        });
        // Tapping the input re-enables focus and forces the keyboard open (flag 2 is SHOW_FORCED),
        // but only for logged-in users who are not muted.
        p_player_edit_text.setOnClickListener(v -> {
            if (AccountManager.getInstance().isLogin() && !isCantSpeak) {
                p_player_edit_text.setFocusableInTouchMode(true);
                p_player_edit_text.setFocusable(true);
                p_player_edit_text.requestFocus();
                imm.showSoftInput(p_player_edit_text, 2);
            }
        });
        p_player_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With text present, the send button replaces the gift, heart and shielding
                // buttons; the coin button stays hidden in both states.
                if (s.toString().length() > 0 && !isCantSpeak) {
                    p_player_send.setVisibility(View.VISIBLE);
                    p_player_gift.setVisibility(View.GONE);
                    p_player_cardiac_gift.setVisibility(View.GONE);
                    p_player_coin.setVisibility(View.GONE);
                    p_player_shielding.setVisibility(View.GONE);
                } else {
                    p_player_send.setVisibility(View.GONE);
                    p_player_gift.setVisibility(View.VISIBLE);
                    p_player_cardiac_gift.setVisibility(View.VISIBLE);
                    p_player_coin.setVisibility(View.GONE);
                    p_player_shielding.setVisibility(View.VISIBLE);
                }

                // Input over 50 characters is cut to its first 50 and the cursor moves to the end;
                // pasting 60 characters leaves 50. The setText re-enters this watcher once with
                // length 50, which passes this check.
                if (s.toString().length() > 50) {
                    showToast("主人，圣人有云:少说点话能交好运(限制50个字符)");
                    p_player_edit_text.setText(s.toString().subSequence(0, 50));
                    p_player_edit_text.setSelection(50);
                }
            }
        });

        p_player_gift.setOnClickListener(this);
        p_player_cardiac_gift.setOnClickListener(this);
        p_player_coin.setOnClickListener(this);
        p_player_shielding.setOnClickListener(this);
        p_player_send.setOnClickListener(this);

        // The icon reflects the stored shielding preference; the popup callback in onClickEvent
        // refreshes it after changes.
        p_player_shielding.setBackgroundResource(ShieldingBarrageManager.getInstance().isShieldingBarrage() ? R.drawable.icon_shielding : R.drawable.icon_shielding_no);

        expandTouchArea(p_player_shielding, 20);

        ivPPlayerStart = findViewById(R.id.p_portrait_start_play);

        ivPPlayerRefresh = findViewById(R.id.p_portrait_refresh);

        ivPPlayerStart.setOnClickListener(this);

        ivPPlayerRefresh.setOnClickListener(this);

        iv_landscape_start_play = findViewById(R.id.iv_landscape_start_play);

        iv_landscape_refresh = findViewById(R.id.iv_landscape_refresh);

        iv_landscape_start_play.setOnClickListener(this);

        iv_landscape_refresh.setOnClickListener(this);

        ll_LiveAdvert = findViewById(R.id.ll_LiveAdvert);
        liveAdvertBanner = findViewById(R.id.img_coin_game);
        ll_dian_hint = findViewById(R.id.ll_dian_hint);

        rl_red_packet = findViewById(R.id.rl_red_packet);
        tv_red_packet_number = findViewById(R.id.tv_red_packet_number);

        // Red-packet icon: opens the first packet through getRedPacketList with mode 2, or the
        // login dialog when logged out.
        rl_red_packet.setOnClickListener(v -> {
            //红包未登录，弹出登录框
            if (!AccountManager.getInstance().isLogin()) {
                showNormalDialog();
                return;
            }
            getRedPacketList("2");
        });

        //初始化半屏视图
        initHalfView(true);

        //初始化全屏视图
        initFullView();

        //视频清晰度
        initVmQuality();

        //播放器音量
        initPlayVolume();

        //直播状态
        initPlayerStatusViews();

        //全屏跑道
        mRunwayUtils = new RunWayUtil(this, mCid);

        //Gif礼物动画
        mAnimUtil = new GiftAnimUtil(this);
        // Gift animations render inside rl_show_gift_window, which updateViewMode hides in
        // landscape.
        mAnimUtil.addGiftView(rl_show_gift_window);
    }

    /**
     * Creates fresh proxies for the four tab pages with the current channel, loads contribution
     * and rank data, and installs a new adapter. isFirst adds the page-change listener only once,
     * because ViewPager keeps every listener added and repeat calls from onNewIntent would stack
     * duplicates.
     */
    private void initHalfView(Boolean isFirst) {

        tv_popularity_num = findViewById(R.id.tv_popularity_num);
        player_bottom_field = findViewById(R.id.player_bottom_field);
        tv_vm_quality = findViewById(R.id.tv_vm_quality);
        tv_half_title = findViewById(R.id.tv_half_title);

        anchorDistrictViewProxy = new AnchorDistrictViewProxy(this, mCurrentChannel, null);

        chatDistrictViewProxy = new ChatListView(this, mCurrentChannel, null);

        contributionViewProxy = new ContributionViewProxy(mCurrentChannel, null);
        contributionViewProxy.getNameListData();

        rankListDistrictViewProxy = new RankListViewProxy(this, mCurrentChannel, null);
        rankListDistrictViewProxy.updatePage();

        //页面
        livePlayerPagerAdapter = new PlayerPagerAdapter();

        if (isFirst) {
            // On page change: records currentPageIndex, highlights the chosen tab title in green
            // and greys the others. The bottom field and ad banner show only on the chat page, and
            // contribution or rank data reload when those pages are reached.
            p_vp_under_area.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) {
                    if (arg0 == 0) {
                        currentPageIndex = 0;
                        player_bottom_field.setVisibility(View.VISIBLE);//公告、用户等布局
                        p_vp_under_area_title_one_selector.setVisibility(View.VISIBLE);
                        p_vp_under_area_title_one.setTextColor(Color.parseColor(COLOR_STRING_00C383));
                        p_vp_under_area_title_two_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_two.setTextColor(Color.parseColor(COLOR_STRING_636363));
                        p_vp_under_area_title_three_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_three.setTextColor(Color.parseColor(COLOR_STRING_636363));
                        p_vp_under_area_title_four_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_four.setTextColor(Color.parseColor(COLOR_STRING_636363));
                        // showLiveAdvertContainer also requires loaded ads; the other pages always
                        // hide the banner.
                        showLiveAdvertContainer();
                    } else if (arg0 == 1) {
                        currentPageIndex = 1;
                        player_bottom_field.setVisibility(View.GONE);//公告、用户等布局
                        p_vp_under_area_title_two_selector.setVisibility(View.VISIBLE);
                        p_vp_under_area_title_two.setTextColor(Color.parseColor(COLOR_STRING_00C383));
                        p_vp_under_area_title_one_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_one.setTextColor(Color.parseColor(COLOR_STRING_636363));
                        p_vp_under_area_title_three_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_three.setTextColor(Color.parseColor(COLOR_STRING_636363));
                        p_vp_under_area_title_four_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_four.setTextColor(Color.parseColor(COLOR_STRING_636363));
                        hideLiveAdvertContainer();
                    } else if (arg0 == 2) {
                        currentPageIndex = 2;
                        player_bottom_field.setVisibility(View.GONE);//公告、用户等布局
                        p_vp_under_area_title_three_selector.setVisibility(View.VISIBLE);
                        p_vp_under_area_title_three.setTextColor(Color.parseColor(COLOR_STRING_00C383));
                        p_vp_under_area_title_one_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_one.setTextColor(Color.parseColor(COLOR_STRING_636363));
                        p_vp_under_area_title_two_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_two.setTextColor(Color.parseColor(COLOR_STRING_636363));
                        p_vp_under_area_title_four_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_four.setTextColor(Color.parseColor(COLOR_STRING_636363));
                        if (contributionViewProxy != null) {
                            contributionViewProxy.getNameListData();
                        }
                        hideLiveAdvertContainer();
                    } else if (arg0 == 3) {
                        currentPageIndex = 3;
                        player_bottom_field.setVisibility(View.GONE);//公告、用户等布局
                        p_vp_under_area_title_four_selector.setVisibility(View.VISIBLE);
                        p_vp_under_area_title_four.setTextColor(Color.parseColor(COLOR_STRING_00C383));
                        p_vp_under_area_title_one_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_one.setTextColor(Color.parseColor(COLOR_STRING_636363));
                        p_vp_under_area_title_two_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_two.setTextColor(Color.parseColor(COLOR_STRING_636363));
                        p_vp_under_area_title_three_selector.setVisibility(View.INVISIBLE);
                        p_vp_under_area_title_three.setTextColor(Color.parseColor(COLOR_STRING_636363));
                        if (rankListDistrictViewProxy != null) {
                            rankListDistrictViewProxy.updatePage();
                        }
                        hideLiveAdvertContainer();
                    }
                }
            });
        }
        // A new adapter replaces the one built for the previous channel, so the pager recreates
        // its page views from the new proxies.
        p_vp_under_area.setAdapter(livePlayerPagerAdapter);
        livePlayerPagerAdapter.notifyDataSetChanged();

        // Header views are looked up after the listener is installed; the listener reads these
        // fields only when a page changes, by which time they are set.
        p_vp_under_area_content_one = findViewById(R.id.p_vp_under_area_content_one);
        p_vp_under_area_content_two = findViewById(R.id.p_vp_under_area_content_two);
        p_vp_under_area_content_three = findViewById(R.id.p_vp_under_area_content_three);
        p_vp_under_area_content_four = findViewById(R.id.p_vp_under_area_content_four);

        p_vp_under_area_title_one_selector = findViewById(R.id.p_vp_under_area_title_one_selector);
        p_vp_under_area_title_two_selector = findViewById(R.id.p_vp_under_area_title_two_selector);
        p_vp_under_area_title_three_selector = findViewById(R.id.p_vp_under_area_title_three_selector);
        p_vp_under_area_title_four_selector = findViewById(R.id.p_vp_under_area_title_four_selector);

        p_vp_under_area_title_one = findViewById(R.id.p_vp_under_area_title_one);
        p_vp_under_area_title_two = findViewById(R.id.p_vp_under_area_title_two);
        p_vp_under_area_title_three = findViewById(R.id.p_vp_under_area_title_three);
        p_vp_under_area_title_four = findViewById(R.id.p_vp_under_area_title_four);

        p_vp_under_area_content_one.setOnClickListener(this);
        p_vp_under_area_content_two.setOnClickListener(this);
        p_vp_under_area_content_three.setOnClickListener(this);
        p_vp_under_area_content_four.setOnClickListener(this);

        ll_follow = findViewById(R.id.ll_follow);
        tv_follow = findViewById(R.id.tv_follow);
        add_follow = findViewById(R.id.add_follow);
        ll_follow.setOnClickListener(this);

        tv_vm_quality.setOnClickListener(this);
    }

    /**
     * Wires the landscape controls: title, back button, quality label, barrage toggle and the
     * barrage input.
     */
    private void initFullView() {
        img_danmu_control = findViewById(R.id.img_danmu_control);
        tv_full_title = findViewById(R.id.tv_full_title);
        img_full_back = findViewById(R.id.img_full_back);
        ed_full_danmu = findViewById(R.id.ed_full_danmu);
        tv_full_vm_quality = findViewById(R.id.tv_full_vm_quality);
        l_player_overlay_header = findViewById(R.id.l_player_overlay_header);
        l_player_overlay_footer = findViewById(R.id.l_player_overlay_footer);

        tv_full_vm_quality.setOnClickListener(this);
        img_full_back.setOnClickListener(this);
        img_danmu_control.setOnClickListener(this);

        // While the landscape input has focus, the controls must not auto-hide, so the pending
        // FADE_OUT is dropped.
        ed_full_danmu.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && mCustomHandler != null) {
                mCustomHandler.removeMessages(FADE_OUT);
            }
        });

        // Send key on the landscape input: requires non-blank text as well as login, no mute and a
        // bound phone. A sent message also restarts the overlay timer through ToPlayerOverlay.
        ed_full_danmu.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_ACTION_DONE) {
                //每次发送的时间
                if ((System.currentTimeMillis() - sendMsgTime) < 2000) {
                    dismissSoftKeyboard(this);
                    return false;
                } else {
                    if (AccountManager.getInstance().isLogin() && ed_full_danmu.getText().toString().trim().length() > 0 && !isCantSpeak) {
                        if (!isbindMobile) {
                            openActivity(BindingPhoneActivity.class);
                            return false;
                        }
                        String content = ed_full_danmu.getText().toString();
                        ed_full_danmu.setText("");
                        ToPlayerOverlay();
                        //发送消息
                        Message mHandlerMsg = new Message();
                        mHandlerMsg.what = 0;// send
                        mHandlerMsg.obj = content;
                        mHandler.sendMessage(mHandlerMsg);
                    } else if (!AccountManager.getInstance().isLogin()) {
                        showNormalDialog();
                    }
                }
            }
            return false;
        });

    }

    private void initVmQuality() {
        tv_smooth_vm = findViewById(R.id.tv_smooth_vm);
        tv_medium_vm = findViewById(R.id.tv_medium_vm);
        tv_high_vm = findViewById(R.id.tv_high_vm);

        tv_high_vm.setOnClickListener(this);
        tv_smooth_vm.setOnClickListener(this);
        tv_medium_vm.setOnClickListener(this);
    }

    /**
     * Switches stream quality: index 0 low, 1 medium, 2 origin. It highlights the chosen label,
     * updates both quality texts and closes the menu, which is open when an option is tapped. It
     * then restarts playback and hides any status panel. With no URL bean, playUrl is unchanged
     * and the same stream restarts.
     */
    private void changeVmQuality(int index) {
        switch (index) {
            case 0:
                //流畅
                tv_smooth_vm.setTextColor(getApplicationContext().getResources().getColor(R.color.main_blue_color));
                tv_smooth_vm.setBackgroundResource(R.drawable.bg_blue_stroke);
                tv_medium_vm.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                tv_medium_vm.setBackgroundResource(0);
                tv_high_vm.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                tv_high_vm.setBackgroundResource(0);
                tv_vm_quality.setText("流畅");
                tv_full_vm_quality.setText("流畅");
                changeVmQualityView();
                if (channelPlayUrlBean != null) {
                    playUrl = channelPlayUrlBean.low;
                }
                playVideo(playUrl);
                hidePlayerMsg();
                break;
            case 1:
                //标清
                tv_medium_vm.setTextColor(getApplicationContext().getResources().getColor(R.color.main_blue_color));
                tv_medium_vm.setBackgroundResource(R.drawable.bg_blue_stroke);
                tv_high_vm.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                tv_high_vm.setBackgroundResource(0);
                tv_smooth_vm.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                tv_smooth_vm.setBackgroundResource(0);
                tv_vm_quality.setText("标清");
                tv_full_vm_quality.setText("标清");
                changeVmQualityView();
                if (channelPlayUrlBean != null) {
                    playUrl = channelPlayUrlBean.medium;
                }
                playVideo(playUrl);
                hidePlayerMsg();
                break;
            case 2:
                tv_high_vm.setTextColor(getApplicationContext().getResources().getColor(R.color.main_blue_color));
                tv_high_vm.setBackgroundResource(R.drawable.bg_blue_stroke);
                tv_medium_vm.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                tv_medium_vm.setBackgroundResource(0);
                tv_smooth_vm.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                tv_smooth_vm.setBackgroundResource(0);
                tv_vm_quality.setText("原画");
                tv_full_vm_quality.setText("原画");
                changeVmQualityView();
                if (channelPlayUrlBean != null) {
                    playUrl = channelPlayUrlBean.origin;
                }
                playVideo(playUrl);
                hidePlayerMsg();
                break;
        }
    }

    /**
     * Toggles the quality menu, which is forced hidden when no URL bean exists. When opening,
     * options without a URL are hidden and the option whose URL equals playUrl is highlighted; if
     * none matches, the highlights stay as they were.
     */
    private void changeVmQualityView() {
        if (channelPlayUrlBean == null) {
            ll_vm_quality.setVisibility(View.GONE);
            return;
        }
        if (ll_vm_quality.getVisibility() == View.VISIBLE) {
            ll_vm_quality.setVisibility(View.GONE);
        } else {
            ll_vm_quality.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(channelPlayUrlBean.low)) {
                tv_smooth_vm.setVisibility(View.GONE);
            } else {
                tv_smooth_vm.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(channelPlayUrlBean.medium)) {
                tv_medium_vm.setVisibility(View.GONE);
            } else {
                tv_medium_vm.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(channelPlayUrlBean.origin)) {
                tv_high_vm.setVisibility(View.GONE);
            } else {
                tv_high_vm.setVisibility(View.VISIBLE);
            }
            if (playUrl.equals(channelPlayUrlBean.low)) {
                tv_smooth_vm.setTextColor(getApplicationContext().getResources().getColor(R.color.main_blue_color));
                tv_smooth_vm.setBackgroundResource(R.drawable.bg_blue_stroke);
                tv_medium_vm.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                tv_medium_vm.setBackgroundResource(0);
                tv_high_vm.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                tv_high_vm.setBackgroundResource(0);
            } else if (playUrl.equals(channelPlayUrlBean.medium)) {
                tv_medium_vm.setTextColor(getApplicationContext().getResources().getColor(R.color.main_blue_color));
                tv_medium_vm.setBackgroundResource(R.drawable.bg_blue_stroke);
                tv_high_vm.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                tv_high_vm.setBackgroundResource(0);
                tv_smooth_vm.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                tv_smooth_vm.setBackgroundResource(0);
            } else if (playUrl.equals(channelPlayUrlBean.origin)) {
                tv_high_vm.setTextColor(getApplicationContext().getResources().getColor(R.color.main_blue_color));
                tv_high_vm.setBackgroundResource(R.drawable.bg_blue_stroke);
                tv_medium_vm.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                tv_medium_vm.setBackgroundResource(0);
                tv_smooth_vm.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                tv_smooth_vm.setBackgroundResource(0);
            }
        }

    }

    //直播状态视图
    private void initPlayerStatusViews() {
        content_player_msg_land = findViewById(R.id.content_player_msg_land);

        ll_player_not_live = findViewById(R.id.ll_player_not_live);

        ll_player_error = findViewById(R.id.ll_player_error);

        ll_forbidden = findViewById(R.id.ll_forbidden);

        tv_forbidden_reason = findViewById(R.id.tv_forbidden_reason);

        tv_forbidden_time = findViewById(R.id.tv_forbidden_time);
    }

    /**
     * Applies per-room state once the views exist: titles, popularity, and the role, mute, follow
     * and phone binding from enterRoomBean. It also sets the input mute text and sends one
     * REFRESH_ONLINE message, which refreshes channel info with type 1.
     */
    @Override
    public void dealLogicAfterInitView() {
        //每次进入直播间，都应该重置所有消息，重新加载。
        if (mCustomHandler != null) {
            // Removed first so that a re-entry from onNewIntent leaves only one pending copy of
            // each message.
            mCustomHandler.removeMessages(P_FADE_OUT);
            mCustomHandler.removeMessages(REFRESH_ONLINE);
        }

        p_isShowingOverlay = false;

        tv_full_title.setText(mCurrentChannel.name);
        tv_half_title.setText(mCurrentChannel.name);
        tv_popularity_num.setText(mCurrentChannel.score);

        //角色
        mRole = enterRoomBean.role;
        chatDistrictViewProxy.setMyRole(mRole);
        barrageView.setMyRole(mRole, mCid);

        isCantSpeak = enterRoomBean.forbid;
        isFollow = enterRoomBean.follow;
        isbindMobile = enterRoomBean.bindMobile;
        // The follow styling here mirrors the success branches in getFollowState.
        if (isFollow) {

            tv_follow.setText(getApplicationContext().getResources().getString(R.string.followed));
            tv_follow.setTextColor(getApplicationContext().getResources().getColor(R.color.bc_999));
            ll_follow.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.gray_color_f7));
            add_follow.setVisibility(View.GONE);

            btn_full_follow.setText(getApplicationContext().getResources().getString(R.string.followed));
            btn_full_follow.setBackgroundResource(R.drawable.btn_followed_selector);
        } else {
            tv_follow.setText(getApplicationContext().getResources().getString(R.string.follow));
            tv_follow.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            add_follow.setVisibility(View.VISIBLE);

            btn_full_follow.setText(getApplicationContext().getResources().getString(R.string.follow));
            btn_full_follow.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        }

        forBidEditStatus(enterRoomBean.forbidEndTime);

        if (mCustomHandler != null) {
            mCustomHandler.sendEmptyMessage(REFRESH_ONLINE);
        }
    }

    /**
     * Shows or hides the system bars. In portrait only showing has an effect, by clearing the
     * full-screen flags. In landscape, showing records lastOpenNavBar. Hiding uses low-profile on
     * devices reported to have a comb bar and hides the navigation bar otherwise;
     * STATUS_BAR_VISIBLE is 0 and clears those flags.
     */
    private void dimStatusBar(boolean dim) {
        if (currentScreenOrientation == SCREEN_PORTRAIT) {
            if (!dim) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        } else if (currentScreenOrientation == SCREEN_LANDSCAPE) {
            if (BasicToolUtil.isHoneycombOrLater() && BasicToolUtil.hasNavBar()) mVideoView.setSystemUiVisibility(
                    dim ? BasicToolUtil.hasCombBar(getApplicationContext()) ? View.SYSTEM_UI_FLAG_LOW_PROFILE : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.STATUS_BAR_VISIBLE);
            if (dim) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            initSbHeight();
            // Top padding is set only once, to the status-bar height, so the landscape header does
            // not sit under the status bar.
            if (l_player_overlay_header.getPaddingTop() == 0)
                l_player_overlay_header.setPadding( //设置paddingTop的值为状态栏的高度,使全屏悬浮View在状态栏以下显示
                        0, sbHeight, 0, 0);
            if (!dim) this.lastOpenNavBar = System.currentTimeMillis();
        }

    }

    /**
     * Caches the status-bar height. The visible frame's top is used when positive, otherwise the
     * reflective lookup; a result of 0 leaves the cache open for another try.
     */
    private void initSbHeight() {
        if (sbHeight == 0) {
            Rect rectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            //取不到时通过反射读取系统状态栏高度
            if (rectangle.top > 0) sbHeight = rectangle.top;
            else sbHeight = getStatusBarHeight();
        }

    }

    /**
     * Reads the platform's internal status_bar_height dimension id by reflection and converts it
     * to pixels; any failure returns 0.
     */
    private int getStatusBarHeight() {
        int sbHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            sbHeight = getApplicationContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbHeight;
    }

    //把手机默认调节播放器的音量改为调节播放器自身的音量
    private void initPlayVolume() {
        // The stream maximum scales swipe gestures; volume keys adjust the music stream while this
        // screen is in front.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Central click dispatcher for the views registered with setOnClickListener(this), matched by
     * view id.
     */
    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.iv_land_share) {
            try {
                // On API 23 and later, sharing needs storage permission. Without it only the
                // request (code 123) is made, so the user taps share again after granting. The
                // landscape branch below differs only in passing hor instead of vertical.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ActivityCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE},
                                123);
                    } else {
                        sendShare("vertical");
                    }
                } else {
                    sendShare("vertical");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.iv_land_report) {
            ReportManager.getInstance().reportShow(this, "主播", mCurrentChannel.uname, mCurrentChannel.id);

        } else if (v.getId() == R.id.l_share_btn) {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ActivityCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE},
                                123);
                    } else {
                        sendShare("hor");
                    }
                } else {
                    sendShare("hor");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.p_player_back_btn || v.getId() == R.id.img_full_back) {
            onBackPressed();
        } else if (v.getId() == R.id.ll_follow || v.getId() == R.id.btn_full_follow) {
            // The fast-click guard prevents double follow or unfollow requests.
            if (BasicToolUtil.isFastClick())
                return;
            getFollowState();
        } else if (v.getId() == R.id.p_portrait_start_play || v.getId() == R.id.iv_landscape_start_play) {
            // Toggles pause and resume and keeps both play icons in step.
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                ivPPlayerStart.setImageResource(R.mipmap.icon_player_start);
                iv_landscape_start_play.setImageResource(R.mipmap.icon_player_start);
            } else {
                mVideoView.start();
                ivPPlayerStart.setImageResource(R.mipmap.icon_player_pause);
                iv_landscape_start_play.setImageResource(R.mipmap.icon_player_pause);
            }
        } else if (v.getId() == R.id.p_portrait_refresh || v.getId() == R.id.iv_landscape_refresh) {
            // refreshChannelInternal shows the same loading state again and requests channel info
            // with type 0.
            showLoading(PLAYER_INFO_GETTING);
            refreshChannelInternal();
        } else if (v.getId() == R.id.p_player_gift) {
            // Only this path stores the gift manager in giftManager, which sendGift uses to update
            // balances after a purchase.
            giftManager = GiftManager.getInstance();
            giftManager.setOnButtonClickListener(new GiftManager.OnGiftClickListener() {
                @Override
                public void onGiftButtonClick(GiftChannel giftChannel, int quantity) {
                    sendGift(giftChannel, quantity);
                }

                @Override
                public void onBagButtonClick(UserBagResponse.UserBagItem item, int quantity) {
                    sendBag(item, quantity);
                }
            });
            // Mode 1 is passed from the portrait button and mode 2 from the landscape one.
            giftManager.showGiftPop(this, 1, mCurrentChannel);
        } else if (v.getId() == R.id.p_player_cardiac_gift) {
            if (GiftManager.getInstance().getHeartGiftChannel() == null) {
                GiftManager.getInstance().getData(null);
                GiftManager.getInstance().getBagData(null);
            } else {
                GiftManager.getInstance().sendHeartGift(GiftManager.getInstance().getHeartGiftChannel(), mCurrentChannel.id, new GiftManager.OnGiftSendHeartListener() {
                    @Override
                    public void onSendHeartCallBack(boolean isSuccess) {
                        if (isSuccess) {
                            showPBubbling(5);
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.p_player_coin) {
            CoinDialogManager.getInstance().coinDialogShow(this);
        } else if (v.getId() == R.id.p_player_shielding) {
            ShieldingBarrageManager.getInstance().showPopupWindow(this, p_player_shielding, new ShieldingBarrageManager.OnClickListenerCallBack() {
                @Override
                public void onClickListener() {
                    p_player_shielding.setBackgroundResource(ShieldingBarrageManager.getInstance().isShieldingBarrage() ? R.drawable.icon_shielding : R.drawable.icon_shielding_no);
                }
            });
        } else if (v.getId() == R.id.p_player_send) {
            if (AccountManager.getInstance().isLogin() && !isCantSpeak) {
                if (!isbindMobile) {
                    openActivity(BindingPhoneActivity.class);
                    return;
                }
                String content = p_player_edit_text.getText().toString();
                p_player_edit_text.setText("");
                Message mHandlerMsg = new Message();
                mHandlerMsg.what = 0;
                mHandlerMsg.obj = content;
                mHandler.sendMessage(mHandlerMsg);
            } else if (!AccountManager.getInstance().isLogin()) {
                showNormalDialog();
            } else {
                dismissSoftKeyboard(this);
            }
        } else if (v.getId() == R.id.p_vp_under_area_content_one) {
            // Switching pages also runs the onPageSelected listener, which styles the tab header.
            p_vp_under_area.setCurrentItem(0, true);
            showLiveAdvertContainer();
        } else if (v.getId() == R.id.p_vp_under_area_content_two) {
            p_vp_under_area.setCurrentItem(1, true);
            hideLiveAdvertContainer();
        } else if (v.getId() == R.id.p_vp_under_area_content_three) {
            p_vp_under_area.setCurrentItem(2, true);
            hideLiveAdvertContainer();
        } else if (v.getId() == R.id.p_vp_under_area_content_four) {
            p_vp_under_area.setCurrentItem(3, true);
            hideLiveAdvertContainer();
        } else if (v.getId() == R.id.p_portrait_back2full_screen) {
            // Only requests landscape; the layout switch happens in onConfigurationChanged.
            if (currentScreenOrientation == SCREEN_PORTRAIT) {
                setRequestedOrientation(SCREEN_LANDSCAPE);
            }
        } else if (v.getId() == R.id.img_danmu_control) {
            // Toggles the barrage display mode and its icon; isFullDanmuOpen starts as true.
            if (isFullDanmuOpen) {
                img_danmu_control.setBackgroundResource(R.drawable.icon_land_player_danmu_close);
                isFullDanmuOpen = false;
                barrageView.setShowMode(false);
            } else {
                img_danmu_control.setBackgroundResource(R.drawable.icon_land_player_danmu_open);
                isFullDanmuOpen = true;
                barrageView.setShowMode(true);
            }

        } else if (v.getId() == R.id.tv_vm_quality || v.getId() == R.id.tv_full_vm_quality) {
            changeVmQualityView();
        } else if (v.getId() == R.id.tv_smooth_vm) {
            changeVmQuality(0);
        } else if (v.getId() == R.id.tv_medium_vm) {
            changeVmQuality(1);
        } else if (v.getId() == R.id.tv_high_vm) {
            changeVmQuality(2);
        }
    }

    /**
     * Opens the share window for the channel when logged in, otherwise the login prompt. align
     * selects the vertical or horizontal layout of the window.
     */
    private void sendShare(String align) {
        if (!AccountManager.getInstance().isLogin()) {
            showNormalDialog();
            return;
        }
        ShareDialog.showShareWindow(this, mCurrentChannel.id, R.mipmap.ic_launcher, align, new ShareDialog.OnShareButtonClickListener() {
            @Override
            public void onShareButtonClick(int platform) {
            }

            @Override
            public void onShareSuccess(int platform) {
            }
        });
    }

    //送礼物
    final void sendGift(GiftChannel data, int quantity) {
        // Maps the gift's price type to sendFromType: DIAMOND and any unknown type give 0, PACKAGE
        // gives 1 and COIN gives 2.
        String fromWay = "0";
        if (TextUtils.equals(data.giftPriceType, "DIAMOND")) {
            fromWay = "0";
        } else if (TextUtils.equals(data.giftPriceType, "PACKAGE")) {
            fromWay = "1";
        } else if (TextUtils.equals(data.giftPriceType, "COIN")) {
            fromWay = "2";
        }

        // Posts the gift with the channel id as the receiver uid.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/gift/sendGift"))
                .addParam("platform", "1")
                .addParam("sendFromType", fromWay)//钻石礼物传0，背包礼物传1，金币礼物传2
                .addParam("giftId", data.id)//礼物id
                .addParam("number", String.valueOf(quantity))//赠送数量
                .addParam("receiveUid", mCurrentChannel.id)//礼物接收者uid
                .build()
                .postAsync(new ICallback<GiftResultResponse>() {
                    @Override
                    public void onSuccess(GiftResultResponse data) {
                        printLog("sendGift() onSuccess()");
                        if (data != null) {
                            // Code 0 with data updates coin and diamond balances in giftManager.
                            // Code 1001 opens a confirm dialog whose positive button closes the
                            // gift dialog. Other codes show the server message.
                            if (data.code == 0 && data.data != null) {
                                //更新金币和钻石
                                if (giftManager != null) {
                                    giftManager.setRice(data.data.coin);
                                    giftManager.setDiamond(data.data.diamond);
                                }
                            } else if (data.code == 1001) {
                                AlertDialogUtils mAlertDialogUtils = AlertDialogUtils.getInstance();
                                AlertDialogUtils.showConfirmDialog(LandPlayerActivity.this, "提示", "当前瓜币不足赠送礼物", "recharge");
                                mAlertDialogUtils.setOnButtonClickListener(new AlertDialogUtils.OnButtonClickListener() {
                                    @Override
                                    public void onPositiveButtonClick() {
                                        //确定 回调执行
                                        if (giftManager != null && giftManager.giftDialog != null) {
                                            giftManager.giftDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onNegativeButtonClick() {
                                    }
                                });
                            } else {
                                showToast(data.msg);
                            }
                        } else {
                            showToast("礼物赠送失败");
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        printLog("sendGift() errorCode = " + errCode + ", errorMsg = " + errMsg);
                        showToast("礼物赠送失败");
                    }
                });
    }

    //送背包
    final void sendBag(UserBagResponse.UserBagItem data, int quantity) {
        // Sends a bag item; success and failure are reported only as toasts.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/user/bag/useItem"))
                .addParam("platform", "1")
                .addParam("giftId", data.itemId)//礼物id
                .addParam("number", String.valueOf(quantity))//赠送数量
                .addParam("receiveUid", mCurrentChannel.id)//礼物接收者uid
                .build()
                .postAsync(new ICallback<GiftResultResponse>() {
                    @Override
                    public void onSuccess(GiftResultResponse data) {
                        printLog("sendBag() onSuccess()");
                        if (data != null) {
                            if (data.code == 0 && data.data != null) {
                                showToast("背包赠送成功");
                            } else {
                                showToast(data.msg);
                            }
                        } else {
                            showToast("背包赠送失败");
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        printLog("sendBag() errorCode = " + errCode + ", errorMsg = " + errMsg);
                        showToast("背包赠送失败");
                    }
                });
    }

    //主播关注
    private void getFollowState() {
        // An empty token means logged out, so the login screen opens. Otherwise the call depends
        // on isFollow. Following shows the server message and, on code 0, switches both buttons to
        // followed; unfollowing changes the buttons only on code 0.
        if (SharedPreferenceUtils.getInstance().getToken().isEmpty()) {
            //跳转登录页面
            ActivityLauncher.startLoginActivity(this);
        } else {
            if (!isFollow) {
                AccountManager.getInstance().addAnchor(mCurrentChannel.id, (code, msg) -> {
                    showToast(msg);
                    if (code == 0) {
                        isFollow = true;
                        tv_follow.setText(getApplicationContext().getResources().getString(R.string.followed));
                        tv_follow.setTextColor(getApplicationContext().getResources().getColor(R.color.bc_999));
                        ll_follow.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.gray_color_f7));
                        add_follow.setVisibility(View.GONE);

                        btn_full_follow.setText(getApplicationContext().getResources().getString(R.string.followed));
                        btn_full_follow.setBackgroundResource(R.drawable.btn_followed_selector);
                    }
                });

            } else {
                AccountManager.getInstance().cancelAnchor(mCurrentChannel.id, (code, msg) -> {
                    if (code == 0) {
                        isFollow = false;
                        tv_follow.setText(getApplicationContext().getResources().getString(R.string.follow));
                        tv_follow.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                        ll_follow.setBackgroundResource(R.drawable.follow_gradient);
                        add_follow.setVisibility(View.VISIBLE);

                        btn_full_follow.setText(getApplicationContext().getResources().getString(R.string.follow));
                        btn_full_follow.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                        btn_full_follow.setBackgroundResource(R.drawable.follow_gradient);
                    }
                });
            }
        }
    }

    /**
     * Landscape gesture handling. Vertical swipes on the right half change volume and on the left
     * half brightness; a tap with no gesture toggles the controls. The return is true once a
     * gesture has claimed the touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (currentScreenOrientation != SCREEN_LANDSCAPE) return false;

        DisplayMetrics screen = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screen);

        // Gesture scale: the shorter screen side, computed once and then reused.
        if (mSurfaceYDisplayRange == 0) mSurfaceYDisplayRange = Math.min(screen.widthPixels, screen.heightPixels);

        float y_changed = event.getRawY() - mTouchY;
        float x_changed = event.getRawX() - mTouchX;
        // Float division: a purely vertical move (dx 0) gives Infinity and counts as vertical,
        // while no movement at all gives NaN, which fails the > 2 test below.
        float coef = Math.abs(y_changed / x_changed);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = event.getRawY();
                // The volume and position at touch-down are the base for the whole gesture.
                mVol = (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mTouchAction = TOUCH_NONE;
                mTouchX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:

                // No volume/brightness action if coef < 2
                if (coef > 2) {
                    // Volume (Up or Down - Right side)
                    if (mTouchX > (screen.widthPixels / 2)) doVolumeTouch(y_changed);

                    // Brightness (Up or Down - Left side)
                    if (mTouchX < (screen.widthPixels / 2)) doBrightnessTouch(y_changed);
                }
                break;
            case MotionEvent.ACTION_UP:
                //No volume/brightness action
                if (mTouchAction == TOUCH_NONE) {
                    // A tap toggles between the two overlay states.
                    if (mOverlayState == OVERLAY_STATE_INVISIBLE) ToPlayerOverlay();
                    else ToNoneOverlay();
                }

                break;
        }
        return mTouchAction != TOUCH_NONE;
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait rather than closing; the fast-click guard ignores
        // rapid repeats.
        if (BasicToolUtil.isFastClick()) return;
        if (currentScreenOrientation == SCREEN_LANDSCAPE) setRequestedOrientation(SCREEN_PORTRAIT);
        else {
            finish();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
    }

    /**
     * Stops playback. The error panel is skipped for status 903, so the closed-channel panel stays
     * visible. Returning true reports the error as handled.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        stopPlay();
        if (mCurrentChannel.status != 903) {
            showPlayerError();
        }
        return true;
    }

    /**
     * Buffering start shows the spinner and arms the 10 s EXIT_MSG_DELAY. Buffering end or the
     * first rendered frame calls setPlayerPlaying, which cancels every queued timeout. Buffering
     * that starts and does not end within 10 s therefore stops playback and shows the error panel.
     * Nothing happens for status 903.
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (mCurrentChannel.status != 903) {
                    setPlayerPlaying();
                    test_pb.setVisibility(View.GONE);
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mCurrentChannel.status != 903) {
                    test_pb.setVisibility(View.VISIBLE);
                    sendExitMsg();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (mCurrentChannel.status != 903) {
                    if (isScreening) {
                        stopPlay();
                    } else {
                        setPlayerPlaying();
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
    }

    /**
     * Stores the new video size so changeSurfaceSize can recompute the aspect ratio.
     */
    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
        mVideoHeight = height;
        mVideoWidth = width;
        changeSurfaceSize();
    }

    /**
     * Hides the portrait controls and cancels their pending fade.
     */
    private void p_hideOverlay() {
        if (mCustomHandler != null) mCustomHandler.removeMessages(P_FADE_OUT);
        if (p_isShowingOverlay) {
            p_player_overlay_header.setVisibility(View.GONE);
            p_player_overlay_info.setVisibility(View.GONE);
            p_isShowingOverlay = false;
        }
    }

    /**
     * Shows the portrait controls and arms the 4 s P_FADE_OUT; when they are already visible, only
     * the timer is restarted.
     */
    private void p_showOverlay() {
        if (!p_isShowingOverlay) {
            p_isShowingOverlay = true;
            p_player_overlay_header.setVisibility(View.VISIBLE);
            p_player_overlay_info.setVisibility(View.VISIBLE);
            Message msg = mCustomHandler.obtainMessage(P_FADE_OUT);
            mCustomHandler.sendMessageDelayed(msg, OVERLAY_TIMEOUT);
        } else {
            if (mCustomHandler != null) {
                mCustomHandler.removeMessages(P_FADE_OUT);
                Message msg = mCustomHandler.obtainMessage(P_FADE_OUT);
                mCustomHandler.sendMessageDelayed(msg, OVERLAY_TIMEOUT);
            }
        }

    }

    /**
     * Clears the playing flag so the next rendered frame resizes the surface and hides the
     * loaders.
     */
    private void playVideo(String path) {
        isPlayerPlayingSetted = false;
        mVideoView.setVideoPath(path);
        startPlay();
    }

    private void stopPlay() {
        mVideoView.stopPlayback();
        mVideoView.setKeepScreenOn(false);
    }

    /**
     * Skipped while isScreening. It hides the loader, starts playback, keeps the screen on and
     * sets both play icons to pause.
     */
    private void startPlay() {
        if (isScreening)
            return;
        hideLoading();
        mVideoView.start();
        mVideoView.setKeepScreenOn(true);
        ivPPlayerStart.setImageResource(R.mipmap.icon_player_pause);
        iv_landscape_start_play.setImageResource(R.mipmap.icon_player_pause);
    }

    /**
     * Each call queues another EXIT_MSG_DELAY; cancelExitMsg removes all queued copies.
     */
    private void sendExitMsg() {
        Message msg = mCustomHandler.obtainMessage(EXIT_MSG_DELAY);
        mCustomHandler.sendMessageDelayed(msg, 10000);
    }

    private void cancelExitMsg() {
        if (mCustomHandler != null) mCustomHandler.removeMessages(EXIT_MSG_DELAY);
    }

    /**
     * Hides all status panels; each show method below makes exactly one of the three visible.
     */
    private void hidePlayerMsg() {
        content_player_msg_land.setVisibility(View.GONE);
        ll_forbidden.setVisibility(View.GONE);
        ll_player_error.setVisibility(View.GONE);
        ll_player_not_live.setVisibility(View.GONE);
    }

    //播放视频出错显示
    private void showPlayerError() {
        hideLoading();
        content_player_msg_land.setVisibility(View.VISIBLE);
        ll_player_not_live.setVisibility(View.GONE);
        ll_player_error.setVisibility(View.VISIBLE);
        ll_forbidden.setVisibility(View.GONE);
    }

    //主播未开播
    private void showChannelNotAlive() {
        hideLoading();
        content_player_msg_land.setVisibility(View.VISIBLE);
        ll_player_not_live.setVisibility(View.VISIBLE);
        ll_player_error.setVisibility(View.GONE);
        ll_forbidden.setVisibility(View.GONE);
    }

    //频道被关停
    private void channelForbidden(String reason, String time) {
        // Shows the closed-channel panel with the reason and the optional reopening-time text.
        hideLoading();
        content_player_msg_land.setVisibility(View.VISIBLE);
        ll_player_not_live.setVisibility(View.GONE);
        ll_player_error.setVisibility(View.GONE);
        ll_forbidden.setVisibility(View.VISIBLE);
        tv_forbidden_reason.setText(reason);
        tv_forbidden_time.setText(time);
    }

    /**
     * Turns the channel's status into UI. Status 0 decrypts the play URL, parses the alternative
     * URLs, labels the current quality and starts playback. 903 shows the closed panel, 303 shows
     * a toast and finishes, and any other value shows the error panel. Status 0 and 303 go on to
     * refresh titles, popularity, anchor info and the rank list.
     */
    private void playChannel() {
        if (mCurrentChannel == null) return;

        if (String.valueOf(mCurrentChannel.status) == null) return;

        int status = mCurrentChannel.status;

        if (status == 0) {

            // Every https occurrence in the decrypted URL is replaced with http.
            playUrl = SecretUtils.decrypt(mCurrentChannel.playUrl);
            playUrl = playUrl.replace("https", "http");
            channelPlayUrlBean = LeanCloudDecryptUtil.getPlayerUrl2(mCurrentChannel.allPlayUrls);

            //当前显示的视频源
            if (playUrl.equals(channelPlayUrlBean.low)) {
                tv_vm_quality.setText("流畅");
                tv_full_vm_quality.setText("流畅");
            } else if (playUrl.equals(channelPlayUrlBean.medium)) {
                tv_vm_quality.setText("标清");
                tv_full_vm_quality.setText("标清");
            } else if (playUrl.equals(channelPlayUrlBean.origin)) {
                tv_vm_quality.setText("原画");
                tv_full_vm_quality.setText("原画");
            }
            printLog("直播地址 playUrl: " + playUrl);
            // playVideo starts the stream and hides loading. showLoading then reapplies the
            // downloading message until setPlayerPlaying hides it on buffering end or the first
            // frame.
            if (StringUtil.isNotNull(playUrl)) {
                playVideo(playUrl);
                showLoading(PLAYER_DATA_DOWNLOADING);
                WatchTimeManager.getInstance().setWatchTime(mCurrentChannel.name, mCid);
            } else {
                stopPlay();
                showPlayerError();
            }

            if (mCustomHandler != null) {
                mCustomHandler.removeMessages(P_FADE_OUT);
            }
            // The portrait controls are shown with a fresh 4 s timer after each start or URL
            // failure.
            p_showOverlay();
        } else if (status == 903) {
            stopPlay();
            String reason = mCurrentChannel.closeReason;
            if (StringUtil.isNullOrEmpty(reason)) reason = "频道被关停";
            // A closeUntil of 0 means no reopening time is shown; otherwise it is formatted as
            // yyyy-MM-dd HH:mm.
            if (mCurrentChannel.closeUntil == 0) channelForbidden(reason, "");
            else
                channelForbidden(reason, "解封时间为:" + BasicToolUtil.formatTimeMillisToDate("yyyy-MM-dd HH:mm", mCurrentChannel.closeUntil));
            // No player runs here, so the buffering timeout is cancelled to keep it from replacing
            // this panel with the error panel.
            cancelExitMsg();
            return;
        } else if (status == 303) {
            //用户不存在
            showToast("用户不存在");
            finish();
        } else {
            stopPlay();
            showPlayerError();
            cancelExitMsg();
            return;
        }
        tv_full_title.setText(mCurrentChannel.name);
        tv_half_title.setText(mCurrentChannel.name);
        tv_popularity_num.setText(mCurrentChannel.score);
        anchorDistrictViewProxy.updatePage(mCurrentChannel);//主播信息
        rankListDistrictViewProxy.updatePage();//榜单
    }

    /**
     * Fetches channel info for mCid and copies name, notice, anchor name, online count, images,
     * close flags and score into mCurrentChannel. Type 0 then replays through playChannel. Type 1
     * only refreshes labels and the anchor panel, and shows the closed panel when the stored
     * status is 903. On the first call every outcome joins chat.
     */
    private void getChannelInfo(int type) {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/info"))
                .addParam("cid", mCid)
                .build()
                .getAsync(new ICallback<ChannelInfoResponse>() {
                    @Override
                    public void onSuccess(ChannelInfoResponse data) {
                        printLog("getChannelInfo() onSuccess()");
                        // Missing data shows the error panel but still joins chat on the first
                        // call.
                        if (mCurrentChannel == null || data == null || data.data == null) {
                            showPlayerError();
                            //第一次进入
                            if (isInited) {
                                joinChatRoom();
                                isInited = false;
                            }
                            return;
                        }
                        mCurrentChannel.name = data.data.name;
                        mCurrentChannel.notice = data.data.notice;
                        mCurrentChannel.uname = data.data.uname;
                        mCurrentChannel.onlineNumber = data.data.onlineNumber;
                        mCurrentChannel.imageUrl = data.data.imageUrl;
                        mCurrentChannel.close = data.data.close;
                        mCurrentChannel.closeUntil = data.data.closeUntil;
                        mCurrentChannel.score = data.data.score;
                        mCurrentChannel.avatarUrl = data.data.avatarUrl;
                        refreshPlayerId();

                        if (type == 0) {
                            isForbidden = data.data.close;
                            playChannel();
                        } else if (type == 1) {
                            if (tv_popularity_num != null) {
                                tv_popularity_num.setText(mCurrentChannel.score);
                            }

                            if (tv_full_title != null) {
                                tv_full_title.setText(mCurrentChannel.name);
                            }

                            if (tv_half_title != null) {
                                tv_half_title.setText(mCurrentChannel.name);
                            }

                            if (anchorDistrictViewProxy != null) {
                                anchorDistrictViewProxy.updatePage(mCurrentChannel);
                            }

                            if (mCurrentChannel.status == 903) {
                                stopPlay();
                                String reason = mCurrentChannel.closeReason;
                                if (StringUtil.isNullOrEmpty(reason))
                                    reason = "频道被关停";
                                if (mCurrentChannel.closeUntil == 0)
                                    channelForbidden(reason, "");
                                else
                                    channelForbidden(reason, "解封时间为:" + BasicToolUtil.formatTimeMillisToDate("yyyy-MM-dd HH:mm", mCurrentChannel.closeUntil));
                                cancelExitMsg();
                            }
                        }

                        //第一次进入
                        if (isInited) {
                            joinChatRoom();
                            isInited = false;
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        printLog("getChannelInfo() errorCode = " + errCode + ", errorMsg = " + errMsg);
                        // Only a full reload treats a failed request as a playback error; a type-1
                        // refresh fails silently.
                        if (type == 0) {
                            stopPlay();
                            showPlayerError();
                        }
                        //第一次进入
                        if (isInited) {
                            joinChatRoom();
                            isInited = false;
                        }
                    }
                });
    }

    /**
     * Playback is stopped, not paused, when the screen is left; onResume restarts it through
     * playChannel.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPlayerPlayingSetted = false;
        mVideoView.stopPlayback();
        mVideoView.setKeepScreenOn(false);
    }

    //上次进入时间
    private long lastClickTime = 0;

    /**
     * Reloads the room when resumed more than 2 s after the last reload. That covers playback from
     * the cached channel, gift and bag data, red packets, ads, online users and, when logged in,
     * user info. A negative gap (clock moved back) also counts. Resuming 1.5 s after the last
     * reload does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        long now = Calendar.getInstance().getTimeInMillis();
        long time = now - lastClickTime;
        if (time < 0 || time > 2000) {//两次进入间隔大于两秒
            lastClickTime = now;
            showLoading(PLAYER_INFO_GETTING);
            // Arms the 10 s timeout before playback starts; frames, buffering end or the status
            // branches cancel it.
            sendExitMsg();
            playChannel();

            GiftManager.getInstance().getData(null);
            GiftManager.getInstance().getBagData(null);

            //获取红包数据
            getRedPacketList("1");

            getLiveAdvert();

            //获取频道在线用户
            getChannelUserList();
            if (AccountManager.getInstance().isLogin()) {
                AccountManager.getInstance().getUserInfo();
            }
        }
    }

    /**
     * Unregisters the message handler first so no more messages are routed here. It then quits the
     * conversation asynchronously and drops the reference at once; quit errors are only printed.
     */
    private void quitConversation() {
        AVIMMessageManager.unregisterMessageHandler(AVIMMessage.class, msgHandler);
        if (conv != null) {
            conv.quit(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e != null) e.printStackTrace();
                }
            });
            conv = null;
        }
    }

    /**
     * Tears down in order: service binding, conversation, chat client, gift animation, both
     * handlers' queues, EventBus, the four tab proxies, and finally the field reset in release.
     */
    @Override
    protected void onDestroy() {

        unbindBasicInformationService();

        //消息接收
        quitConversation();
        if (chatUser != null) {
            chatUser.close(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                }
            });
            chatUser = null;
        }
        if (mAnimUtil != null) {
            mAnimUtil.killer();
            mAnimUtil = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            // mHandler is nulled so that chat callbacks arriving later skip their follow-up
            // messages; several of them check it first.
            mHandler = null;
        }

        if (mCustomHandler != null) mCustomHandler.removeCallbacksAndMessages(null);

        //注销EventBus
        EventBus.getDefault().unregister(this);

        liveAdvertSize = 0;
        isInited = true;
        isCheckedPlayChannelInfo = false;
        if (anchorDistrictViewProxy != null) {
            anchorDistrictViewProxy.destory();
            anchorDistrictViewProxy = null;
        }
        if (chatDistrictViewProxy != null) {
            chatDistrictViewProxy.destory();
            chatDistrictViewProxy = null;
        }
        if (contributionViewProxy != null) {
            contributionViewProxy.destory();
            contributionViewProxy = null;
        }
        if (rankListDistrictViewProxy != null) {
            rankListDistrictViewProxy.destory();
            rankListDistrictViewProxy = null;
        }
        release();
        super.onDestroy();
    }

    /**
     * On the first focus with no stored size, the content area is measured and given to the runway
     * helper; later focus changes keep those values.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Dimension dimension = getShowingAreaParams(this);
            if (screenWidth == 0 || screenHeight == 0) {
                screenWidth = dimension.mWidth;
                screenHeight = dimension.mHeight;
                mRunwayUtils.setScreenHeight(screenHeight);
                mRunwayUtils.setScreenWidth(screenWidth);
            }
        }

    }

    /**
     * Measures the size of the window's content view from its drawing rect.
     */
    private Dimension getShowingAreaParams(Activity activity) {
        Dimension dimension = new Dimension();
        Rect rect = new Rect();
        View view = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        view.getDrawingRect(rect);

        dimension.mWidth = rect.width();
        dimension.mHeight = rect.height();
        return dimension;
    }

    /**
     * Runs once per playVideo: resizes the surface for the now-known video size and hides the
     * loaders and spinner. Every call cancels the buffering timeout.
     */
    private void setPlayerPlaying() {
        if (!isPlayerPlayingSetted) {
            isPlayerPlayingSetted = true;

            changeSurfaceSize();
            hideLoading();
            test_pb.setVisibility(View.GONE);

        }
        cancelExitMsg();
    }

    /**
     * Hides the status panels, sets the message for type, and shows both loaders on a black
     * background, including the landscape loading image.
     */
    private void showLoading(int type) {
        hidePlayerMsg();

        updateLoadingMessage(type);
        if (l_pd != null) {
            l_pd.setVisibility(View.VISIBLE);
            l_pd.setBackgroundColor(getApplicationContext().getResources().getColor(android.R.color.black));
            if (l_loading_bg != null) l_loading_bg.setVisibility(View.VISIBLE);
        }
        if (p_pd != null) {
            p_pd.setVisibility(View.VISIBLE);
            p_pd.setBackgroundColor(getApplicationContext().getResources().getColor(android.R.color.black));

        }
    }

    /**
     * Only the two known types change the text; any other value keeps the previous message.
     */
    private void updateLoadingMessage(int type) {
        if (type == PLAYER_INFO_GETTING) {
            if (p_player_message != null) {
                p_player_message.setText("频道信息获取中...");
            }
            if (l_player_message != null) {
                l_player_message.setText("频道信息获取中...");
            }
        } else if (type == PLAYER_DATA_DOWNLOADING) {
            if (p_player_message != null) {
                p_player_message.setText("视频数据下载中...");
            }
            if (l_player_message != null) {
                l_player_message.setText("视频数据下载中...");
            }
        }
    }

    private void hideLoading() {
        if (l_pd != null) {
            l_pd.setVisibility(View.GONE);
        }
        if (p_pd != null) {
            p_pd.setVisibility(View.GONE);
        }
    }

    /**
     * Used on refresh and new intents: pauses, shows loading, reloads channel info with type 0,
     * and sets the play icons to start until startPlay switches them.
     */
    private void refreshChannelInternal() {
        mVideoView.pause();
        showLoading(PLAYER_INFO_GETTING);
        getChannelInfo(0);
        ivPPlayerStart.setImageResource(R.mipmap.icon_player_start);
        iv_landscape_start_play.setImageResource(R.mipmap.icon_player_start);
    }

    /**
     * Acts only when the requested orientation differs from the recorded one, so other
     * configuration changes and repeated callbacks are ignored. SCREEN_LANDSCAPE is 6, the
     * platform sensor-landscape value.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getRequestedOrientation() == currentScreenOrientation) return;

        if (getRequestedOrientation() == SCREEN_PORTRAIT) {
            currentScreenOrientation = SCREEN_PORTRAIT;
            updateViewMode();
        } else {
            currentScreenOrientation = SCREEN_LANDSCAPE;
            updateViewMode();
        }
    }

    /**
     * Swaps layouts. Landscape hides the ads, red packet, portrait overlay, tab area and bottom
     * field, lets the play area fill its parent and shows the controls. Portrait restores those,
     * shows the bottom field only on the chat tab and refetches red packets, which shows the icon
     * again when any exist. Both finish by showing the system bars and resizing the surface.
     */
    private void updateViewMode() {
        if (currentScreenOrientation == SCREEN_LANDSCAPE) {
            hideLiveAdvertContainer();
            rl_red_packet.setVisibility(View.GONE);

            rl_landscape_overlay.setVisibility(View.VISIBLE);
            rl_runway_full.setVisibility(View.VISIBLE);
            rl_show_gift_window.setVisibility(View.GONE);
            rl_portrait_overlay.setVisibility(View.GONE);
            ll_portrait_under_area.setVisibility(View.GONE);

            player_bottom_field.setVisibility(View.GONE);

            // Sets only the height; changeSurfaceSize sets the inner video field size afterwards.
            fl_play_area.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;

            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ToPlayerOverlay();
        } else if (currentScreenOrientation == SCREEN_PORTRAIT) {
            showLiveAdvertContainer();
            rl_red_packet.setVisibility(View.GONE);

            rl_portrait_overlay.setVisibility(View.VISIBLE);
            rl_runway_full.setVisibility(View.GONE);
            rl_show_gift_window.setVisibility(View.VISIBLE);
            rl_landscape_overlay.setVisibility(View.GONE);
            ll_portrait_under_area.setVisibility(View.VISIBLE);

            player_bottom_field.setVisibility(currentPageIndex == 0 ? View.VISIBLE : View.INVISIBLE);
            p_showOverlay();

            //重新拉一次数据
            getRedPacketList("1");
        }
        dimStatusBar(false);
        fl_play_area.forceLayout();
        changeSurfaceSize();
    }

    /**
     * Shows the landscape controls and arms the 4 s FADE_OUT. It also shows the system bars and
     * marks the overlay visible for the next tap.
     */
    private void ToPlayerOverlay() {
        if (!l_isShowingOverlay) {
            l_isShowingOverlay = true;
            l_player_overlay_header.setVisibility(View.VISIBLE);
            l_player_overlay_footer.setVisibility(View.VISIBLE);
            Message msg = mCustomHandler.obtainMessage(FADE_OUT);
            mCustomHandler.sendMessageDelayed(msg, OVERLAY_TIMEOUT);
        } else {
            if (mCustomHandler != null) {
                mCustomHandler.removeMessages(FADE_OUT);
                Message msg = mCustomHandler.obtainMessage(FADE_OUT);
                mCustomHandler.sendMessageDelayed(msg, OVERLAY_TIMEOUT);
            }
        }
        dimStatusBar(false);
        mOverlayState = OVERLAY_STATE_PLAYER;
    }

    /**
     * Hides the landscape controls and dims the system bars. If the bars were shown less than
     * NAVBAR_TOLERATE ago, dimming waits for the remainder: shown at t and now t+300 ms,
     * FADE_OUT_NAVBAR fires after 700 ms.
     */
    private void ToNoneOverlay() {

        if (mCustomHandler != null) mCustomHandler.removeMessages(FADE_OUT);

        //隐藏叠加菜单
        if (l_isShowingOverlay) {
            l_player_overlay_header.setVisibility(View.GONE);
            l_player_overlay_footer.setVisibility(View.GONE);
            l_isShowingOverlay = false;
        }
        long now = System.currentTimeMillis();
        if (now - lastOpenNavBar >= NAVBAR_TOLERATE) {
            dimStatusBar(true);
        } else {
            //刚刚弹出导航栏 延迟隐藏
            mCustomHandler.sendEmptyMessageDelayed(FADE_OUT_NAVBAR, lastOpenNavBar + NAVBAR_TOLERATE - now);
        }
        mOverlayState = OVERLAY_STATE_INVISIBLE;
    }

    /**
     * Sizes the play area and video field. If any size is unknown, portrait gives the play area
     * the default dimension height. Otherwise portrait clamps the height-to-width ratio to
     * 0.5625..0.75 and applies it to the shorter screen side. Landscape uses the screen size with
     * the longer side as width.
     */
    private void changeSurfaceSize() {
        // get screen size
        int dw = getWindow().getDecorView().getWidth();
        int dh = getWindow().getDecorView().getHeight();

        if (dw * dh == 0 || mVideoWidth * mVideoHeight == 0) {
            //竖屏默认尺寸
            if (currentScreenOrientation == SCREEN_PORTRAIT) {
                int revised_height = getApplicationContext().getResources().getDimensionPixelSize(R.dimen.play_portrait_video_height);
                ViewGroup.LayoutParams lp = fl_play_area.getLayoutParams();
                lp.height = revised_height;
                fl_play_area.setLayoutParams(lp);

                rl_root.forceLayout();
            }
        } else {
            // calculate aspect ratio
            double ar = (float) mVideoHeight / mVideoWidth;

            if (currentScreenOrientation == SCREEN_PORTRAIT) {
                ar = Math.max(Math.min(d3_4, ar), d9_16);

                //竖屏时宽度取较短边
                if (dw > dh) dw = dh;
                int h;
                if (mVideoHeight == 0 || mVideoWidth == 0) {
                    h = getApplicationContext().getResources().getDimensionPixelSize(R.dimen.play_portrait_video_height);
                } else {
                    h = (int) (((double) dw) * ar);
                }
                dh = h;

                ViewGroup.LayoutParams lp = fl_play_area.getLayoutParams();
                lp.height = h;
                fl_play_area.setLayoutParams(lp);

                rl_root.forceLayout();
            } else {
                if (dw < dh) {//横屏时宽高对调，宽度取较长边
                    int w = dh;
                    dh = dw;
                    dw = w;
                }
            }
            // In portrait, dh now holds the computed height, so the video field matches the play
            // area.
            ViewGroup.LayoutParams lp = video_field.getLayoutParams();
            lp.width = dw;
            lp.height = dh;
            video_field.setLayoutParams(lp);
        }
    }

    /**
     * Gesture owner for the current touch: TOUCH_NONE, TOUCH_VOLUME or TOUCH_BRIGHTNESS.
     */
    private int mTouchAction;
    /**
     * Shorter screen side in pixels, set on the first landscape touch; 0 until then.
     */
    private int mSurfaceYDisplayRange;
    /**
     * Selected tab index; the ad banner and bottom field show only on 0.
     */
    private int currentPageIndex;

    /**
     * Volume is set absolutely from the touch-down level with delta = -(dy / range) * max. With
     * range 1080, max 15 and start 7, a 360 px upward swipe gives delta 5, volume 12 and the label
     * 80%. Moves under one step give delta 0 and do not claim the gesture.
     */
    private void doVolumeTouch(float y_changed) {
        if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_VOLUME) return;
        int delta = -(int) ((y_changed / mSurfaceYDisplayRange) * mAudioMax);
        int vol = (int) Math.min(Math.max(mVol + delta, 0), mAudioMax);
        if (delta != 0) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
            mTouchAction = TOUCH_VOLUME;
            showInfo("音量\u00a0" + Integer.toString(vol * 100 / mAudioMax) + "%", 1000);
        }
    }

    /**
     * Seeds the window brightness from the system setting, mapping 0-255 to 0-1, on the first
     * gesture, because the window starts with no override (-1). If the setting cannot be read,
     * 0.01 is used.
     */
    private float initBrightnessTouch() {
        // GetWindow BackGroundLight
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        float brightnesstemp = lp.screenBrightness;

        // Init System BackGroundLight
        if (mIsFirstBrightnessGesture) {
            float brightnessvalue = 0.01f;
            try {
                brightnessvalue = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
            } catch (Exception e) {
                e.printStackTrace();
            }
            lp.screenBrightness = brightnessvalue;
            getWindow().setAttributes(lp);
            mIsFirstBrightnessGesture = false;
            brightnesstemp = brightnessvalue;
        }

        return brightnesstemp;
    }

    /**
     * Claims the gesture for brightness, adds -(dy / range) * 0.07 to the window brightness and
     * clamps it to 0.01..1. With range 1080, a 540 px upward offset adds 0.035 on that move event.
     */
    private void doBrightnessTouch(float y_changed) {
        if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_BRIGHTNESS) return;

        if (mIsFirstBrightnessGesture) initBrightnessTouch();

        mTouchAction = TOUCH_BRIGHTNESS;

        float delta = -((y_changed / mSurfaceYDisplayRange) * 0.07f);

        if (delta == 0) return;

        // Estimate and adjust Brightness
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = Math.min(Math.max((lp.screenBrightness + delta), 0.01f), 1);
        getWindow().setAttributes(lp);

        showInfo("亮度\u00a0" + Math.round(lp.screenBrightness * 100) + "%", 1000);
    }

    /**
     * Close flag from the last type-0 channel info.
     */
    private boolean isForbidden;
    /**
     * Mute state from room entry or a type-5 message; it blocks sending and the inputs' focus.
     */
    private boolean isCantSpeak;
    private boolean isFollow;
    /**
     * Whether the barrage is shown; the landscape danmu button toggles it.
     */
    private boolean isFullDanmuOpen = true;
    private boolean isbindMobile;
    private ImageView p_player_send;

    /**
     * Fades the volume/brightness label out if it is visible.
     */
    private void fadeOutInfo() {
        if (l_info.getVisibility() == View.VISIBLE) {
            l_info.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            l_info.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the label and re-arms FADE_OUT_INFO, so a continuing swipe keeps it visible until 1 s
     * after the last change.
     */
    private void showInfo(String text, int duration) {
        l_info.setVisibility(View.VISIBLE);
        l_info.setText(text);
        if (mCustomHandler != null) {
            mCustomHandler.removeMessages(FADE_OUT_INFO);
            mCustomHandler.sendEmptyMessageDelayed(FADE_OUT_INFO, duration);
        }
    }

    //进入房间接口
    private void enterRoom() {
        // Requests room entry data for mCid and the user. It then applies role, mute, follow and
        // phone binding as dealLogicAfterInitView does, with its own follow-button styling.
        // Failures are only logged.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/room/enter"))
                .addParam("cid", mCid)//房间号
                .addParam("uid", AccountManager.getInstance().getUid())//用户Uid
                .build()
                .getAsync(new ICallback<EnterRoomResponse>() {
                    @Override
                    public void onSuccess(EnterRoomResponse data) {
                        printLog("enterRoom() onSuccess()");
                        if (data != null && data.data != null) {
                            mRole = data.data.role;
                            chatDistrictViewProxy.setMyRole(mRole);
                            barrageView.setMyRole(mRole, mCid);

                            //能否说话
                            isCantSpeak = data.data.forbid;

                            //是否关注
                            isFollow = data.data.follow;

                            //是否绑定手机
                            isbindMobile = data.data.bindMobile;

                            if (isFollow) {
                                tv_follow.setText(getApplicationContext().getResources().getString(R.string.followed));
                                tv_follow.setTextColor(getApplicationContext().getResources().getColor(R.color.bc_999));
                                ll_follow.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.gray_color_f7));
                                add_follow.setVisibility(View.GONE);

                                btn_full_follow.setText(getApplicationContext().getResources().getString(R.string.followed));
                                btn_full_follow.setTextColor(getApplicationContext().getResources().getColor(R.color.textColor_blue_login));
                                btn_full_follow.setBackgroundResource(R.drawable.btn_followed_selector);
                            } else {
                                tv_follow.setText(getApplicationContext().getResources().getString(R.string.follow));
                                tv_follow.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                                ll_follow.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.main_blue_color));
                                add_follow.setVisibility(View.VISIBLE);

                                btn_full_follow.setText(getApplicationContext().getResources().getString(R.string.follow));
                                btn_full_follow.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                                btn_full_follow.setBackgroundResource(R.drawable.login_button_click);
                            }
                            //禁言
                            forBidEditStatus(data.data.forbidEndTime);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        printLog("enterRoom() errorCode = " + errCode + ", errorMsg = " + errMsg);
                    }
                });
    }

    //直播广告
    private void getLiveAdvert() {
        // Reloads the floating ads. State is cleared and the banner hidden first; a non-empty list
        // then fills and shows it, and a failure leaves it hidden.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/app/banners/getFloatBannerList"))
                .addParam("cid", mCid)
                .build()
                .getAsync(new ICallback<LiveAdvertResponse>() {
                    @Override
                    public void onSuccess(LiveAdvertResponse data) {
                        printLog("getLiveAdvert() onSuccess()");
                        liveAdvertSize = 0;
                        hideLiveAdvertContainer();
                        liveAdvertResponse = null;
                        if (data != null && data.code == 0 && data.data != null) {
                            liveAdvertResponse = data;

                            if (data.data.size() > 0) {
                                liveAdvertSize = data.data.size();
                                refreshLiveAdvertData();
                                showLiveAdvertContainer();
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        printLog("getLiveAdvert() errorCode = " + errCode + ", errorMsg = " + errMsg);
                        liveAdvertSize = 0;
                        hideLiveAdvertContainer();
                        liveAdvertResponse = null;
                    }
                });
    }

    /**
     * Builds the banner from liveAdvertResponse, one item per ad exposing its image URL. Page dots
     * show only for more than one ad. Images load through Glide with centre crop and data caching,
     * and clicks are handled by ad type.
     */
    private void refreshLiveAdvertData() {
        if (liveAdvertResponse == null || liveAdvertResponse.data == null || liveAdvertResponse.data.size() <= 0) {
            return;
        }

        List<SimpleBannerInfo> modelList = new ArrayList<>();
        for (final LiveAdvertResponse.LiveAdvert liveAdvert : liveAdvertResponse.data) {
            SimpleBannerInfo simpleBannerInfo = new SimpleBannerInfo() {
                @Override
                public Object getXBannerUrl() {
                    return liveAdvert.imageUrl;
                }
            };

            modelList.add(simpleBannerInfo);
        }

        if (modelList.size() <= 1) {
            ll_dian_hint.setVisibility(View.INVISIBLE);
        } else {
            ll_dian_hint.setVisibility(View.VISIBLE);
        }
        ll_dian_hint.addIndicatorView(modelList.size());
        liveAdvertBanner.setBannerData(modelList);
        liveAdvertBanner.setCustomPageTransformer(new ZoomPageTransformer());
        liveAdvertBanner.loadImage((banner, model, view, position) -> {
            view.setTag(null);
            final RequestOptions options = new RequestOptions();
            options.centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(SoftApplication.mContext).load(((SimpleBannerInfo) model).getXBannerUrl()).apply(options).into((ImageView) view);
        });
        liveAdvertBanner.setOnItemClickListener((banner, model, view, position) -> {
            // Ads that need login open the login screen for logged-out users. Types 0 and 2 open
            // the web view (2 with the extra mode 2), 1 opens another room by id, and 3 opens an
            // external browser. An empty URL or room id does nothing.
            if (liveAdvertResponse.data != null && liveAdvertResponse.data.get(position) != null) {
                HashMap<String, String> mapBanner = new HashMap<>();
                mapBanner.put("content_value", liveAdvertResponse.data.get(position).bannerName);
                mapBanner.put("url", liveAdvertResponse.data.get(position).redirectUrl);
                mapBanner.put("living_room_id", mCurrentChannel.id);
                mapBanner.put("chnl_type", mCurrentChannel.typeName);

                //banner点击事件
                if (liveAdvertResponse.data.get(position).needLogin) {
                    //需要登录
                    if (!AccountManager.getInstance().isLogin()) {
                        //未登录
                        ActivityLauncher.startLoginActivity(this);
                        return;
                    }
                }

                if (liveAdvertResponse.data.get(position).type == 0 && !TextUtils.isEmpty(liveAdvertResponse.data.get(position).redirectUrl)) {
                    //跳转webView
                    Bundle bundle = new Bundle();
                    bundle.putString("link", liveAdvertResponse.data.get(position).redirectUrl);
                    bundle.putString("title", liveAdvertResponse.data.get(position).bannerName);
                    WebViewActivity.launch(ActivityUtils.getTopActivity(), bundle);
                } else if (liveAdvertResponse.data.get(position).type == 1 && StringUtil.isNotNull(liveAdvertResponse.data.get(position).roomId)) {
                    //  直播跳转
                    ActivityLauncher.startPlayerLoadingActivity(this, liveAdvertResponse.data.get(position).roomId);
                } else if (liveAdvertResponse.data.get(position).type == 2 && !TextUtils.isEmpty(liveAdvertResponse.data.get(position).redirectUrl)) {
                    //跳转webView 为横标
                    Bundle bundle = new Bundle();
                    bundle.putString("link", liveAdvertResponse.data.get(position).redirectUrl);
                    bundle.putString("title", liveAdvertResponse.data.get(position).bannerName);
                    WebViewActivity.launch(ActivityUtils.getTopActivity(), bundle, 2);
                } else if (liveAdvertResponse.data.get(position).type == 3 && !TextUtils.isEmpty(liveAdvertResponse.data.get(position).redirectUrl)) {
                    //  跳转三方浏览器
                    WebViewActivity.launchBrowser(ActivityUtils.getTopActivity(), liveAdvertResponse.data.get(position).redirectUrl);
                }
            }
        });
        // Keeps the dot indicator on the current page.
        liveAdvertBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
                ll_dian_hint.setIndicatorSelection(arg0);
            }
        });
    }

    //获取直播间红包数据
    private void getRedPacketList(String isOpen) {
        // Loads red packets for the channel; the icon shows with the count when any exist. Mode 2
        // (icon tap) always opens the first packet. Mode 3 (from a type-3 chat message) opens it
        // only once its startTime has passed. Mode 1 only updates the icon.
        if (mCurrentChannel == null) {
            return;
        }
        RedPacketManager.getInstance().getDataList(mCurrentChannel.id, isOpen, new RedPacketManager.OnRedPacketListListener() {
            @Override
            public void onRedPacketList(List<RedPacketList.RedPacket> list) {
                if (list != null && list.size() > 0) {
                    rl_red_packet.setVisibility(View.VISIBLE);
                    tv_red_packet_number.setText(String.valueOf(list.size()));

                    long curTime = System.currentTimeMillis();
                    if (TextUtils.equals("3", isOpen) && curTime > list.get(0).startTime) {
                        RedPacketDialogUtils.showRedPacketUnOpen(LandPlayerActivity.this, list.get(0));
                    } else if (TextUtils.equals("2", isOpen)) {
                        RedPacketDialogUtils.showRedPacketUnOpen(LandPlayerActivity.this, list.get(0));
                    }
                } else {
                    rl_red_packet.setVisibility(View.GONE);
                }
            }
        });
    }

    //获取房间在线用户
    private void getChannelUserList() {
        // Clears the list before the request, so a failed request leaves it empty.
        if (chatDistrictViewProxy != null) {
            chatDistrictViewProxy.clearChatUserList();
        }
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/room/onlineUsers"))
                .addParam("cid", mCid)
                .build()
                .getAsync(new ICallback<ChannelOnlineUserResponse>() {
                    @Override
                    public void onSuccess(ChannelOnlineUserResponse data) {
                        printLog("getChannelUserList() onSuccess()");
                        if (data != null && data.data != null) {
                            if (chatDistrictViewProxy != null) {
                                chatDistrictViewProxy.updateChatUserList(data.data);
                                // Tapping an online user moves to the contribution page and asks
                                // it to show its online view.
                                chatDistrictViewProxy.setOnOnlineUserItemClickListener(position -> {
                                    if (p_vp_under_area != null) {
                                        p_vp_under_area.setCurrentItem(2, true);
                                        if (contributionViewProxy != null) {
                                            contributionViewProxy.performOnlineItemClick();
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        printLog("getChannelUserList() errorCode = " + errCode + ", errorMsg = " + errMsg);
                    }
                });
    }

    //加入房间
    private void joinChatRoom() {
        // Needs enterRoomBean.black for the client id; without it nothing is joined or scheduled.
        // After a successful login, the conversation for mRoomId is fetched and code 2 starts the
        // join.
        if (enterRoomBean != null && enterRoomBean.black != null) {
            lcUid = enterRoomBean.black.clientId;
            printLog("roomClientId: " + lcUid);
            chatUser = AVIMClient.getInstance(lcUid);
            chatUser.open(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient client, AVIMException e) {
                    printLog("登录回调-e: " + e);
                    if (e == null) {
                        printLog("登录成功: mRoomId = " + mRoomId);
                        if (StringUtil.isNotNull(mRoomId)) {
                            conv = client.getConversation(mRoomId);
                            if (mHandler != null) mHandler.sendEmptyMessage(2);
                        }
                    } else {
                        printLog("登录回调" + e.getMessage());
                    }
                }
            });
            // Registered immediately, before the login callback, for all message types.
            AVIMMessageManager.registerMessageHandler(AVIMMessage.class, msgHandler);

            // One-off stream check after 180 000 ms (3 minutes); a type-12 message before then
            // makes it skip.
            mCustomHandler.sendEmptyMessageDelayed(CHECK_PLAY_CHANNEL_INFO, 180000);
        }
    }

    /**
     * Time of the last send or notice; the 2 s send spacing and the 1 s notice suppression both
     * read it.
     */
    private long sendMsgTime;
    /**
     * Current chat conversation; null until login succeeds and again after quitConversation.
     */
    private AVIMConversation conv;

    /**
     * When muted, both inputs lose focusability. Logged-in users see the unmute time built from
     * time. Logged-out users see a login hint whose first two characters are a coloured, clickable
     * span that opens the login dialog. When not muted, nothing is changed.
     */
    private void forBidEditStatus(long time) {
        if (isCantSpeak) {
            p_player_edit_text.setFocusable(false);
            ed_full_danmu.setFocusable(false);

            if (AccountManager.getInstance().isLogin()) {
                String txt = "于" + StringUtil.stampToDate(time) + "解除禁言";
                p_player_edit_text.setText(txt);
                ed_full_danmu.setText(txt);
            } else {
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                spannableString.append("登录即可发送弹幕");
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);//去掉下划线
                    }

                    @Override
                    public void onClick(View widget) {
                        showNormalDialog();
                    }
                }, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textColor_blue_login)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is needed for the ClickableSpan to receive clicks; the
                // transparent highlight hides the press colour.
                p_player_edit_text.setMovementMethod(LinkMovementMethod.getInstance());
                p_player_edit_text.setHighlightColor(getResources().getColor(android.R.color.transparent));

                p_player_edit_text.setText(spannableString);
                ed_full_danmu.setText("登录即可发送弹幕");
            }
        }
    }

    //获取频道流地址
    private void getChannelStream() {
        // Requests the live stream status for the channel. Only status 903 has an effect, stopping
        // playback and showing the closed panel; other results are logged.
        if (mCurrentChannel == null) {
            printLog("getChannelStream() mCurrentChannel == null");

            return;
        }

        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/getLiveStream"))
                .addParam("cid", mCurrentChannel.id)
                .build()
                .getAsync(new ICallback<ChannelInfoResponse>() {
                    @Override
                    public void onSuccess(ChannelInfoResponse data) {
                        printLog("getChannelStream() onSuccess()");
                        if (data == null) {
                            printLog("getChannelStream() response == null");

                            return;
                        }
                        if (data.data == null) {
                            printLog("getChannelStream() response.data == null");

                            return;
                        }

                        if (data.data.status == 903) {
                            stopPlay();
                            String reason = data.data.closeReason;
                            if (StringUtil.isNullOrEmpty(reason)) reason = "频道被关停";
                            if (data.data.closeUntil == 0)
                                channelForbidden(reason, "");
                            else
                                channelForbidden(reason, "解封时间为:" + BasicToolUtil.formatTimeMillisToDate("yyyy-MM-dd HH:mm", data.data.closeUntil));
                            cancelExitMsg();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        printLog("getChannelStream() errorCode = " + errCode + ", errorMsg = " + errMsg);
                    }
                });
    }

    //获取权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //分享，举报
        ReportManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Forwards results to the report manager used by share and report.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分享，举报
        ReportManager.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Stops the bubble animations when the screen is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        onStopBubbling();
    }

    /**
     * Back with the shielding popup open only closes the popup; because super is skipped,
     * onBackPressed does not run for that press.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //返回键时先关闭屏蔽弹幕的popWindow
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                PopupWindow popWindow = ShieldingBarrageManager.getInstance().getmPopWindow();
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                    return false;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * eventBus主线程
     * 红包
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RedPacketEvent event) {
        // Sticky subscription, so an event posted before registration is also delivered. Red
        // packets are refreshed in mode 1 after 800 ms.
        SoftApplication.instance.postDelayed(() -> getRedPacketList("1"), 800);
    }

    /**
     * Orientation this activity last applied, compared with getRequestedOrientation in
     * onConfigurationChanged.
     */
    private int currentScreenOrientation;
    //屏幕旋转类型
    private int SCREEN_LANDSCAPE = 6, SCREEN_PORTRAIT = 1;
    //设置
    private InputMethodManager imm;
    private ImageView p_player_coin;


    /**
     * 聊天消息发送及加入房间
     */
    private class MyChatHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //信息弹幕
                case 0:
                    //发送
                    AVIMTextMessage msgTxt = new AVIMTextMessage();
                    // Code 0: wraps the text with attributes for the sender profile and role, the
                    // channel id, scope 0, a signature of the text and the room's black object.
                    final String sendStr = msg.obj.toString();
                    msgTxt.setText(sendStr);
                    ChatUser user = new ChatUser();
                    user.uname = AccountManager.getInstance().getUname();
                    user.id = AccountManager.getInstance().getUid();
                    user.level = AccountManager.getInstance().getLevel();
                    user.avatarUrl = AccountManager.getInstance().getAvatarUrl();
                    user.role = mRole;
                    Map<String, Object> chatAttrs = new HashMap<>();
                    chatAttrs.put("user", user);
                    chatAttrs.put("cid", mCid);
                    chatAttrs.put("scope", 0);
                    chatAttrs.put("sign", SignUtils.signLcText(sendStr));
                    chatAttrs.put("black", enterRoomBean.black);
                    msgTxt.setAttrs(chatAttrs);

                    // On a successful send, the message is echoed locally to the chat list, and to
                    // the barrage in landscape. Without a conversation, a failure line is shown
                    // instead.
                    if (conv != null) {
                        conv.sendMessage(msgTxt, new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {
                                if (e == null) {
                                    printLog("发送成功");
                                    //自己发
                                    ChatContent chatContent = new ChatContent();
                                    ChatUser selfUser = new ChatUser();
                                    selfUser.uname = AccountManager.getInstance().getUname();
                                    selfUser.id = AccountManager.getInstance().getUid();
                                    selfUser.avatarUrl = AccountManager.getInstance().getAvatarUrl();
                                    selfUser.level = AccountManager.getInstance().getLevel();
                                    selfUser.role = mRole;
                                    ChatAttrs attrs = new ChatAttrs();
                                    attrs.user = selfUser;
                                    chatContent.attrs = attrs;
                                    chatContent.chatContent = sendStr;
                                    if (currentScreenOrientation == SCREEN_LANDSCAPE) {
                                        barrageView.addBarrage(chatContent);
                                    }
                                    chatDistrictViewProxy.updateChatsData(chatContent);
                                } else {
                                    showToast(getApplicationContext().getResources().getString(R.string.msg_send_failure));
                                }
                            }
                        });
                    } else {
                        ChatContent chatContent = new ChatContent();
                        chatContent.chatMsgType = 1;
                        chatContent.chatContent = "弹幕加载失败，重新进入房间试试~";
                        chatDistrictViewProxy.updateChatsData(chatContent);
                    }
                    break;
                case 1:
                    //提示
                    if (mCurrentChannel == null) {
                        return;
                    }
                    // Code 1: posts the room notice with the anchor name, suppressed within 1 s of
                    // the last send or notice. It updates sendMsgTime, so sending is blocked for 2
                    // s after the notice.
                    if ((System.currentTimeMillis() - sendMsgTime) < 1000) {
                        return;
                    }
                    ChatContent chatContent = new ChatContent();
                    chatContent.chatMsgType = 1;
                    chatContent.chatContent = getApplicationContext().getResources().getString(R.string.sg_chat_content_notice, mCurrentChannel.uname);
                    if (chatDistrictViewProxy != null) {
                        chatDistrictViewProxy.updateChatsData(chatContent);
                    }
                    sendMsgTime = System.currentTimeMillis();
                    break;
                case 2:
                    //加入聊天
                    if (conv != null) {
                        // Code 2 with a conversation: join. Each failure uses one of
                        // reconnectNumber and retries after 3 s while attempts remain. Starting at
                        // 3 this gives three attempts: 3 to 2 retries, 2 to 1 retries, 1 to 0
                        // shows the failure line.
                        conv.join(new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {
                                if (e == null) {
                                    printLog("加入成功");
                                    if (mHandler != null) mHandler.sendEmptyMessage(1);
                                } else {
                                    printLog("加入失败" + e.toString());
                                    reconnectNumber--;
                                    if (reconnectNumber > 0) {
                                        if (mHandler != null)
                                            mHandler.sendEmptyMessageDelayed(2, 3000);
                                    } else {
                                        ChatContent chatContent1 = new ChatContent();
                                        chatContent1.chatMsgType = 1;
                                        chatContent1.chatContent = "弹幕加载失败，重新进入房间试试~";
                                        chatDistrictViewProxy.updateChatsData(chatContent1);
                                    }
                                }
                            }
                        });
                    } else {
                        //重连次数是否用完
                        printLog("弹幕加载失败，重新进入房间试试~");
                        // Without a conversation, the client is reopened while attempts remain. A
                        // successful login sets reconnectNumber to 5 and retries the join after
                        // 500 ms.
                        if (reconnectNumber > 0) {
                            reconnectNumber--;
                            chatUser.open(new AVIMClientCallback() {
                                @Override
                                public void done(AVIMClient client, AVIMException e) {
                                    if (e == null) {
                                        printLog("登录成功");
                                        reconnectNumber = 5;
                                        if (StringUtil.isNotNull(mRoomId)) {
                                            conv = client.getConversation(mRoomId);
                                            if (mHandler != null)
                                                mHandler.sendEmptyMessageDelayed(2, 500);

                                        }
                                    }
                                }
                            });
                        } else {
                            ChatContent chatContent1 = new ChatContent();
                            chatContent1.chatMsgType = 1;
                            chatContent1.chatContent = "弹幕加载失败，重新进入房间试试~";
                            chatDistrictViewProxy.updateChatsData(chatContent1);
                        }
                    }
                    break;
            }
        }
    }

    //接收消息处理类
    private class MsgHandler extends AVIMMessageHandler {
        /**
         * Parses each incoming message as ChatContent JSON. It drops messages without attrs or
         * failing the text signature check, then routes the rest by chatMsgType.
         */
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            printLog("onMessage: " + message.getContent());
            if (!StringUtil.isNotNull(message.getContent())) {
                return;
            }
            ChatContent chatContent = new Gson().fromJson(message.getContent(), ChatContent.class);
            if (chatContent == null || chatContent.attrs == null) {
                return;
            }
            // Content for which signLcText returns the text false is dropped.
            if (TextUtils.equals(SignUtils.signLcText(chatContent.chatContent), "false")) {
                return;
            }
            printLog(SignUtils.signLcText(chatContent.chatContent) + "    " + chatContent.attrs.sign);

            //客户端验证服务器消息是否有变
            if (!chatContent.attrs.sign.contains("*")) {
                // Plain sign: the computed signature must equal it exactly.
                if (!TextUtils.equals(SignUtils.signLcText(chatContent.chatContent), chatContent.attrs.sign)) {
                    return;
                }
            } else {
                // For a sign containing '*', only the part before the first '*' is compared, as a
                // prefix. A sign of ab12*x requires a computed value starting with ab12; a sign
                // starting with '*' is rejected.
                String tmpSign = SignUtils.signLcText(chatContent.chatContent);
                String[] sigs = chatContent.attrs.sign.split("\\*");
                if (sigs.length == 0 || sigs[0].length() == 0 || !tmpSign.startsWith(sigs[0])) {
                    return;
                }
            }

            // Types -1, 1, 7 and 11 are plain chat, shown on the barrage in landscape and in the
            // chat list. Unlisted types are ignored.
            switch (chatContent.chatMsgType) {
                case -1:
                case 1:
                case 11:
                case 7:
                    if (currentScreenOrientation == SCREEN_LANDSCAPE) {
                        barrageView.addBarrage(chatContent);
                    }
                    chatDistrictViewProxy.updateChatsData(chatContent);
                    break;
                //gift Msg
                case 2:
                    //屏蔽礼物消息
                    if (SharedPreferenceUtils.getInstance().getShieldingGiftMsg()) {
                        return;
                    }
                    if (currentScreenOrientation == SCREEN_LANDSCAPE) {
                        barrageView.addBarrage(chatContent);
                    }
                    // Gift messages with showGif in attrs.data also play the animation for the id
                    // value, show the large notice and add a gift row. The user's gift-shielding
                    // preference drops gift types 2, 8 and 9 entirely.
                    boolean showGif = MapUtil.getOrDefault(chatContent.attrs.data, "showGif", false);
                    if (showGif) {
                        String url = MapUtil.getOrDefault(chatContent.attrs.data, "id", "");
                        //Gif动画
                        mAnimUtil.createGiftItem(url);
                        //Gif礼物全站通知

                        chatDistrictViewProxy.showGiftBig(chatContent);
                        //聊天礼物条目添加
                        chatDistrictViewProxy.addChatGiftView(chatContent);
                    }
                    chatDistrictViewProxy.updateChatsData(chatContent);
                    break;
                case 3:
                    //开启宝箱同时拉取最新红包信息
                    if (currentScreenOrientation == SCREEN_LANDSCAPE) {
                        barrageView.addBarrage(chatContent);
                    }
                    // Type 3 refreshes red packets in mode 3, which may open the newest packet
                    // once it has started.
                    getRedPacketList("3");
                    chatDistrictViewProxy.updateChatsData(chatContent);
                    break;
                case 4:
                    //滚动条信息
                    if (currentScreenOrientation == SCREEN_PORTRAIT) {
                        // Type 4 runway: portrait draws into the gift window area (mode 0) and
                        // landscape into the full-screen runway (mode 2).
                        mRunwayUtils.checkRunwayData(chatContent, 0, rl_show_gift_window);
                    } else {
                        mRunwayUtils.checkRunwayData(chatContent, 2, rl_runway_full);
                    }
                    break;
                case 8:
                case 9:
                    //屏蔽礼物消息
                    if (SharedPreferenceUtils.getInstance().getShieldingGiftMsg()) {
                        return;
                    }
                    if (currentScreenOrientation == SCREEN_LANDSCAPE) {
                        barrageView.addBarrage(chatContent);
                    }
                    chatDistrictViewProxy.updateChatsData(chatContent);
                    break;
                case 12:
                    //已收到频道信息，跳过下一次流状态检查
                    isCheckedPlayChannelInfo = true;
                    //更新人气
                    String score = String.valueOf(MapUtil.getOrDefault(chatContent.attrs.data, "score", 0L));
                    // Type 12 carries the score in attrs.data, defaulting to 0. The popularity
                    // views update only on change, and the online user list is reloaded.
                    if (!TextUtils.isEmpty(score) && !score.equals(mCurrentChannel.score)) {
                        mCurrentChannel.score = score;
                        updateSomeViews();
                    }
                    //更新在线用户
                    getChannelUserList();
                    break;
                case 5:
                    //禁言
                    if (TextUtils.equals(chatContent.attrs.user.id, AccountManager.getInstance().getUid())) {
                        isCantSpeak = true;
                        // Type 5 mutes this user when targeted, with the end time taken from
                        // attrs.data (0 when missing); the message is then shown like chat.
                        long endTime = MapUtil.getOrDefault(chatContent.attrs.data, "end", 0L);
                        forBidEditStatus(endTime);
                    }
                    if (currentScreenOrientation == SCREEN_LANDSCAPE) {
                        barrageView.addBarrage(chatContent);
                    }
                    chatDistrictViewProxy.updateChatsData(chatContent);
                    break;
                case 6:
                    //标记房管
                    if (TextUtils.equals(chatContent.attrs.user.id, AccountManager.getInstance().getUid())) {
                        // Type 6 promotes this user to role 1 in the chat list and barrage; the
                        // message is not displayed.
                        mRole = 1;
                        chatDistrictViewProxy.setMyRole(mRole);
                        barrageView.setMyRole(mRole, mCid);
                    }
                    break;
            }
        }


        @Override
        public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        }
    }

    /**
     * Binds the information service with auto-create and records whether binding succeeded, so
     * unbinding runs only when bound.
     */
    private void bindBasicInformationService() {
        Intent it = new Intent(getApplicationContext(), BasicInformationService.class);
        bindInformationService = bindService(it, connBasicInformation, BIND_AUTO_CREATE);
    }

    private void unbindBasicInformationService() {
        if (bindInformationService) {
            unbindService(connBasicInformation);
            bindInformationService = false;
        }
    }

    private ServiceConnection connBasicInformation = new ServiceConnection() {
        BasicInformationService basicInformationService;

        @Override
        public void onServiceDisconnected(ComponentName name) {
            basicInformationService = null;
        }

        // Hands this activity to the service once connected; errors from the cast or the call are
        // printed and ignored.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                basicInformationService = ((BasicInformationService.Mybinder) service).getService();
                basicInformationService.upBasicInformation(LandPlayerActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private boolean bindInformationService;

    /**
     * Timer handler holding the activity weakly; messages that arrive after the activity is
     * collected are dropped.
     */
    private class CustomHandler extends WeakHandler<LandPlayerActivity> {
        public CustomHandler(LandPlayerActivity landPlayerActivity) {
            super(landPlayerActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            LandPlayerActivity landPlayerActivity = getOwner();
            if (landPlayerActivity == null) return;

            switch (msg.what) {
                case FADE_OUT:
                    landPlayerActivity.ToNoneOverlay();
                    break;
                case P_FADE_OUT:
                    landPlayerActivity.p_hideOverlay();
                    break;
                case CHECK_PLAY_CHANNEL_INFO:
                    // One-shot check. A recent type-12 message means the stream state is known, so
                    // the check is skipped and the flag reset; otherwise getChannelStream runs.
                    if (isCheckedPlayChannelInfo) {
                        isCheckedPlayChannelInfo = false;
                    } else {
                        getChannelStream();
                    }
                    break;
                case FADE_OUT_INFO:
                    landPlayerActivity.fadeOutInfo();
                    break;
                case FADE_OUT_NAVBAR:
                    landPlayerActivity.dimStatusBar(true);
                    break;
                case REFRESH_ONLINE:
                    if (landPlayerActivity.mCurrentChannel != null) {
                        landPlayerActivity.getChannelInfo(1);
                    }
                    break;
                case SURFACE_SIZE:
                    landPlayerActivity.changeSurfaceSize();
                    break;
                // Buffering lasted 10 s without the timeout being cancelled.
                case EXIT_MSG_DELAY:
                    landPlayerActivity.stopPlay();
                    landPlayerActivity.showPlayerError();
                    break;
            }
        }
    }

    /**
     * Final and created with the activity, so it exists for every method above; several call sites
     * still guard against null.
     */
    private final CustomHandler mCustomHandler = new CustomHandler(this);

    /**
     * Posts the popularity and anchor-panel updates to the UI thread.
     */
    private void updateSomeViews() {
        runOnUiThread(() -> {
            if (tv_popularity_num != null) {
                tv_popularity_num.setText(mCurrentChannel.score);
            }

            if (anchorDistrictViewProxy != null) {
                anchorDistrictViewProxy.updatePage(mCurrentChannel);
            }
        });
    }

    /**
     * Shows the ads only when some were loaded and the chat tab (index 0) is selected.
     */
    private void showLiveAdvertContainer() {
        if (ll_LiveAdvert != null && liveAdvertSize > 0 && currentPageIndex <= 0) {
            ll_LiveAdvert.setVisibility(View.VISIBLE);
        }
    }

    private void hideLiveAdvertContainer() {
        if (ll_LiveAdvert != null) {
            ll_LiveAdvert.setVisibility(View.GONE);
        }
    }

    /**
     * Login prompt; confirming opens the login screen.
     */
    private void showNormalDialog() {
        AlertDialogUtils.showNormalDialog(this, getApplicationContext().getResources().getString(R.string.please_login), new AlertDialogUtils.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                ActivityLauncher.startLoginActivity(LandPlayerActivity.this);
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

    /**
     * Clears references and resets counters, flags and gesture state after teardown; the
     * orientation constants get their initial values 6 and 1 again.
     */
    private void release() {
        livePlayerPagerAdapter = null;
        channelPlayUrlBean = null;
        mCurrentChannel = null;
        enterRoomBean = null;
        playUrl = null;
        mCid = null;
        mRoomId = null;
        lcUid = null;
        mRunwayUtils = null;
        mAudioManager = null;
        imm = null;
        giftManager = null;
        liveAdvertResponse = null;

        currentScreenOrientation = 0;
        SCREEN_LANDSCAPE = 6;
        SCREEN_PORTRAIT = 1;

        mCurrentSize = SURFACE_16_9;
        mOverlayState = OVERLAY_STATE_PLAYER;
        screenWidth = 0;
        screenHeight = 0;
        sbHeight = 0;
        reconnectNumber = 3;
        mRole = 0;

        mVideoHeight = 0;
        mVideoWidth = 0;
        mTouchAction = TOUCH_NONE;
        currentPageIndex = 0;
        mSurfaceYDisplayRange = 0;
        mAudioMax = 0;
        lastOpenNavBar = 0;
        lastClickTime = 0;
        sendMsgTime = 0;

        mTouchY = 0;
        mTouchX = 0;
        mVol = 0;
        bindInformationService = false;
        isPlayerPlayingSetted = false;
        p_isShowingOverlay = false;
        l_isShowingOverlay = false;
        mIsFirstBrightnessGesture = false;
        isForbidden = false;
        isCantSpeak = false;
        isFollow = false;
        isFullDanmuOpen = true;
        isScreening = false;
        isbindMobile = false;
        msgHandler = null;
    }

    /**
     * Empty body: every printLog call in this class has no effect.
     */
    private void printLog(String msg) {
    }
}
