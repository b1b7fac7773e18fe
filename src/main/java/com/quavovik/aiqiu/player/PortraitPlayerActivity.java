/*
 * Plays one live channel full screen in portrait and draws the room's interactive layer over it.
 * Channel and room data come from the launching intent; getChannelInfo refreshes the channel from
 * the server, and playChannel turns its status into playback or an error or ban panel. The
 * CustomHandler carries two queued messages on the main thread: a stall watchdog that stops
 * playback if buffering never ends, and a repeating online-count refresh. A two-page pager hosts a
 * clean page and the interaction page, which also reports play and pause state and picks the
 * quality. A global layout listener detects the soft keyboard and closes the interaction editor
 * when the keyboard hides.
 */
package com.quavovik.aiqiu.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.utils.StatusbarUtils;
import com.common.utils.StringUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.base.WeakHandler;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.ControlScrollViewPage;
import com.quavovik.aiqiu.custom.view.NoLimitSizeIjkVideoView;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.base.BasePlayerActivity;
import com.quavovik.aiqiu.player.bean.ChannelInfoResponse;
import com.quavovik.aiqiu.player.bean.ChannelPlayUrlBean;
import com.quavovik.aiqiu.player.bean.EnterRoomBean;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.proxy.port.PortraitCleanProxy;
import com.quavovik.aiqiu.player.proxy.port.PortraitInteractionProxy;
import com.quavovik.aiqiu.player.redenvelope.utils.RedPacketEvent;
import com.quavovik.aiqiu.player.utils.GiftManager;
import com.quavovik.aiqiu.player.utils.ISoftKeyboardStateChangedListener;
import com.quavovik.aiqiu.player.utils.ShieldingBarrageManager;
import com.quavovik.aiqiu.player.utils.WatchTimeManager;
import com.quavovik.aiqiu.report.ReportManager;
import com.quavovik.aiqiu.service.BasicInformationService;
import com.quavovik.aiqiu.utils.BasicToolUtil;
import com.quavovik.aiqiu.utils.CommonParams;
import com.quavovik.aiqiu.player.utils.LeanCloudDecryptUtil;
import com.quavovik.aiqiu.utils.SecretUtils;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PortraitPlayerActivity extends BasePlayerActivity implements
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener, ISoftKeyboardStateChangedListener {

    private static final String TAG = PortraitPlayerActivity.class.getSimpleName();

    /**
     * Message code of the stall watchdog. It only has to differ from REFRESH_ONLINE, because the
     * handler switches on msg.what and cancelExitMsg removes messages by this code.
     */
    private static final int EXIT_MSG_DELAY = 666;
    /**
     * Message code of the online refresh loop; each time it is handled it queues itself again
     * after 60000 ms.
     */
    private static final int REFRESH_ONLINE = 5;
    private NoLimitSizeIjkVideoView mVideoView;
    private ControlScrollViewPage player_pager;
    private PlayerPagerAdapter playerPagerAdapter;

    private PortraitInteractionProxy interactionProxy;
    private PortraitCleanProxy cleanProxy;

    private ImageView loading_content; // 加载的动画
    private ServiceConnection connBasicInformation;
    private ProgressBar test_pb;
    private View content_player_msg_port;
    private View ll_player_not_live;
    private View ll_player_error;
    private View ll_forbidden;
    private TextView tv_forbidden_reason;
    private TextView tv_forbidden_time;
    private PlayChannel mCurrentChannel;
    /**
     * Low, medium and origin URLs parsed from the channel's allPlayUrls; stays null until
     * playChannel runs with status 0, and the quality buttons do nothing while it is null.
     */
    private ChannelPlayUrlBean channelPlayUrlBean;
    private EnterRoomBean enterRoomBean;
    private String mCid;
    /**
     * URL currently being played, either the decrypted default or the one picked with a quality
     * button.
     */
    private String playUrl;
    /**
     * Starts at 0, so in onResume the elapsed time is far above 2000 ms and the reload runs.
     */
    private long lastClickTime = 0;
    /**
     * Copied from the channel's close flag after a type-0 info fetch; while true, the start of
     * buffering does not arm the stall watchdog.
     */
    private boolean isForbidden;
    /**
     * True only when bindService reported success, so unbinding happens only for a connection that
     * was actually bound.
     */
    private boolean bindInformationService;
    /**
     * Last keyboard state sent to listeners; the layout listener notifies only when a new
     * measurement differs from it.
     */
    private boolean mIsSoftKeyboardShowing;
    private int screenHeight; //屏幕高度

    /**
     * Recreated by each initKeyBoardListener call; addSoftKeyboardChangedListener needs it to be
     * non-null.
     */
    private ArrayList<ISoftKeyboardStateChangedListener> mKeyboardStateListeners;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;

    /**
     * Holds the activity through WeakHandler, so a queued message that arrives after the activity
     * is released is dropped.
     */
    private final Handler mCustomHandler = new CustomHandler(this);

    @Override
    public void setContentLayout() {
        // Makes the status bar translucent before the layout is set, so the video can reach the
        // top edge of the screen.
        StatusbarUtils.translucentStatusBar(this, true);
        setContainerView(R.layout.activity_portrait_player);
    }


    @Override
    public void setTitleBarLayout() {

    }

    @Override
    public void initView() {

        mVideoView = (NoLimitSizeIjkVideoView) findViewById(R.id.video_view);
        loading_content = (ImageView) findViewById(R.id.loading_content);

        // Removes the built-in controls; play and pause are driven by the interaction layer
        // through onClickEvent.
        mVideoView.setMediaController(null);
        // Only info, error and completion callbacks are registered here. onInfo drives the loading
        // indicators and the stall watchdog.
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.requestFocus();

        test_pb = (ProgressBar) findViewById(R.id.test_progress);

        // Builds the pager and both proxies; must run before any code that calls interactionProxy.
        initPlayerPager();
        initPlayerStatusViews();

        initKeyBoardListener();
    }

    private void initPlayerStatusViews() {
        content_player_msg_port = findViewById(R.id.content_player_msg_port);
        ll_player_not_live = findViewById(R.id.ll_player_not_live);
        ll_player_error = findViewById(R.id.ll_player_error);
        ll_forbidden = findViewById(R.id.ll_forbidden);

        tv_forbidden_reason = (TextView) findViewById(R.id.tv_forbidden_reason);
        tv_forbidden_time = (TextView) findViewById(R.id.tv_forbidden_time);

        // Consumes taps on the message panel so they do not reach the views beneath it.
        content_player_msg_port.setOnClickListener(v -> {

        });
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Registers first, so the sticky RedPacketEvent can arrive before interactionProxy exists;
        // the subscriber guards against that.
        EventBus.getDefault().register(this);

        mCurrentChannel = (PlayChannel) getIntent().getSerializableExtra("channel");
        enterRoomBean = (EnterRoomBean) getIntent().getSerializableExtra("enterRoomBean");
        // Both extras are required. After finish() returns, mCid stays null and the service is not
        // bound.
        if (mCurrentChannel == null || enterRoomBean == null) {
            finish();
            return;
        }
        // Leaves at once when the user allowed playback only on Wi-Fi and the device is not on
        // Wi-Fi.
        if (!BasicToolUtil.isWifiState(this) && SharedPreferenceUtils.getInstance().getWatchOnlyWifiSettingsStatus()) {
            showToast("您已设置仅在WIFI状态下观看,如有需要请修改通用设置");
            finish();
            return;
        }
        mCid = mCurrentChannel.id;

        bindBasicInformationService();
    }

    @Override
    public void dealLogicAfterInitView() {
        // Starts the online refresh loop; CustomHandler re-queues REFRESH_ONLINE every 60 seconds
        // while a channel is set.
        mCustomHandler.sendEmptyMessage(REFRESH_ONLINE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Elapsed milliseconds since lastClickTime. The reload runs when the gap is over 2000 ms
        // or negative, which happens if the clock went backwards.
        long nowTime = Calendar.getInstance().getTimeInMillis();
        long time = nowTime - lastClickTime;
        if (time < 0 || time > 2000) {
            if (!BasicToolUtil.isWifiState(this)) {
                showToast("您正在使用数据流量观看,请注意您的资费");
            }
            // Arms the 8-second stall watchdog before playback starts; buffering-end or
            // render-start info cancels it.
            sendExitMsg();
            // Restarts from the stored channel data because onPause stopped playback entirely.
            playChannel();
            GiftManager.getInstance().getData(null);
            if (interactionProxy != null) {
                interactionProxy.getRedPacketList("1");
                interactionProxy.getLiveAdvert();
                interactionProxy.getChannelUserList();
            }
            if (AccountManager.getInstance().isLogin()) {
                AccountManager.getInstance().getUserInfo();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this activity for another channel. It keeps the old room bean unless the new
        // intent carries one.
        mCurrentChannel = (PlayChannel) intent.getSerializableExtra("channel");
        if (mCurrentChannel == null) {
            finish();
            return;
        }
        mCid = mCurrentChannel.id;
        EnterRoomBean newRoomBean = (EnterRoomBean) intent.getSerializableExtra("enterRoomBean");
        if (newRoomBean != null) {
            enterRoomBean = newRoomBean;
        }
        if (mCustomHandler != null) {
            // Drops every queued watchdog and refresh message that belonged to the previous
            // channel.
            mCustomHandler.removeCallbacksAndMessages(null);//切换频道取消消息
        }
        // Fetches the new channel's info with type 0, which plays it on success.
        changeChannelInternal(mCid);
        if (interactionProxy != null) {
            // Releases the old interaction proxy before initPlayerPager replaces it with one built
            // from the new channel and room.
            interactionProxy.destroy();
        }
        initPlayerPager();
        initPlayerStatusViews();

        initKeyBoardListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases the stream rather than pausing, and lets the screen turn off;
        // onResume loads the stream again.
        mVideoView.stopPlayback();
        mVideoView.setKeepScreenOn(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (interactionProxy != null) {
            interactionProxy.onStopBubbling();
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds before the fields are cleared, because the bound flag is reset at the end of
        // this method.
        unbindBasicInformationService();
        if (interactionProxy != null) {
            interactionProxy.destroy();
        }
        // 销毁主线程handler
        if (mCustomHandler != null) {
            // Stops both the watchdog and the refresh loop, so neither runs after the activity is
            // gone.
            mCustomHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        playerPagerAdapter = null;
        if (mKeyboardStateListeners != null) {
            mKeyboardStateListeners.clear();
            mKeyboardStateListeners = null;
        }
        // Clearing the channel makes late getChannelInfo callbacks and REFRESH_ONLINE messages
        // return early.
        mCurrentChannel = null;
        enterRoomBean = null;
        channelPlayUrlBean = null;
        mCid = null;
        playUrl = null;
        isForbidden = false;
        bindInformationService = false;
        mIsSoftKeyboardShowing = false;
        screenHeight = 0;
        lastClickTime = 0;
        super.onDestroy();
    }


    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            // Manual retry: shows the spinner and fetches the channel again with type 0.
            case R.id.p_portrait_refresh:
                showLoading();
                changeChannelInternal(mCid);
                break;

            case R.id.p_portrait_start_play:
                // Toggles playback and keeps the play or pause state shown by the interaction
                // layer in step.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    interactionProxy.setPauseState();
                } else {
                    mVideoView.start();
                    interactionProxy.setPlayState();
                }
                break;
            //低清
            case R.id.tv_smooth_vm:
                // No quality choice exists until playChannel has parsed the URL set.
                if (channelPlayUrlBean == null)
                    return;
                // Switching quality loads the chosen URL into the view from the start and restarts
                // playback.
                playUrl = channelPlayUrlBean.low;
                playVideo(playUrl);
                break;

            // 中清
            case R.id.tv_medium_vm:
                if (channelPlayUrlBean == null)
                    return;
                playUrl = channelPlayUrlBean.medium;
                playVideo(playUrl);
                break;

            //高清
            case R.id.tv_high_vm:
                if (channelPlayUrlBean == null)
                    return;
                playUrl = channelPlayUrlBean.origin;
                playVideo(playUrl);
                break;

        }
    }

    /**
     * Supplies the pager's two pages: position 0 is the clean proxy's view and position 1 is the
     * interaction proxy's view.
     */
    private class PlayerPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(View container, int position) {
            View view = null;
            switch (position) {
                case 1:
                    view = interactionProxy.getContentView();
                    break;

                case 0:
                    view = cleanProxy.getContentView();
                    break;

                default:
                    view = interactionProxy.getContentView();
                    break;
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, one for each proxy.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = null;
            switch (position) {
                case 1:
                    view = cleanProxy.getContentView();
                    break;

                case 0:
                    view = interactionProxy.getContentView();
                    break;

                default:
                    view = interactionProxy.getContentView();
                    break;
            }
            if (view != null) {
                ((ViewPager) container).removeView(view);
            }
        }
    }

    /**
     * 获取频道最新信息
     */
    public void getChannelInfo(final int type) {
        // Type 0 copies the fresh fields and then plays or shows a panel. Any other type only
        // refreshes the online display.
        String url = RequestApi.getUrl("/v1/live/channels/info");
        ProRequest.get().setUrl(url)
                .addParam("cid", mCid)
                .build().getAsync(new ICallback<ChannelInfoResponse>() {
            @Override
            public void onSuccess(ChannelInfoResponse response) {
                printLog("getChannelInfo() onSuccess()");
                // The activity was destroyed while the request was in flight, since onDestroy
                // clears the channel.
                if (mCurrentChannel == null) {
                    return;
                }
                if (response.data == null) {
                    showPlayerError();
                    return;
                }
                // Copies the server fields onto the existing channel object, which the interaction
                // proxy was also built from.
                mCurrentChannel.name = response.data.name;
                mCurrentChannel.notice = response.data.notice;
                mCurrentChannel.uname = response.data.uname;
                mCurrentChannel.onlineNumber = response.data.onlineNumber;
                mCurrentChannel.imageUrl = response.data.imageUrl;
                mCurrentChannel.close = response.data.close;
                mCurrentChannel.closeUntil = response.data.closeUntil;
                mCurrentChannel.score = response.data.score;
                mCurrentChannel.avatarUrl = response.data.avatarUrl;

                if (type == 0) {
                    // Plays before isForbidden is updated, so buffering that starts inside
                    // playChannel checks the previous flag value.
                    playChannel();
                    isForbidden = response.data.close;
                } else {
                    interactionProxy.refreshOnline(mCurrentChannel);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("getChannelInfo() errorCode = " + errorCode
                        + ", errorMsg = " + errorMsg);
                // A failed periodic refresh is ignored. Only the initial or manual load turns into
                // an error panel.
                if (type == 0) {
                    stopPlay();
                    showPlayerError();
                }
            }
        });
    }

    private void playChannel() {
        // Status 0 plays the channel. Status 903 shows the ban panel with its reason and lift
        // time. Any other status shows the error panel.
        if (mCurrentChannel.status == 0) {
            playUrl = SecretUtils.decrypt(mCurrentChannel.playUrl);
            channelPlayUrlBean = LeanCloudDecryptUtil.getPlayerUrl2(mCurrentChannel.allPlayUrls);
            // Marks the quality button that matches the default URL: 1 is low, 2 is medium and 3
            // is origin. If no URL matches, no button is marked.
            if (playUrl.equals(channelPlayUrlBean.low)) {
                //低清
                interactionProxy.setQualityInit(1);
            } else if (playUrl.equals(channelPlayUrlBean.medium)) {
                //中清
                interactionProxy.setQualityInit(2);
            } else if (playUrl.equals(channelPlayUrlBean.origin)) {
                //高清
                interactionProxy.setQualityInit(3);
            }
            printLog("playUrl: " + playUrl);
            if (StringUtil.isNotNull(playUrl)) {
                playVideo(playUrl);
                showLoading();
                // Records the channel name and id with the watch-time tracker only when playback
                // actually starts.
                WatchTimeManager.getInstance().setWatchTime(mCurrentChannel.name, mCid);
            } else {
                stopPlay();
                showPlayerError();
            }
        } else if (mCurrentChannel.status == 903) { // 频道被封
            stopPlay();

            String reason = mCurrentChannel.closeReason;
            // Falls back to a default reason text when the server gives none.
            if (StringUtil.isNullOrEmpty(reason))
                reason = "频道被关停";
            // A closeUntil of 0 leaves the lift-time line empty; otherwise the epoch milliseconds
            // are formatted as a date.
            if (mCurrentChannel.closeUntil == 0L) {
                channelForbidden(reason, "");
            } else {
                channelForbidden(reason, "解封时间为:" + BasicToolUtil.formatTimeMillisToDate("yyyy-MM-dd HH:mm", mCurrentChannel.closeUntil));
            }

            // No playback is expected, so the pending stall watchdog must not later replace the
            // ban panel with the error panel.
            cancelExitMsg();
        } else {
            stopPlay();
            showPlayerError();
            cancelExitMsg();
        }
    }

    private void playVideo(String url) {
        // Setting a new path replaces the current stream, which is why the quality switches and
        // playChannel both go through here.
        mVideoView.setVideoPath(url);
        startPlay();
    }

    private void startPlay() {
        mVideoView.start();
        // Keeps the screen on only while playing; stopPlay and onPause clear it.
        mVideoView.setKeepScreenOn(true);
        interactionProxy.setPlayState();
    }

    private void stopPlay() {
        mVideoView.stopPlayback();
        mVideoView.setKeepScreenOn(false);
        interactionProxy.setPauseState();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {

    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Any player error ends playback and shows the retry panel. Returning true marks the error
        // as handled.
        stopPlay();
        showPlayerError();
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
    }

    private void sendExitMsg() {
        // Queues one more watchdog message each time it is called. cancelExitMsg removes all
        // pending ones at once.
        Message message = mCustomHandler.obtainMessage(EXIT_MSG_DELAY);
        // If no buffering-end or render-start info arrives within 8000 ms, CustomHandler stops
        // playback and shows the error panel.
        mCustomHandler.sendMessageDelayed(message, 8000);
    }

    private void cancelExitMsg() {
        if (mCustomHandler != null) {
            mCustomHandler.removeMessages(EXIT_MSG_DELAY);
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {

        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                test_pb.setVisibility(View.VISIBLE);
                // Buffering arms the watchdog unless the channel is flagged closed. The spinner
                // shows either way.
                if (!isForbidden) {
                    sendExitMsg();
                }
                break;

            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                test_pb.setVisibility(View.GONE);
                loading_content.setVisibility(View.GONE);
                cancelExitMsg();
                break;

            // The first rendered frame hides both loading indicators and cancels the watchdog,
            // since buffering-end may never be reported for the initial load.
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (test_pb.getVisibility() != View.GONE) {
                    test_pb.setVisibility(View.GONE);
                }
                if (loading_content.getVisibility() != View.GONE) {
                    loading_content.setVisibility(View.GONE);
                }
                cancelExitMsg();
                break;
        }
        // Returning false leaves the info unmarked as handled; nothing here depends on the return
        // value.
        return false;
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {

    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
        setVideoSizeFit(width, height);
    }

    /**
     * Clears every message panel and shows the spinner. The spinner stays until onInfo or an error
     * panel hides it.
     */
    private void showLoading() {
        hidePlayerMsg();
        test_pb.setVisibility(View.VISIBLE);
    }


    /**
     * Pauses the current stream and shows the spinner. Playback resumes or fails when the type-0
     * info callback arrives.
     */
    public void changeChannelInternal(String cid) {
        showLoading();
        mVideoView.pause();
        this.mCid = cid;
        getChannelInfo(0);
        interactionProxy.setPauseState();
    }

    /**
     * Runs the two delayed actions on the main thread. The owner is held weakly and can be null by
     * the time a message is handled.
     */
    private static class CustomHandler extends WeakHandler<PortraitPlayerActivity> {

        public CustomHandler(PortraitPlayerActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            final PortraitPlayerActivity activity = getOwner();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case EXIT_MSG_DELAY:
                    activity.stopPlay();
                    activity.showPlayerError();
                    break;
                case REFRESH_ONLINE:
                    // The loop continues only while a channel is set, so it ends once onDestroy
                    // clears the channel even if a message is still queued.
                    if (activity.mCurrentChannel != null) {
                        activity.getChannelInfo(1);
                        activity.mCustomHandler.sendEmptyMessageDelayed(REFRESH_ONLINE, 60000);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Error state: only the error panel stays visible, and all loading indicators are hidden.
     */
    private void showPlayerError() {
        content_player_msg_port.setVisibility(View.GONE);
        loading_content.setVisibility(View.GONE);
        test_pb.setVisibility(View.GONE);
        ll_player_not_live.setVisibility(View.GONE);
        ll_player_error.setVisibility(View.VISIBLE);
        ll_forbidden.setVisibility(View.GONE);
    }

    private void hidePlayerMsg() {
        content_player_msg_port.setVisibility(View.GONE);
        ll_player_not_live.setVisibility(View.GONE);
        ll_player_error.setVisibility(View.GONE);
        ll_forbidden.setVisibility(View.GONE);
    }

    private void showChannelNotAlive() {
        content_player_msg_port.setVisibility(View.VISIBLE);
        loading_content.setVisibility(View.GONE);
        test_pb.setVisibility(View.GONE);
        ll_player_not_live.setVisibility(View.VISIBLE);
        ll_player_error.setVisibility(View.GONE);
        ll_forbidden.setVisibility(View.GONE);
    }

    /**
     * Ban state shows the panel with the given reason and lift-time text, which playChannel builds
     * from the channel fields.
     */
    private void channelForbidden(String reason, String time) {
        content_player_msg_port.setVisibility(View.VISIBLE);
        loading_content.setVisibility(View.GONE);
        test_pb.setVisibility(View.GONE);
        ll_player_not_live.setVisibility(View.GONE);
        ll_player_error.setVisibility(View.GONE);
        ll_forbidden.setVisibility(View.VISIBLE);

        tv_forbidden_reason.setText(reason);
        tv_forbidden_time.setText(time);
    }

    /**
     * Scales the video to cover the whole window at its own aspect ratio and centres it with a
     * negative margin so the overflow is cropped evenly.
     */
    private void setVideoSizeFit(int videoWidth, int videoHeight) {
        FrameLayout.LayoutParams framelayoutParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();

        int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        int windowHeight = getWindowManager().getDefaultDisplay().getHeight();

        float windowRatio = (float) windowWidth / (float) windowHeight;
        float videoRatio = (float) videoWidth / (float) videoHeight;

        // For a 1080x1920 window (ratio 0.5625) and a 1280x720 video (ratio 1.778), the width
        // becomes 3413 and the left margin -(2333)/2, which is -1166.
        if (windowRatio <= videoRatio) {
            int layout_width = (int) (windowHeight * videoRatio);
            mVideoView.setWH(layout_width, windowHeight);
            framelayoutParams.leftMargin = -(layout_width - windowWidth) / 2;
        } else {
            // For a 1080x1920 window and a 480x960 video (ratio 0.5), the height becomes 2160 and
            // the top margin -(240)/2, which is -120.
            int layout_height = (int) (windowWidth / videoRatio);
            mVideoView.setWH(windowWidth, layout_height);
            framelayoutParams.topMargin = -(layout_height - windowHeight) / 2;
        }
        mVideoView.setLayoutParams(framelayoutParams);
    }

    /**
     * Rebuilt on each new channel so the interaction proxy is constructed from the current channel
     * and room bean.
     */
    private void initPlayerPager() {
        player_pager = (ControlScrollViewPage) findViewById(R.id.player_pager);

        interactionProxy = new PortraitInteractionProxy(this, mCurrentChannel, enterRoomBean);
        cleanProxy = new PortraitCleanProxy(this);

        playerPagerAdapter = new PlayerPagerAdapter();
        player_pager.setAdapter(playerPagerAdapter);
        playerPagerAdapter.notifyDataSetChanged();
        // Opens on the interaction page. Swiping is disabled, so the clean page is reachable only
        // through code.
        player_pager.setCurrentItem(1);
        player_pager.setScrollble(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void printLog(String msg) {
    }

    @Override
    public void OnSoftKeyboardStateChangedListener(boolean isKeyBoardVisible, int height) {
        mIsSoftKeyboardShowing = isKeyBoardVisible;
        if (!isKeyBoardVisible) { //软键盘隐藏,发送通知
            KeyBoardHide();
        }
    }

    public void KeyBoardHide() {
        if (interactionProxy != null) {
            interactionProxy.hideEditor();
        }
    }

    /**
     * Must be called after initKeyBoardListener has created the list.
     */
    public void addSoftKeyboardChangedListener(ISoftKeyboardStateChangedListener listener) {
        if (listener != null) {
            mKeyboardStateListeners.add(listener);
        }
    }

    private void initKeyBoardListener() {
        // Screen height is captured once here and serves as the baseline for every later keyboard
        // measurement.
        screenHeight = (int) CommonParams.getScreenHeight(PortraitPlayerActivity.this); //获取屏幕的高度
        mIsSoftKeyboardShowing = false;
        mKeyboardStateListeners = new ArrayList<>();

        // Runs on every layout pass of the window and turns the height of the visible frame into a
        // keyboard shown or hidden state.
        mLayoutChangeListener = () -> {
            boolean keyboardShown = false;
            Rect r = new Rect();

            //获取当前界面可视部分
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
            int heightDifference = screenHeight - (r.bottom - r.top);
            // The keyboard counts as shown when it takes more than a third of the screen: with a
            // 1920 px screen and a 1100 px visible frame, 820 is above 640.
            if (!keyboardShown && (heightDifference > (screenHeight / 3))) {
                keyboardShown = true;
            } else if (keyboardShown && (heightDifference <= (screenHeight / 3))) {
                keyboardShown = false;
            }
            // Listeners hear only real changes, so the many layout passes while the keyboard stays
            // up produce a single notification.
            if ((mIsSoftKeyboardShowing && !keyboardShown) || (!mIsSoftKeyboardShowing && keyboardShown)) {
                mIsSoftKeyboardShowing = keyboardShown;
                for (int i = 0; i < mKeyboardStateListeners.size(); i++) {
                    ISoftKeyboardStateChangedListener stateListener = mKeyboardStateListeners.get(i);
                    stateListener.OnSoftKeyboardStateChangedListener(mIsSoftKeyboardShowing, heightDifference);
                }
            }
        };

        // Listens on the decor view, so the visible frame covers the whole window, including the
        // area the keyboard covers.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        addSoftKeyboardChangedListener(this);
    }

    public int dip2px(Context context, float dpValue) {
        // Converts dp to pixels and rounds to nearest: 10 dp at density 3.0 gives 30.5, which
        // truncates to 30.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Hands permission results to the report manager, which handles the report flow started
        // from this screen.
        ReportManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ReportManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK: {
                    // With the shielding popup open, Back only dismisses the popup; the event is
                    // not passed on, so onBackPressed's dialog does not appear.
                    PopupWindow mSinglePopWindow = ShieldingBarrageManager.getInstance().getmPopWindow();//获取屏蔽弹窗
                    if (mSinglePopWindow != null && mSinglePopWindow.isShowing()) {//判断屏蔽弹窗是否已打开
                        mSinglePopWindow.dismiss();
                        return false;
                    }
                    return super.dispatchKeyEvent(event);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Ignores rapid repeat presses, then closes the bank list if it is visible, and only
        // otherwise asks for confirmation before leaving.
        if (BasicToolUtil.isFastClick()) return;
        if (interactionProxy != null && interactionProxy.isBankListVisible()) {
            interactionProxy.hideBankList();
            return;
        }

        // Leaving requires confirmation. Only the positive button finishes the activity, and the
        // negative button does nothing.
        AlertDialogUtils.showNormalDialog(this, "确定要关闭直播么？", new AlertDialogUtils.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                finish();
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

    private void bindBasicInformationService() {
        connBasicInformation = new ServiceConnection() {
            // Set when the service connects. It is used once to send this activity's information
            // to the service.
            BasicInformationService basicInformationService;

            @Override
            public void onServiceDisconnected(ComponentName name) {
                basicInformationService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A binder of an unexpected type, or a failure during the upload, is printed and
                // ignored, so the player keeps running.
                try {
                    basicInformationService = ((BasicInformationService.Mybinder) service).getService();
                    basicInformationService.upBasicInformation(PortraitPlayerActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Builds the intent from the application context; BIND_AUTO_CREATE starts the service if
        // it is not running.
        Intent intentBasicInformation = new Intent(SoftApplication.instance, BasicInformationService.class);
        bindInformationService = bindService(intentBasicInformation, connBasicInformation, Context.BIND_AUTO_CREATE);
    }

    private void unbindBasicInformationService() {
        // unbindService throws for a connection that is not bound, so the flag guards it;
        // resetting the flag makes repeated calls do nothing.
        if (bindInformationService) {
            unbindService(connBasicInformation);
            bindInformationService = false;
        }
    }

    /**
     * Sticky subscription: the most recent red packet event is also delivered right after register
     * in dealLogicBeforeInitView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RedPacketEvent redPacketEvent) {
        // Waits 800 ms and checks for null, because the event can arrive before initPlayerPager
        // has created the interaction proxy.
        SoftApplication.instance.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (interactionProxy != null) {
                    interactionProxy.getRedPacketList("1");
                }
            }
        }, 800);
    }
}
