/*
 * The app's main screen: a ViewPager of four fragments under a five-button tab bar, plus startup
 * wiring for networking, cookies, logging, Umeng analytics, push and sharing. Startup setup runs
 * in dealLogicBeforeInitView, and the pager and tab listeners are built in initView. Push or
 * deep-link intents are routed in openExternalIntent on first launch and in onNewIntent. Tab taps,
 * pager swipes, coin-task callbacks and a sticky MineFocusEvent all end in setMainVpCurItem and
 * changeTabView. The selected tab number is kept in the static currentItem, which onResume and
 * getCurrentItem read.
 */
package com.quavovik.aiqiu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.common.utils.StringUtil;
import com.network.NetEnv;
import com.network.configuration.NetSettings;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.base.interceptors.CancellationIntercept;
import com.quavovik.aiqiu.base.interceptors.LogoutIntercept;
import com.quavovik.aiqiu.coin.CoinFragment;
import com.quavovik.aiqiu.coin.utils.NoviceGiftmanager;
import com.quavovik.aiqiu.custom.ShareConstants;
import com.quavovik.aiqiu.custom.StatusBarUtils;
import com.quavovik.aiqiu.home.HomeContensFragment;
import com.quavovik.aiqiu.home.HomePersonalFragment;
import com.quavovik.aiqiu.home.namelist.HomeNamelistFragment;
import com.quavovik.aiqiu.home.utils.MineFocusEvent;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.push.PushUtil;
import com.quavovik.aiqiu.push.bean.PushResponse;
import com.quavovik.aiqiu.utils.ActivityLauncher;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.quavovik.aiqiu.utils.CookieUtils;
import com.quavovik.aiqiu.utils.ExitAppUtil;
import com.quavovik.aiqiu.utils.LogcatHelper;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements CoinFragment.OnItemClickCallback {
    private static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.main_vp)
    ViewPager mainVp;
    @BindView(R.id.tab_view)
    LinearLayout tabView;

    @BindView(R.id.tab_view_home)
    LinearLayout tabViewHome;
    @BindView(R.id.tab_view_game)
    LinearLayout tabViewGame;
    @BindView(R.id.tab_view_coin)
    LinearLayout tabViewCoin;
    @BindView(R.id.tab_view_personal)
    LinearLayout tabViewPersonal;
    @BindView(R.id.tab_view_schedule)
    LinearLayout tabViewSchedule;
    @BindView(R.id.rl_total_container)
    RelativeLayout rlTotalContainer;

    @BindView(R.id.tab_home_tv)
    TextView tabHomeTv;
    @BindView(R.id.tab_game_tv)
    TextView tabGameTv;
    @BindView(R.id.tab_schedule_tv)
    TextView tabScheduleTv;
    @BindView(R.id.tab_coin_tv)
    TextView tabCoinTv;
    @BindView(R.id.tab_personal_tv)
    TextView tabPersonalTv;
    @BindView(R.id.tab_home_iv)
    ImageView tabHomeIv;
    @BindView(R.id.tab_game_iv)
    ImageView tabGameIv;
    @BindView(R.id.tab_schedule_iv)
    ImageView tabScheduleIv;
    @BindView(R.id.tab_coin_iv)
    ImageView tabCoinIv;
    @BindView(R.id.tab_personal_iv)
    ImageView tabPersonalIv;

    @BindView(R.id.title_content)
    TextView titleContent;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.ch_red)
    TextView chRed;

    /**
     * Holds the pager pages in order: home contents, name list, coin, personal. Page index i maps
     * to tab number i + 1. The list is cleared and nulled in onDestroy.
     */
    private ArrayList<Fragment> list;
    /**
     * Static, so the selected tab number (1 to 4) is shared by every instance and readable through
     * getCurrentItem without an activity reference. It starts at 1 (home) until a tab is chosen.
     */
    private static int currentItem = 1;
    /**
     * Kept in a field so onDestroy can detach this activity as its item-click callback.
     */
    private CoinFragment coinFragment;

    /**
     * Each of the four notification-click callbacks first runs the Umeng default handling and then
     * passes the message to PushUtil.push. App-side routing therefore happens whatever kind of
     * click action the push carried.
     */
    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void launchApp(Context context, UMessage message) {
            super.launchApp(context, message);
            PushUtil.push(context, message);
        }

        @Override
        public void openUrl(Context context, UMessage message) {
            super.openUrl(context, message);
            PushUtil.push(context, message);
        }

        @Override
        public void openActivity(Context context, UMessage message) {
            super.openActivity(context, message);
            PushUtil.push(context, message);
        }

        @Override
        public void dealWithCustomAction(Context context, UMessage message) {
            super.dealWithCustomAction(context, message);
            PushUtil.push(context, message);
        }
    };

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_aiqiu_main);
    }


    @Override
    public void dealLogicBeforeInitView() {
        // Config, network, the token cookie and log capture start only once the privacy protocol
        // has been accepted. Umeng setup and EventBus registration below run either way.
        if (SharedPreferenceUtils.getInstance().getPrivacyProtocolState()) {
            CommonConfig.instance().init(this);
            initProNetwork();
            // Copies the account token into a cookie under a fixed name, so requests made through
            // the cookie store carry it.
            CookieUtils.AddCookie("xx_n_t", AccountManager.getInstance().getToken());
            LogcatHelper.getInstance(this).start();
        }
        initUmeng();
        // Registering here, before the views exist, means a sticky MineFocusEvent that is already
        // posted is delivered right away. The handler delays its work by 200 ms for this reason.
        // It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setTitleBarLayout() {

    }

    @Override
    public void initView() {
        // Must run before anything below touches the @BindView fields; until then they are null.
        ButterKnife.bind(this);
        //init fragment
        list = new ArrayList<>();
        list.add(new HomeContensFragment());
        list.add(new HomeNamelistFragment());
        coinFragment = new CoinFragment();
        // Lets CoinFragment report task actions back through onItemClick, which can switch the
        // pager to the home page.
        coinFragment.setOnItemClickCallback(this);
        list.add(coinFragment);
        list.add(new HomePersonalFragment());

        //setClickListener
        tabViewHome.setOnClickListener(this);
        // The schedule tab gets a listener, but onClickEvent has no case for its id, so tapping it
        // falls through to the default branch.
        tabViewGame.setOnClickListener(this);
        tabViewSchedule.setOnClickListener(this);
        tabViewCoin.setOnClickListener(this);
        tabViewPersonal.setOnClickListener(this);


        //init viewpagerView
        mainVp.setOffscreenPageLimit(5);
        mainVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same pre-built fragment instances on each call instead of creating
                // new ones.
                return list.get(position);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });

        mainVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Converts the 0-based page index to the 1-based tab number, e.g. swiping to page
                // 2 selects tab 3 (coin).
                changeTabView(i + 1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
        // Handles the intent that started the activity. Later intents come through onNewIntent.
        openExternalIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openExternalIntent(intent);
    }

    @Override
    public void onClickEvent(View v) {
        // Each branch styles the tab and then moves the pager. The pager move fires
        // onPageSelected, which calls changeTabView again with the same number.
        switch (v.getId()) {
            default:
                break;
            case R.id.tab_view_home:
                changeTabView(1);
                setMainVpCurItem(0);
                break;
            case R.id.tab_view_game:
                changeTabView(2);
                setMainVpCurItem(1);
                break;
            case R.id.tab_view_coin:
                changeTabView(3);
                setMainVpCurItem(2);
                break;
            case R.id.tab_view_personal:
                changeTabView(4);
                setMainVpCurItem(3);
                break;
        }
    }

    private void openExternalIntent(Intent intent) {
        // These two calls run before the null check, so auto-login and the novice-gift reset
        // happen on every launch and every new intent, even one with no payload.
        AccountManager.getInstance().getUserAutoLogin();
        NoviceGiftmanager.getInstance().resetEnvVariable();

        if (intent == null) {
            return;
        }
        // A serialized push payload under "bean" takes precedence. The intent's data URI is only
        // examined when no such extra is present.
        if (intent != null && intent.getSerializableExtra("bean") != null) {
            PushResponse response = (PushResponse) intent.getSerializableExtra("bean");
            printLog("main:" + response.toString());
            if (response == null || response.extra == null) {
                return;
            }
            // A push that requires login sends a logged-out user to the login screen and drops the
            // push action; it is not replayed after login.
            if (response.extra.needLogin && !AccountManager.getInstance().isLogin()) {
                ActivityLauncher.startLoginActivity(this);
                return;
            }
            // extra.type selects the target: 0 opens the in-app web view, 1 opens the player for
            // cid, 2 opens the web view with an extra argument of 2, and 3 opens the external
            // browser. Types 0, 2 and 3 need a non-empty redirectUrl. Any other type, or a missing
            // field, does nothing.
            if (response.extra.type == 0 && !TextUtils.isEmpty(response.extra.redirectUrl)) {
                Bundle args = new Bundle();
                args.putString("link", response.extra.redirectUrl);
                args.putString("title", response.extra.title);
                // Launches from the top activity rather than this one, so the web page opens above
                // whatever screen is currently showing.
                WebViewActivity.launch(ActivityUtils.getTopActivity(), args);
            } else if (response.extra.type == 1 && StringUtil.isNotNull(response.extra.cid)) {
                ActivityLauncher.startPlayerLoadingActivity(MainActivity.this, response.extra.cid);
            } else if (response.extra.type == 2 && !TextUtils.isEmpty(response.extra.redirectUrl)) {
                Bundle args = new Bundle();
                args.putString("link", response.extra.redirectUrl);
                args.putString("title", response.extra.title);
                WebViewActivity.launch(ActivityUtils.getTopActivity(), args, 2);
            } else if (response.extra.type == 3 && !TextUtils.isEmpty(response.extra.redirectUrl)) {
                WebViewActivity.launchBrowser(ActivityUtils.getTopActivity(), response.extra.redirectUrl);
            }
        } else if (intent != null && intent.getData() != null) {
            Uri url = intent.getData();
            // A deep link only acts when its query has type=live and a non-null id. For example,
            // type=live&id=42 starts the player loading screen with "42". Any other type is
            // ignored.
            String id = url.getQueryParameter("id");
            String type = url.getQueryParameter("type");
            if (TextUtils.equals(type, "live") && StringUtil.isNotNull(id)) {
                ActivityLauncher.startPlayerLoadingActivity(this, id);
            }
        }
    }

    /**
     * Takes a 1-based tab number (1 home, 2 game, 3 coin, 4 personal) and stores it in the static
     * field before restyling. Each case sets one tab's text and icon to the selected variants and
     * the others to unselected. Tabs 1 and 2 request dark status-bar text, and tabs 3 and 4 light
     * text. The schedule tab always stays unselected, and any number outside 1 to 4 only updates
     * the static field.
     */
    private void changeTabView(int currentItem) {
        MainActivity.currentItem = currentItem;
        switch (currentItem) {
            case 1:
                tabHomeTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_selected));
                tabGameTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabPersonalTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabCoinTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabScheduleTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));

                tabHomeIv.setImageResource(R.mipmap.tab_home_selection);
                tabGameIv.setImageResource(R.mipmap.tab_game);
                tabCoinIv.setImageResource(R.mipmap.tab_coin_mall);
                tabScheduleIv.setImageResource(R.mipmap.tab_schedule);
                tabPersonalIv.setImageResource(R.mipmap.tab_personal);
                StatusBarUtils.setTextDark(this, true);
                break;
            case 2:
                tabScheduleTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabGameTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_selected));
                tabHomeTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabCoinTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabPersonalTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));

                tabHomeIv.setImageResource(R.mipmap.tab_home);
                tabGameIv.setImageResource(R.mipmap.tab_game_selection);
                tabCoinIv.setImageResource(R.mipmap.tab_coin_mall);
                tabScheduleIv.setImageResource(R.mipmap.tab_schedule);
                tabPersonalIv.setImageResource(R.mipmap.tab_personal);
                StatusBarUtils.setTextDark(this, true);
                break;
            case 3:
                tabCoinTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_selected));
                tabHomeTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabPersonalTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabScheduleTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabGameTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));

                tabHomeIv.setImageResource(R.mipmap.tab_home);
                tabCoinIv.setImageResource(R.mipmap.tab_coin_mall_selection);
                tabGameIv.setImageResource(R.mipmap.tab_game);
                tabScheduleIv.setImageResource(R.mipmap.tab_schedule);
                tabPersonalIv.setImageResource(R.mipmap.tab_personal);
                StatusBarUtils.setTextDark(this, false);
                break;
            case 4:

                tabScheduleTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabHomeTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabCoinTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabGameTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_unselected));
                tabPersonalTv.setTextColor(getApplicationContext().getResources().getColor(R.color.main_tab_text_selected));

                tabHomeIv.setImageResource(R.mipmap.tab_home);
                tabCoinIv.setImageResource(R.mipmap.tab_coin_mall);
                tabGameIv.setImageResource(R.mipmap.tab_game);
                tabScheduleIv.setImageResource(R.mipmap.tab_schedule);
                tabPersonalIv.setImageResource(R.mipmap.tab_personal_selection);
                StatusBarUtils.setTextDark(this, false);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the user info every time the screen returns to the foreground.
        AccountManager.getInstance().getUserInfo();
        // Reapplies the status-bar text colour 200 ms after resuming, using the stored tab number.
        // Values below 4 give dark text and 4 gives light text.
        SoftApplication.instance.postDelayed(new Runnable() {
            @Override
            public void run() {
                StatusBarUtils.setTextDark(MainActivity.this, currentItem < 4);
            }
        }, 200);
    }

    /**
     * 拦截返回键，交由ExitAppUtil处理退出
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back-key press is consumed here and handed to ExitAppUtil. Returning false without
        // calling super stops the default back handling from finishing the activity directly.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            ExitAppUtil.exitApp();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in dealLogicBeforeInitView. Unregistering stops a
        // destroyed activity from receiving events.
        EventBus.getDefault().unregister(this);
        if (list != null) {
            list.clear();
            list = null;
        }
        if (coinFragment != null) {
            // Detaches this activity from the fragment so it no longer receives item-click
            // callbacks.
            coinFragment.setOnItemClickCallback(null);
        }
        // Stops log capture. This is called even when the privacy check skipped the start call.
        LogcatHelper.getInstance(this).stop();
    }

    /**
     * 获取当前选中的tab序号（从1开始）
     */
    public static int getCurrentItem() {
        return currentItem;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(MineFocusEvent homeEvent) {
        // Delayed by 200 ms and posted on the application's handler, so the switch to the home tab
        // runs after registration and view setup finish. The tab is changed explicitly because
        // onPageSelected does not fire when the pager is already on page 0.
        SoftApplication.instance.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeTabView(1);
                setMainVpCurItem(0);
            }
        }, 200);
    }

    @Override
    public void onItemClick(String action) {
        // Case-insensitive match on the task actions that are carried out from the home page. Any
        // of them switches the pager to page 0, and tab styling follows through onPageSelected.
        // Other actions are ignored, and a null action throws.
        if (action.equalsIgnoreCase("follow_channel") ||
                action.equalsIgnoreCase("first_send_diamond_gift") ||
                action.equalsIgnoreCase("message") ||
                action.equalsIgnoreCase("watch_30_minutes") ||
                action.equalsIgnoreCase("share") ||
                action.equalsIgnoreCase("first_send_diamond_gift_everyday")
                || action.equalsIgnoreCase("send_diamond_gift_everytime")) {
            setMainVpCurItem(0);
        }
    }

    private void setMainVpCurItem(int position) {
        // The null check covers calls made before ButterKnife has bound the pager, for example
        // from the delayed event runnable.
        if (mainVp != null) {
            mainVp.setCurrentItem(position);
        }
    }

    private void initUmeng() {
        String umId = ShareConstants.getUmId(this);
        // Initializes Umeng with the app id, the channel name from CommonConfig, the phone device
        // type and a second key, all read from ShareConstants. This runs whether or not the
        // privacy protocol was accepted.
        UMConfigure.init(this, umId, CommonConfig.instance().getChannelName(), UMConfigure.DEVICE_TYPE_PHONE, ShareConstants.getUmSc(this));
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        printLog("register:");
        // Routes notification clicks to the handler field above, so push clicks reach
        // PushUtil.push.
        PushAgent.getInstance(this).setNotificationClickHandler(notificationClickHandler);
        UMShareAPI.get(this);
        String wxAppId = ShareConstants.getWxAppId(this);
        String wxSecret = ShareConstants.getWxSecret(this);
        String qqAppId = ShareConstants.getQqAppId(this);
        String qqSecret = ShareConstants.getQqSecret(this);
        // Registers the WeChat and QQ sharing credentials read from ShareConstants with the Umeng
        // sharing platform config.
        PlatformConfig.setWeixin(wxAppId, wxSecret);
        PlatformConfig.setQQZone(qqAppId, qqSecret);
    }

    private void initProNetwork() {
        // Builds the settings for the shared network layer: base URL, debug flag, response
        // interceptors and common headers. It then passes them to NetEnv.
        NetSettings settings = new NetSettings();
        settings.setBaseUrl(RequestApi.BASE_URL);
        // Debug networking follows BuildConfig.DEBUG, which parses to false for this release
        // build.
        settings.setDebugEnable(BuildConfig.DEBUG);
        // Response interceptors are added in order, logout handling first and cancellation
        // handling second.
        settings.addResponseInterceptor(new LogoutIntercept());
        settings.addResponseInterceptor(new CancellationIntercept());
        // Request log lines are passed to an empty lambda, so they are discarded.
        settings.setRequestLog(log -> {
        });
        // Headers are supplied through a callback, so CommonConfig is read whenever the network
        // layer asks for them, not copied once here.
        settings.setCommonHeaders(() -> {
            return CommonConfig.instance().getCommonHeaders();
        });
        NetEnv.getInstance().init(this, settings);
    }

    private void printLog(String msg) {
    }
}
