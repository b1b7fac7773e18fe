/*
 * Tests for the ranking tab, the anchor rank page and the match schedule, run against the stub
 * server. They reuse the click, layout, login, row, tab and uid helpers from HomeJobsTest. page
 * returns the view of whichever fragment page a ViewPager currently shows. One test rewrites the
 * static RequestApi.BASE_OFFICIAL_URL, and tearDown calls AppRun.freshProcess after stopping the
 * app. The schedule test hosts HomeGameFragment in a bare FragmentActivity and serves a logo image
 * from the server's uploads.
 */
package com.quavovik.aiqiu;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.aiqiu.home.game.HomeGameFragment;
import com.quavovik.aiqiu.home.rank.AnchorRankActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.State;

import java.util.ArrayList;
import java.util.List;

import static com.quavovik.aiqiu.HomeJobsTest.click;
import static com.quavovik.aiqiu.HomeJobsTest.layout;
import static com.quavovik.aiqiu.HomeJobsTest.login;
import static com.quavovik.aiqiu.HomeJobsTest.row;
import static com.quavovik.aiqiu.HomeJobsTest.tab;
import static com.quavovik.aiqiu.HomeJobsTest.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The match schedule, the ranking tab and the anchor rank page against the stub API server. */
@RunWith(RobolectricTestRunner.class)
public class RankJobsTest {
    private AppRun app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        main = app.start();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
        AppRun.freshProcess();
    }

    @Test
    public void rankingTabFollowAndTyrants() throws Exception {
        click(main, R.id.tab_view_game);
        // The ranking tab shows three list tabs, in this order.
        assertEquals(java.util.Arrays.asList("明星榜", "收益榜", "土豪榜"), AppRun.texts(main.findViewById(R.id.home_name_tab)));
        View stars = page(main, R.id.vp_content);
        click(row(stars.findViewById(R.id.tab_view), "小鹿").findViewById(R.id.anchor_follow));   // logged out
        // The logged-out follow tap started the login screen. login consumes that intent, so the
        // second tap follows for real.
        login(app, shadowOf(main).getNextStartedActivity());
        click(row(stars.findViewById(R.id.tab_view), "小鹿").findViewById(R.id.anchor_follow));
        assertTrue(app.server.state.users.get(uid()).follows.contains("1004"));
        // After switching to the weekly ranking, Home is laid out again so that the redrawn rows
        // exist.
        click(stars.findViewById(R.id.ll_ranking_week));
        layout(main);
        View first = ((android.view.ViewGroup) stars.findViewById(R.id.tab_view)).getChildAt(1);   // after the header
        // The row's texts are passed as the failure message, to show what the row held.
        assertTrue(AppRun.texts(first).toString(), AppRun.texts(first).containsAll(java.util.Arrays.asList("小鹿", "粉丝：1")));
        assertEquals(View.VISIBLE, first.findViewById(R.id.search_followed).getVisibility());
        click(first);
        assertEquals("1004", shadowOf(main).getNextStartedActivity().getStringExtra("cid"));

        // A gift of 100 from this user to room 1001 makes the user appear as a giver with "100
        // 贡献". That row has no follow button.
        app.server.state.gifts.add(new State.Gift(uid(), "1001", 100));
        click(tab(main, R.id.home_name_tab, "土豪榜"));
        View tyrants = page(main, R.id.vp_content);
        View giver = row(tyrants.findViewById(R.id.tab_view), "100 贡献");
        assertEquals(View.GONE, giver.findViewById(R.id.anchor_follow).getVisibility());
        click(giver);                                          // givers' rows open nothing
        // The null means the tap on the giver's row started no screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        click(tab(main, R.id.home_name_tab, "明星榜"));         // left while its request fails: nothing breaks
        View again = page(main, R.id.vp_content);
        // The base URL points at port 1, so the day request from the next tap fails.
        com.quavovik.aiqiu.base.RequestApi.BASE_OFFICIAL_URL = "http://127.0.0.1:1";
        again.findViewById(R.id.ll_ranking_day).performClick();
        List<Fragment> pages = new ArrayList<>();
        // The ranking pages are child fragments of the top-level fragments, so they are gathered
        // from each child manager.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) pages.addAll(f.getChildFragmentManager().getFragments());
        // The shown page's fragment is removed at once with commitNow, before the failing request
        // answers. settle then delivers the failure to a page that is already detached.
        for (Fragment f : pages) if (f.getView() == again) f.getFragmentManager().beginTransaction().remove(f).commitNow();
        AppRun.settle();
        assertNull(again.getParent());
    }

    @Test
    public void anchorRankPageFromHome() throws Exception {
        app.server.state.users.get("20002").follows.add("1003");
        layout(main);
        // The rank icon first starts the login screen. After login, the second tap starts the rank
        // page.
        click(main.findViewById(R.id.iv_home_rank));
        login(app, shadowOf(main).getNextStartedActivity());
        click(main.findViewById(R.id.iv_home_rank));
        AnchorRankActivity rank = app.open(AnchorRankActivity.class, shadowOf(main).getNextStartedActivity());
        layout(rank);
        View stars = page(rank, R.id.vp_content);
        // The top entry is shown in its own slot. Rows from fourth place on are in the list, as
        // the next comment notes.
        assertEquals("电竞阿杰", ((TextView) stars.findViewById(R.id.tv_top_one_name)).getText().toString());
        click(row(stars.findViewById(R.id.tab_view), "小鹿").findViewById(R.id.anchor_follow));   // from #4 on, a list
        assertTrue(app.server.state.users.get(uid()).follows.contains("1004"));
        click(rank, R.id.titleBack);
        assertTrue(rank.isFinishing());
    }

    @Test
    public void scheduleFollowAndMatchRooms() throws Exception {
        // An 8x8 PNG is stored as an upload, and the first match's homeLogo points at it. Only the
        // home side can load a bitmap; the visiting side has none.
        java.io.ByteArrayOutputStream logo = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, logo);
        app.server.state.uploads.put("home.png", logo.toByteArray());
        app.server.state.seed.getAsJsonArray("matches").get(0).getAsJsonObject().addProperty("homeLogo", app.server.url() + "/sg-api/v1/app/upload/file/home.png");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();   // nothing in the app hosts it
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeGameFragment()).commitNow();
        AppRun.settle();
        // settle lets the fragment load its tabs before their texts are read.
        assertEquals(java.util.Arrays.asList("关注", "足球", "篮球"), AppRun.texts(host.findViewById(R.id.home_game_tab)));
        View football = page(host, R.id.home_game_vp);
        assertTrue(AppRun.texts(football).toString().contains(day(0)));   // the match's own day, not 01月01日
        View match = row(football.findViewById(R.id.tab_view), "皇马");
        AppRun.await(() -> ((ImageView) match.findViewById(R.id.iv_game_home_team)).getDrawable() instanceof BitmapDrawable);   // the home logo on the home side
        assertFalse(((ImageView) match.findViewById(R.id.iv_game_visiting_team)).getDrawable() instanceof BitmapDrawable);
        click(match.findViewById(R.id.ll_game_favorite));      // logged out
        login(app, shadowOf(host).getNextStartedActivity());
        click(match.findViewById(R.id.ll_game_favorite));
        // The second favorite tap, made after login, adds match m1 to the user's matches on the
        // server.
        assertTrue(app.server.state.users.get(uid()).matches.contains("m1"));
        layout(host);
        click(row(football.findViewById(R.id.tab_view), "皇马"));   // the row as redrawn after the follow
        Dialog rooms = ShadowDialog.getLatestDialog();
        // The dialog's decor is measured with an AT_MOST height, so it wraps its content. Its
        // live-room rows exist after this layout.
        rooms.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rooms.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        click(row(rooms.findViewById(R.id.rv_live_info), "球评老张"));
        // Choosing a commentator's room in the dialog starts a screen with that room's cid.
        assertEquals("1001", shadowOf(host).getNextStartedActivity().getStringExtra("cid"));
        click(tab(host, R.id.home_game_tab, "关注"));
        View followed = page(host, R.id.home_game_vp);
        layout(host);
        // The followed tab lists only followed matches, so the basketball match is absent.
        assertTrue(AppRun.texts(followed).contains("皇马"));
        assertFalse(AppRun.texts(followed).contains("湖人"));
        click(tab(host, R.id.home_game_tab, "篮球"));
        assertTrue(AppRun.texts(page(host, R.id.home_game_vp)).toString().contains(day(1)));
    }

    /** the day this phone shows for a seed match's start (epoch ms) */
    private String day(int match) {
        // The start time is read from the seed as epoch milliseconds. It is formatted as MM月dd日
        // with the default time zone.
        long ms = app.server.state.seed("matches").getAsJsonArray().get(match).getAsJsonObject().get("startTime").getAsLong();
        String day = new java.text.SimpleDateFormat("MM月dd日", java.util.Locale.CHINA).format(new java.util.Date(ms));
        // A result of 01月01日 is rejected, so the checks that use this day can tell the match's day
        // apart from that string.
        assertFalse(day.equals("01月01日"));
        return day;
    }

    /** the view of the page a ViewPager shows */
    private static View page(android.app.Activity a, int pager) {
        // The activity is laid out first, so that the pager's pages are attached before their
        // parents are compared.
        layout(a);
        ViewPager vp = a.findViewById(pager);
        for (android.support.v4.app.Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            // Child fragments are checked before their parent. A fragment matches when its
            // user-visible hint is set and its view sits directly in the pager. If no fragment
            // matches, an AssertionError names the pager.
            for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments()) if (c.getUserVisibleHint() && c.getView() != null && c.getView().getParent() == vp) return c.getView();
            if (f.getUserVisibleHint() && f.getView() != null && f.getView().getParent() == vp) return f.getView();
        }
        throw new AssertionError("no page shown in " + vp);
    }
}
