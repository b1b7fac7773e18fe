/*
 * Robolectric tests that walk from the Home screen into live rooms and check both what the app
 * shows and what the local API server in AppRun records. Each test gets a freshly started app in
 * setUp, which is stopped in tearDown. The enter helper finds a room by its title on Home, taps
 * its row, and then calls open. open lets the loader screen run and returns the room that the
 * loader starts. Both helpers read activity starts through started, which drains the
 * application-wide queue of started intents. The path and shown helpers then let the tests check
 * the player's stream address and the visible texts.
 */
package com.quavovik.aiqiu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.LandPlayerActivity;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;
import com.quavovik.aiqiu.player.PortraitPlayerActivity;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.service.BasicInformationService;
import com.quavovik.aiqiu.utils.ActivityLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import apiserver.State;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Entering a live room from Home, watching it, its half-screen tabs, following the anchor. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {
    AppRun app;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        main = app.start();
        // Both storage permissions are granted before any room opens, so permission checks in the
        // app see them as already held.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app's bindService for this component is answered with the binder of a service that
        // Robolectric builds, so the binding connects to a working instance.
        shadowOf(main.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(main, BasicInformationService.class),
                Robolectric.setupService(BasicInformationService.class).onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    @Test
    public void loaderOpensLandOrPortraitRoomByScreenMode() throws Exception {
        // The land screen is chosen for this room, and the channel it receives carries the
        // server's id for it.
        assertEquals("1001", ((PlayChannel) enter("欧冠：皇马vs拜仁", LandPlayerActivity.class).getIntent().getSerializableExtra("channel")).id);
        enter("唱歌聊天", PortraitPlayerActivity.class);
        // no cid, and a room the server doesn't know
        for (String cid : new String[]{"", "9999"}) {
            ActivityLauncher.startPlayerLoadingActivity(main, cid);
            PlayerLoadingActivity loader = app.open(PlayerLoadingActivity.class, started(PlayerLoadingActivity.class));
            assertTrue(loader.isFinishing());
            // started drained the queue on the line above, so a null here means no land room was
            // started by this loader.
            assertNull(started(LandPlayerActivity.class));
            assertEquals(cid.isEmpty() ? "节目不存在了,请观看其他节目" : "节目不存在。。。", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void landRoomPlaysTheServersStreamAndReportsWatching() throws Exception {
        // The user logs in before entering, so the server can record this uid in the room's inRoom
        // and online sets.
        login(app, "13800000001");
        String uid = AccountManager.getInstance().getUid();
        LandPlayerActivity room = enter("欧冠：皇马vs拜仁", LandPlayerActivity.class);
        assertEquals("http://127.0.0.1/live/1001.flv", path(room));
        assertEquals("1001", app.server.state.inRoom.get(uid));
        assertTrue(app.server.state.roomOf("1001").online.contains(uid));
        assertTrue(shown(room).contains("原画"));
        // quality: 流畅 plays the low stream
        room.findViewById(R.id.tv_vm_quality).performClick();
        room.findViewById(R.id.tv_smooth_vm).performClick();
        AppRun.settle();
        assertEquals("http://127.0.0.1/live/1001_ld.flv", path(room));
        // refreshing replays and reports the time watched so far
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        room.findViewById(R.id.p_portrait_refresh).performClick();
        // The report reaches the server asynchronously, so the test polls until a report with both
        // this cid and this uid exists.
        AppRun.await(() -> app.server.state.watchReports.stream().anyMatch(r -> "1001".equals(r.get("cid")) && uid.equals(r.get("uid"))));
        // an off-air room and a closed one
        ActivityLauncher.startPlayerLoadingActivity(main, "1003");
        LandPlayerActivity off = open(LandPlayerActivity.class);
        assertEquals(View.VISIBLE, off.findViewById(R.id.ll_player_error).getVisibility());
        // Closing room 1002 on the server before the loader asks for it makes the room show the
        // forbidden panel, with the close reason as visible text.
        app.server.state.closedRooms.put("1002", apiserver.ApiServer.map("closeReason", "违规直播", "closeUntil", 0L));
        ActivityLauncher.startPlayerLoadingActivity(main, "1002");
        LandPlayerActivity closed = open(LandPlayerActivity.class);
        assertEquals(View.VISIBLE, closed.findViewById(R.id.ll_forbidden).getVisibility());
        assertTrue(shown(closed).contains("违规直播"));
    }

    @Test
    public void halfScreenTabsShowChatAnchorContributionAndRecommend() throws Exception {
        LandPlayerActivity room = enter("欧冠：皇马vs拜仁", LandPlayerActivity.class);
        ViewPager pager = room.findViewById(R.id.p_vp_under_area);
        // Each tab label moves the half-screen pager, and settle lets the page change finish
        // before getCurrentItem is read. Here label two moves it to index 1.
        room.findViewById(R.id.p_vp_under_area_content_two).performClick();
        AppRun.settle();
        assertEquals(1, pager.getCurrentItem());
        // Page 1 is the anchor page, and it shows the room number.
        assertTrue(shown(pager.getChildAt(1)).contains("房间号：1001"));
        room.findViewById(R.id.p_vp_under_area_content_three).performClick();
        AppRun.settle();
        assertEquals(2, pager.getCurrentItem());
        room.findViewById(R.id.p_vp_under_area_content_four).performClick();
        AppRun.settle();
        assertEquals(3, pager.getCurrentItem());
        // The fourth page lists other rooms, so another room's title appears on it.
        assertTrue(shown(pager).contains("NBA：湖人vs勇士"));
    }

    @Test
    public void portraitRoomPlaysAndShowsItsAnchor() throws Exception {
        PortraitPlayerActivity room = enter("唱歌聊天", PortraitPlayerActivity.class);
        assertEquals("http://127.0.0.1/live/1004.flv", path(room));
        assertEquals("小鹿", ((TextView) room.findViewById(R.id.tv_anchor_name)).getText().toString());
    }

    @Test
    public void followAndUnfollowTheAnchor() throws Exception {
        LandPlayerActivity room = enter("欧冠：皇马vs拜仁", LandPlayerActivity.class);
        // While logged out, tapping follow starts the login screen instead of following.
        room.findViewById(R.id.ll_follow).performClick();
        assertNotNull(started(LoginActivity.class));
        login(app, "13800000001");
        State.User me = app.server.state.users.get(AccountManager.getInstance().getUid());
        // The room is entered again after login so that it loads the follow state for the
        // logged-in user.
        room = enter("欧冠：皇马vs拜仁", LandPlayerActivity.class);
        TextView label = room.findViewById(R.id.tv_follow);
        // The clock moves one second before each follow tap, so the tap falls outside any window
        // in which the app drops repeated clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        room.findViewById(R.id.ll_follow).performClick();
        AppRun.settle();
        // The expected toast text keeps its trailing space, because the comparison is exact.
        assertEquals("关注成功 ", ShadowToast.getTextOfLatestToast());
        assertTrue(me.follows.contains("1001"));
        assertEquals(room.getString(R.string.followed), label.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        room.findViewById(R.id.ll_follow).performClick();
        AppRun.settle();
        // The second tap reverses the follow on the server and sets the label back to the follow
        // string.
        assertFalse(me.follows.contains("1001"));
        assertEquals(room.getString(R.string.follow), label.getText().toString());
    }

    /** taps the room on Home, lets the loader answer, opens the room it starts */
    <T extends Activity> T enter(String name, Class<T> screen) {
        // Home is laid out first so that its RecyclerView binds rows. Without this, find would see
        // no titles.
        View content = main.findViewById(android.R.id.content);
        layout(content);
        View v = find(main.findViewById(R.id.home_vp), name);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // clickable returns the row itself if it has a listener. Otherwise it returns the first
        // descendant with one, searching depth first.
        clickable(v).performClick();
        return open(screen);
    }

    /** the loader just started, then the room it opens */
    <T extends Activity> T open(Class<T> screen) {
        // The loader is opened from its started intent. The room intent is then whatever that
        // loader started while opening.
        app.open(PlayerLoadingActivity.class, started(PlayerLoadingActivity.class));
        return app.open(screen, started(screen));
    }

    /** the last screen of this kind started (the started list is the whole app's) */
    static Intent started(Class<? extends Activity> screen) {
        Intent found = null;
        // getNextStartedActivity removes each intent it returns. This loop therefore empties the
        // whole queue and keeps the last intent that matches. Intents for other screens are
        // discarded, so later calls see only newer starts. The result is null when nothing
        // matched.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found = i;
        }
        return found;
    }

    static void login(AppRun app, String mobile) throws Exception {
        // A new LoginActivity is built and set up by Robolectric, then handed to app.login
        // together with the mobile.
        app.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile);
    }

    /** the path the player was given */
    static String path(Activity room) throws Exception {
        // The loop climbs from the player view's class until it reaches the class whose superclass
        // is FrameLayout, and reads the private mPath field declared there. For example, if the
        // view's class extends A and A extends FrameLayout, the field is read from A.
        Class<?> c = room.findViewById(R.id.video_view).getClass();
        while (c.getSuperclass() != android.widget.FrameLayout.class) c = c.getSuperclass();
        Field f = c.getDeclaredField("mPath");
        f.setAccessible(true);
        return (String) f.get(room.findViewById(R.id.video_view));
    }

    /** what a person sees under the view on a 1080x1920 screen */
    static String shown(Activity a) {
        return shown(a.findViewById(android.R.id.content));
    }

    static String shown(View v) {
        // The whole root is laid out at 1080x1920 before the texts are collected, so the texts
        // come from a measured tree.
        layout(v.getRootView());
        return AppRun.texts(v).toString();
    }

    private static void layout(View content) {
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
    }

    private static View clickable(View v) {
        // The search goes depth first in pre-order. It returns null when no view in the subtree
        // has a click listener.
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = clickable(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    static View find(View v, String text) {
        // The match needs the whole text to be equal. A title that only contains the name does not
        // count.
        return find(v, t -> t instanceof TextView && ((TextView) t).getText().toString().equals(text));
    }

    static View find(View v, java.util.function.Predicate<View> p) {
        // The search is pre-order, so a matching parent wins over its children. Among siblings,
        // the first child in index order wins.
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }
}
