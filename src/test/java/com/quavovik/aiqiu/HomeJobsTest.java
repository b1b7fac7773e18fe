/*
 * Exercises home, the category grids, the follow page, the banner, search and the novice gift from
 * a freshly started app against the stub server. Each test checks what the screens show, which
 * activity intent is started and what the server's State holds. Tab strips and RecyclerViews have
 * no children until they are measured, so the helpers lay out main's content before most lookups.
 * This class's click runs a second of main-looper time before and after the tap, then settles.
 * login always uses one phone number and waits for the login screen to finish.
 */
package com.quavovik.aiqiu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quavovik.aiqiu.home.HomeFollowFragment;
import com.quavovik.aiqiu.home.HomeFragment;
import com.quavovik.aiqiu.home.HomeTabFragment;
import com.quavovik.aiqiu.search.SearchActivity;
import com.quavovik.aiqiu.search.SearchResultActivity;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import apiserver.State;

import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import com.quavovik.aiqiu.player.PlayerLoadingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home and discovery from the app's start against the stub API server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private AppRun app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        main = app.start();
        // Laying out once up front gives the home tab strip and the banner their children before
        // any test looks at them.
        layout(main);
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
        // The app's singletons are reset once more after the server has stopped.
        AppRun.freshProcess();
    }

    @Test
    public void mineFollowsOpensHomeFollowPage() throws Exception {
        click(main, R.id.tab_view_personal);
        click(main, R.id.ll_mine_focus);                       // logged out: to the login screen first
        // login waits until the login screen has finished, so the user is signed in when main is
        // used again.
        login(shadowOf(main).getNextStartedActivity());
        // The follow goes straight into the server's user record, keyed by the uid the app saved
        // at login.
        app.server.state.users.get(uid()).follows.add("1003");
        click(main, R.id.ll_mine_focus);
        // Both pagers move asynchronously, so await polls until main is on its first page and home
        // is on its first tab, the follow tab.
        AppRun.await(() -> ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem() == 0
                && ((ViewPager) main.findViewById(R.id.home_vp)).getCurrentItem() == 0);
        AppRun.await(() -> texts(main, R.id.follow_mine).contains("电竞阿杰"));
        // With a user logged in, the follow page's login button is gone.
        assertEquals(View.GONE, main.findViewById(R.id.follow_login).getVisibility());
    }

    @Test
    public void coinTaskGoDoItGoesHome() throws Exception {
        click(main, R.id.tab_view_coin);
        layout(main);
        // While logged out, a task's button leads to login instead of acting.
        click(row(main.findViewById(R.id.daily_task), "发送弹幕").findViewById(R.id.tv_coin_mall_state));   // logged out
        login(shadowOf(main).getNextStartedActivity());
        // After login main is still on the coin page, index 2 of main_vp.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
        layout(main);
        click(row(main.findViewById(R.id.daily_task), "发送弹幕").findViewById(R.id.tv_coin_mall_state));
        // Logged in, the same button switches main to page 0.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
    }

    @Test
    public void categoryStripFromServerThenFromCache() throws Exception {
        // The tab titles come from the server's answer, in this order.
        assertEquals(java.util.Arrays.asList("关注", "热门", "足球", "篮球", "电竞", "娱乐"), texts(main, R.id.home_tab));
        ViewPager pages = main.findViewById(R.id.home_vp);
        // The home pager opens on the second tab, index 1.
        assertEquals(1, pages.getCurrentItem());
        click(main, R.id.home_search);
        assertEquals("com.quavovik.aiqiu.search.SearchActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        app.server.stop();                                     // the call fails: the names kept from the last answer
        // A second MainActivity is built while the server is down.
        MainActivity again = app.open(MainActivity.class, new Intent(main, MainActivity.class));
        layout(again);
        // Comparing with main's strip instead of a literal list checks that the fallback matches
        // exactly what was fetched.
        assertEquals(texts(main, R.id.home_tab), texts(again, R.id.home_tab));
    }

    @Test
    public void bannerClicksRouteByType() throws Exception {
        // The banner's first child is the pager holding its slides.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.xbanner)).getChildAt(0);
        assertEquals(2, pager.getChildCount());
        click(pager.getChildAt(0));                  // type 1: the room
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerLoadingActivity.class.getName(), room.getComponent().getClassName());
        // A room slide passes that room's id as the cid extra.
        assertEquals("1001", room.getStringExtra("cid"));
        click(pager.getChildAt(1));                  // needs login
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }


    @Test
    public void hotRoomsThenEmpty() throws Exception {
        // The hot list is found by type among main's nested fragments.
        View hot = fragment(HomeFragment.class, null).getView();
        List<String> seen = AppRun.texts(hot.findViewById(R.id.home_rc));
        // seen is the failure message, so a failure shows what was on screen.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("球评老张", "篮球小王", "小鹿")));
        assertFalse(seen.contains("电竞阿杰"));                 // not living
        click(row(hot.findViewById(R.id.sub_list_view), "小鹿").findViewById(R.id.live_iv));
        // Tapping a card's image starts that room with its own id.
        assertEquals("1004", shadowOf(main).getNextStartedActivity().getStringExtra("cid"));
        click(hot.findViewById(R.id.iv_home_rank));            // logged out: login first
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Every room is marked not living on the server; a downward pull then reloads the list,
        // which must show its empty view.
        for (State.Room r : app.server.state.rooms) r.living = false;
        pull(hot.findViewById(R.id.home_fresh), 600);
        assertEquals(View.VISIBLE, hot.findViewById(R.id.no_content).getVisibility());
    }

    @Test
    public void categoryGridRefreshAndLoadMore() throws Exception {
        // Room 1004 is taken out of the server's rooms; the entertainment grid checked at the end
        // loads after this.
        app.server.state.rooms.remove(app.server.state.room("1004"));
        click(tab("足球"));
        // The football tab is the third, index 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.home_vp)).getCurrentItem());
        View grid = fragment(HomeTabFragment.class, "football").getView();
        layout(main);
        // cards also checks the count, so only 球评老张 is in the grid before the move.
        cards(grid.findViewById(R.id.tab_view), "球评老张");
        State.Room room = app.server.state.room("1002");
        room.type = "football";                                // a room moves to the category
        // A downward pull reloads the first page, which now holds both football rooms in the order
        // the server returns them.
        pull(grid.findViewById(R.id.smart_refresh), 600);
        cards(grid.findViewById(R.id.tab_view), "球评老张", "篮球小王");
        pull(grid.findViewById(R.id.smart_refresh), -600);     // no second page: the list stays
        cards(grid.findViewById(R.id.tab_view), "球评老张", "篮球小王");
        click(row(grid.findViewById(R.id.tab_view), "篮球小王").findViewById(R.id.live_iv));
        // A grid card opens its room with that room's id.
        assertEquals("1002", shadowOf(main).getNextStartedActivity().getStringExtra("cid"));
        View empty = fragment(HomeTabFragment.class, "entertainment").getView();   // loaded with page 2, after the room left
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_content).getVisibility());
    }

    @Test
    public void categoryGridOpenedOfflineAndLeftBeforeItsAnswer() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the grid shows its network view instead of loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        // A bare FragmentActivity hosts the grid, so it can be added and removed without involving
        // main.
        FragmentActivity host = org.robolectric.Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeTabFragment grid = category("football");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        assertEquals(View.VISIBLE, grid.getView().findViewById(R.id.network).getVisibility());
        // Restoring the saved NetworkInfo puts the device back online; a pull then loads the grid
        // and hides the network view.
        shadowOf(cm).setActiveNetworkInfo(online);
        layout(host);
        pull(grid.getView().findViewById(R.id.smart_refresh), 600);
        layout(host);
        assertTrue(AppRun.texts(grid.getView().findViewById(R.id.tab_view)).contains("球评老张"));
        assertEquals(View.GONE, grid.getView().findViewById(R.id.network).getVisibility());
        HomeTabFragment left = category("football");            // its first request is still out when it goes
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, left).commitNow();
        // The fragment is removed while its first request is still out. settle then delivers that
        // answer; the test passes only if this doesn't throw and the fragment has no view.
        host.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        AppRun.settle();
        assertNull(left.getView());
    }

    private static HomeTabFragment category(String type) {
        // A category grid reads its category from the type argument, the same key that fragment()
        // matches on.
        HomeTabFragment grid = new HomeTabFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("type", type);
        grid.setArguments(args);
        return grid;
    }

    @Test
    public void followPageLoggedOutThenFollowsAndRecommendations() throws Exception {
        click(tab("关注"));
        View follow = fragment(HomeFollowFragment.class, null).getView();
        assertEquals(View.VISIBLE, follow.findViewById(R.id.follow_login_tips).getVisibility());
        // Logged out, the follow page shows its login tips and four recommended rooms; the adapter
        // is counted, so no layout is needed.
        assertEquals(4, ((RecyclerView) follow.findViewById(R.id.follow_recommend)).getAdapter().getItemCount());
        click(follow.findViewById(R.id.follow_login));
        login(shadowOf(main).getNextStartedActivity());
        // resume replays pause and resume on main, as when the login screen closes, so the follow
        // page loads again with the user.
        main = resume();
        assertEquals(View.VISIBLE, follow.findViewById(R.id.follow_tips).getVisibility());   // no follows yet
        app.server.state.users.get(uid()).follows.add("1002");
        // The new follow is only picked up on the next resume.
        main = resume();
        layout(main);
        cards(follow.findViewById(R.id.follow_mine), "篮球小王");
        click(tab("热门"));
        click(tab("关注"));                                    // visible again: recommendations without the followed
        layout(main);
        // Now that 篮球小王 is followed it drops out of the recommendations, leaving three rooms in
        // this order.
        cards(follow.findViewById(R.id.follow_recommend), "球评老张", "小鹿", "电竞阿杰");
        click(row(follow.findViewById(R.id.follow_mine), "篮球小王"));
        // A followed card opens its room with that room's id.
        assertEquals("1002", shadowOf(main).getNextStartedActivity().getStringExtra("cid"));
    }

    @Test
    public void searchFindsSeedRoomsOnly() throws Exception {
        click(main, R.id.home_search);
        SearchActivity search = app.open(SearchActivity.class, shadowOf(main).getNextStartedActivity());
        layout(search);
        // The search screen lists hot anchors before anything is typed.
        assertTrue(AppRun.texts(search.findViewById(R.id.hot_anchor)).contains("球评老张"));
        EditText edit = search.findViewById(R.id.search_edit);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);      // empty: refused
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
        // An empty query starts no activity.
        assertNull(shadowOf(search).getNextStartedActivity());
        edit.setText("老张");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A non-empty query starts the result screen, and that screen is opened from the same
        // intent.
        Intent found = shadowOf(search).getNextStartedActivity();
        SearchResultActivity result = app.open(SearchResultActivity.class, found);
        layout(result);
        cards(result.findViewById(R.id.search_anchor), "球评老张");
        EditText again = result.findViewById(R.id.search_edit);
        again.setText("梅西");                                   // no such room in the seed
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        // A query with no match raises a failure toast and shows the empty view.
        assertEquals("搜索失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, result.findViewById(R.id.no_content).getVisibility());
        click(result, R.id.search_cancel);
        assertTrue(result.isFinishing());
        // Delivering RESULT_OK for the result screen's intent makes the search screen finish as
        // well.
        shadowOf(search).receiveResult(found, Activity.RESULT_OK, null);
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchResultOpenedOfflineSearchesOnceOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchResultActivity result = app.open(SearchResultActivity.class, new Intent(main, SearchResultActivity.class).putExtra("key", "老张"));
        // Opened offline with a key extra, the result screen shows its network view.
        assertEquals(View.VISIBLE, result.findViewById(R.id.network).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        ((EditText) result.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Back online, a search action on the editor loads the results for 老张.
        AppRun.settle();
        layout(result);
        cards(result.findViewById(R.id.search_anchor), "球评老张");
    }

    @Test
    public void noviceGiftBoxThenClaimAfterLogin() throws Exception {
        Dialog box = ShadowDialog.getLatestDialog();            // shown on Home to a first-time user
        assertTrue(box.isShowing());
        // Tapping the reward while logged out leads to login.
        click(box.findViewById(R.id.tv_reward));
        login(shadowOf(main).getNextStartedActivity());
        Dialog open = ShadowDialog.getLatestDialog();
        // After login the latest dialog offers the 50瓜币 reward.
        assertEquals("50瓜币", ((TextView) open.findViewById(R.id.tv_reward_amount)).getText().toString());
        click(open.findViewById(R.id.tv_reward));
        // Claiming it credits 50 coins to the server-side user.
        assertEquals(50, app.server.state.users.get(uid()).coin);
        // The dialog shown after the claim mentions the amount.
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("50"));
    }

    // ---- helpers

    private View tab(String title) {
        return tab(main, R.id.home_tab, title);
    }

    /** the tab with this title on a ScrollableTabView */
    static View tab(Activity a, int strip, String title) {
        layout(a);
        // The strip's first child is the row of tabs; a tab matches only when one of its texts
        // equals the title exactly.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(strip)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) if (AppRun.texts(tabs.getChildAt(i)).contains(title)) return tabs.getChildAt(i);
        throw new AssertionError(title);
    }

    private Fragment fragment(Class<? extends Fragment> type, String category) {
        List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        // The list grows while it is walked, so the child managers' fragments are visited too,
        // breadth first and at any depth.
        for (int i = 0; i < all.size(); i++) all.addAll(all.get(i).getChildFragmentManager().getFragments());
        for (Fragment f : all) {
            // A null category matches any fragment of the type; otherwise the fragment's type
            // argument must equal it. The first match wins.
            if (type.isInstance(f) && (category == null || category.equals(f.getArguments().getString("type")))) return f;
        }
        throw new AssertionError(type + " " + category);
    }

    /** asserts the cards of a room grid are those of these anchors, in order */
    private static void cards(View grid, String... anchors) {
        RecyclerView list = (RecyclerView) grid;
        String all = AppRun.texts(list).toString();
        // Only laid-out children are counted, so the grid must be laid out first; the whole list's
        // texts form the failure message.
        assertEquals(all, anchors.length, list.getChildCount());
        for (int i = 0; i < anchors.length; i++) assertTrue(all, AppRun.texts(list.getChildAt(i)).contains(anchors[i]));
    }

    /** a finger drags the list down (dy > 0, refresh) or up (dy < 0, load more) */
    private void pull(View refresh, float dy) {
        layout(main);
        long t = SystemClock.uptimeMillis();
        // The drag starts at (500, 900) and moves dy pixels in one step, 10 ms apart: dy 600 ends
        // at y 1500, and dy -600 ends at y 300.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, 900 + dy, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500, 900 + dy, 0));
        // settle waits for the reload's answer, and the second layout places the new rows.
        AppRun.settle();
        layout(main);
    }

    /** MainActivity comes back to the front (after a screen it opened closes) */
    private MainActivity resume() {
        // Only pause and resume are replayed, so main is not recreated and stays the same object.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRun.settle();
        return main;
    }

    static String uid() {
        // This is the uid the app saved at login, which is also the key into State.users.
        return SharedPreferenceUtils.getInstance().getUserUid();
    }

    private void login(Intent intent) throws Exception {
        login(app, intent);
    }

    static void login(AppRun app, Intent intent) throws Exception {
        // Every login goes through one phone number. Waiting for isFinishing makes sure the login
        // screen has closed before the caller goes on.
        LoginActivity login = app.open(LoginActivity.class, intent);
        app.login(login, "13800000009");
        AppRun.await(login::isFinishing);
    }

    static View row(RecyclerView list, String text) {
        // Unlike CoinJobsTest.row, this neither lays out nor needs a prefix: a row matches when
        // the text appears anywhere in its texts joined by "|".
        for (int i = 0; i < list.getChildCount(); i++) if (String.join("|", AppRun.texts(list.getChildAt(i))).contains(text)) return list.getChildAt(i);
        throw new AssertionError(text + " not in " + AppRun.texts(list));
    }

    /** a click as a person makes it: a second after what came before */
    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void click(View v) {
        // A second of looper time passes first, so the app's guard against quick repeat taps lets
        // this tap through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        // The second idleFor lets work posted with a delay after the tap run before settle starts
        // timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.settle();
    }

    private static List<String> texts(Activity a, int id) {
        // The activity is laid out first, so list-backed views have their children.
        layout(a);
        return AppRun.texts(a.findViewById(id));
    }

    static void layout(Activity a) {
        // Only the content view is measured, not the decor view as in CoinJobsTest.layout.
        View content = a.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
    }
}
