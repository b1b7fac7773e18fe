package com.quavovik.aiqiu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import android.os.Looper;

import com.quavovik.aiqiu.coin.utils.NoviceGiftmanager;
import com.quavovik.aiqiu.coin.view.CoinDialogManager;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home and discovery (J09-J18) from the app's start against the stub API server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private AppRun app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        freshProcess();
        app = new AppRun();
        main = app.start();
        layout(main);
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void mineFollowsOpensHomeFollowPage() throws Exception {
        click(main, R.id.tab_view_personal);
        click(main, R.id.ll_mine_focus);                       // logged out: to the login screen first
        login(shadowOf(main).getNextStartedActivity());
        app.server.state.users.get(uid()).follows.add("1003");
        click(main, R.id.ll_mine_focus);
        AppRun.await(() -> ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem() == 0
                && ((ViewPager) main.findViewById(R.id.home_vp)).getCurrentItem() == 0);
        AppRun.await(() -> texts(main, R.id.follow_mine).contains("电竞阿杰"));
        assertEquals(View.GONE, main.findViewById(R.id.follow_login).getVisibility());
    }

    @Test
    public void coinTaskGoDoItGoesHome() throws Exception {
        click(main, R.id.tab_view_coin);
        loginFrom(main);
        AppRun.settle();
        layout(main);
        RecyclerView daily = main.findViewById(R.id.daily_task);
        View row = row(daily, "发送弹幕");
        click(row.findViewById(R.id.tv_coin_mall_state));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
    }

    @Test
    public void categoryStripFromServerThenFromCache() throws Exception {
        assertEquals(java.util.Arrays.asList("关注", "热门", "足球", "篮球", "电竞", "娱乐"), texts(main, R.id.home_tab));
        ViewPager pages = main.findViewById(R.id.home_vp);
        assertEquals(1, pages.getCurrentItem());
        click(main, R.id.home_search);
        assertEquals("com.quavovik.aiqiu.search.SearchActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        app.server.stop();                                     // the call fails: the names kept from the last answer
        MainActivity again = app.open(MainActivity.class, new Intent(main, MainActivity.class));
        layout(again);
        assertEquals(texts(main, R.id.home_tab), texts(again, R.id.home_tab));
    }

    @Test
    public void bannerClicksRouteByType() throws Exception {
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.xbanner)).getChildAt(0);
        assertEquals(2, pager.getChildCount());
        click(pager.getChildAt(0));                  // type 1: the room
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerLoadingActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1001", room.getStringExtra("cid"));
        click(pager.getChildAt(1));                  // needs login
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers

    /** Robolectric keeps the app's statics from test to test; a phone starts the app in a fresh process */
    static void freshProcess() throws Exception {
        set(SharedPreferenceUtils.class, "sharedPreMap", new HashMap<>());
        set(EventBus.class, "defaultInstance", null);
        set(AccountManager.class, "mInstance", null);
        set(NoviceGiftmanager.class, "mInstance", null);
        set(CoinDialogManager.class, "mInstance", null);
        set(CommonConfig.class, "sInstance", null);
        set(MainActivity.class, "currentItem", 1);
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private String uid() {
        return SharedPreferenceUtils.getInstance().getUserUid();
    }

    /** clicks where the code asks to log in, and logs in through LoginActivity with an SMS code */
    private void loginFrom(Activity from) throws Exception {
        click(main, R.id.tab_view_personal);
        click(main, R.id.ll_mine_focus);
        login(shadowOf(from).getNextStartedActivity());
    }

    private void login(Intent intent) throws Exception {
        LoginActivity login = app.open(LoginActivity.class, intent);
        ((TextView) login.findViewById(R.id.login_phone)).setText("13800000009");
        click(login, R.id.send_message);
        ((TextView) login.findViewById(R.id.login_password_et)).setText(app.server.state.smsCodes.get("13800000009"));
        ((CheckBox) login.findViewById(R.id.login_tip_check)).setChecked(true);
        click(login, R.id.login);
        AppRun.await(login::isFinishing);
        AppRun.settle();
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (String.join("|", AppRun.texts(list.getChildAt(i))).contains(text)) return list.getChildAt(i);
        throw new AssertionError(text + " not in " + AppRun.texts(list));
    }

    /** a click as a person makes it: a second after what came before */
    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.settle();
    }

    private static List<String> texts(Activity a, int id) {
        layout(a);
        return AppRun.texts(a.findViewById(id));
    }

    private static void layout(Activity a) {
        View content = a.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
    }
}
