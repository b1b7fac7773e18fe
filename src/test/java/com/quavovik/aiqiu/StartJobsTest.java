/*
 * Robolectric tests that drive the app's start path. They cover the privacy dialog on
 * WelcomePageActivity, the launch advert and its skip countdown, how MainActivity routes push
 * beans and the live deep link, session renewal and forced logout on resume, leaving with Back,
 * and the bottom tabs. Each test gets a new AppRun in setUp. Launched screens are read through
 * lastStarted, which drains the application's queue of started activities, so each check sees only
 * what was started since the previous look. startMain and login keep their activity controllers so
 * a test can pause and resume MainActivity or finish LoginActivity itself.
 */
package com.quavovik.aiqiu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;
import com.quavovik.aiqiu.push.bean.PushResponse;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.welcome.WelcomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, privacy, launch advert, routing into the main screen, the session, Back, the tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Rebuilt before every test; tests reach the server-side records through app.server.state.
     */
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
    }

    @After
    public void tearDown() throws Exception {
        // The run is stopped before AppRun.freshProcess is called, so the next test starts from a
        // new AppRun.
        app.stop();
        AppRun.freshProcess();
    }

    @Test
    public void privacyRefusedTwiceClosesTheAppAgreedOpensMain() {
        // On a first start the privacy dialog is the newest dialog, so getLatestDialog returns it.
        Activity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The first clickable span in the dialog text is fired directly with onClick; it must
        // start a screen whose "link" extra holds the policy page.
        TextView content = privacy.findViewById(R.id.dialog_content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // lastStarted drains the queue here, so the assertNull further down is not fooled by this
        // intent.
        assertEquals("https://doc.sportsapp.example/archives/yinsixieyi", lastStarted().getStringExtra("link"));

        // Cancelling opens a second dialog; its confirm button keeps the user in the app, so the
        // welcome screen stays open.
        AppRun.click(privacy, R.id.dialog_cancel);
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.dialog_confirm); // 继续留下
        assertFalse(welcome.isFinishing());
        // The first dialog object is clicked again, so the privacy dialog still takes clicks after
        // the confirmation dialog has closed.
        AppRun.click(privacy, R.id.dialog_cancel);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(welcome.getString(R.string.disaggree_privacy)));
        // Refusing from the confirmation dialog finishes the welcome screen without starting
        // anything, and the stored privacy state stays false.
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.dialog_cancel); // 残忍拒绝
        assertTrue(welcome.isFinishing());
        assertNull(lastStarted());
        assertFalse(SharedPreferenceUtils.getInstance().getPrivacyProtocolState());

        // app.start goes through the agreement path, so afterwards the privacy state is true.
        MainActivity main = app.start();
        assertTrue(SharedPreferenceUtils.getInstance().getPrivacyProtocolState());
        // The four tab labels, read in view order.
        assertEquals("[首页, 榜单, 金币商城, 我的]", AppRun.texts(main.tabView).toString());
    }

    @Test
    public void launchAdvertCountsDownSkipsAndRoutesItsClick() throws Exception {
        // The first start uses up the privacy dialog, so the next WelcomePageActivity takes the
        // advert path.
        app.start();
        // second start: the advert from the server with its countdown
        Activity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        TextView time = welcome.findViewById(R.id.tv_wellcome_time);
        // The advert comes from the server, so the test waits until the countdown text first reads
        // 3.
        AppRun.await(() -> "跳过 3".contentEquals(time.getText()));
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.ll_wellcome_time_hint).getVisibility());
        // One second of main-looper time lowers the count by one: 3 becomes 2.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("跳过 2", time.getText().toString());
        // Three more seconds run the count out, and the welcome screen finishes into MainActivity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), lastStarted().getComponent().getClassName());

        // A new welcome screen: after AppRun.settle, tapping the skip hint goes to MainActivity at
        // once, without the countdown.
        welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        AppRun.settle();
        welcome.findViewById(R.id.ll_wellcome_time_hint).performClick();
        assertEquals(MainActivity.class.getName(), lastStarted().getComponent().getClassName());

        // a tap on the advert: the main screen opens its room
        welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        AppRun.settle();
        // A tap on the advert image starts MainActivity. Opening that intent makes it launch
        // PlayerLoadingActivity with the advert's room as "cid".
        welcome.findViewById(R.id.img_wellcome_ad).performClick();
        app.open(MainActivity.class, lastStarted());
        assertEquals("1001", started(PlayerLoadingActivity.class).getStringExtra("cid"));
    }

    @Test
    public void withoutNetworkTheCachedAdvertOrTheSplashTimerOpensMain() throws Exception {
        app.start();
        // A null active network makes the welcome screen behave as if offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        // Offline and with no cached advert, the screen finishes on its own. The hint stays GONE,
        // so no countdown was shown.
        AppRun.await(() -> welcome.isFinishing());
        assertEquals(View.GONE, welcome.findViewById(R.id.ll_wellcome_time_hint).getVisibility());
        assertEquals(MainActivity.class.getName(), lastStarted().getComponent().getClassName());

        // an advert kept from an earlier start shows without the server
        SharedPreferenceUtils.getInstance().setSplashAd("{\"imageUrl\":\"\",\"roomId\":\"1002\",\"type\":1,\"launchAdvertise\":3,\"url\":\"x\"}");
        // A cached advert with launchAdvertise 3 shows "跳过 3" right away, with no await, because
        // no server call is needed.
        Activity offline = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        assertEquals("跳过 3", ((TextView) offline.findViewById(R.id.tv_wellcome_time)).getText().toString());
        // The tap sends a PushResponse bean whose extra.cid is the cached roomId, 1002.
        offline.findViewById(R.id.img_wellcome_ad).performClick();
        assertEquals("1002", ((PushResponse) lastStarted().getSerializableExtra("bean")).extra.cid);
    }

    @Test
    public void mainRoutesPushBeansAndTheLiveDeepLink() throws Exception {
        MainActivity main = app.start();
        // bean type 0 opens WebViewActivity with the redirect URL as "link". Type 2 also opens it,
        // with theThirdParty set to 2. Type 3 opens an ACTION_VIEW intent for the browser.
        app.open(MainActivity.class, bean(main, 0, "http://127.0.0.1/news", false));
        assertEquals("http://127.0.0.1/news", started(WebViewActivity.class).getStringExtra("link"));
        app.open(MainActivity.class, bean(main, 2, "http://127.0.0.1/game", false));
        assertEquals(2, started(WebViewActivity.class).getIntExtra("theThirdParty", 0));
        app.open(MainActivity.class, bean(main, 3, "http://127.0.0.1/page", false));
        Intent browser = lastStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/page", browser.getDataString());
        // Type 1 with needLogin set, and no login done in this test, sends the user to
        // LoginActivity.
        app.open(MainActivity.class, bean(main, 1, "", true));
        started(LoginActivity.class);

        // The deep link is resolved through the package manager. Its component is set to the
        // activity the manifest declares for it, so the intent goes to that handler.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("aiqiu://open?type=live&id=1003")).addCategory(Intent.CATEGORY_BROWSABLE);
        link.setClassName(main, main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        app.open(MainActivity.class, link);
        assertEquals("1003", started(PlayerLoadingActivity.class).getStringExtra("cid"));
    }

    @Test
    public void sessionIsRenewedAndProfileRefreshedBackOnMain() throws Exception {
        // startMain keeps the controller so the test can pause, send a new intent and resume.
        ActivityController<MainActivity> main = startMain();
        State.User u = login();
        // The server's user record is changed after login, and its tasks are cleared, so the
        // containsKey check below shows the login task was recorded again.
        u.uname = "新昵称";
        u.coin = 300;
        u.tasks.clear();
        main.pause().newIntent(new Intent(main.get(), MainActivity.class)).resume(); // back to the main screen: auto login, then the profile
        AppRun.settle();
        assertTrue(u.tasks.containsKey("login")); // the day's login came with the auto login
        assertEquals("300", AccountManager.getInstance().getCoin());
        // The personal tab must show the nickname set on the server, so the profile was fetched
        // again.
        main.get().tabViewPersonal.performClick();
        assertTrue(AppRun.texts(main.get().findViewById(R.id.personal_name)).contains("新昵称"));
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = app.start();
        // The first Back only shows the exit toast and leaves the activity open; the second Back
        // finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void invalidSessionOrCancelledAccountLogsOut() throws Exception {
        ActivityController<MainActivity> main = startMain();
        login();
        // Clearing the server's sessions voids the token. The resume check then logs the user out
        // and opens LoginActivity.
        app.server.state.sessions.clear();
        main.pause().resume();
        AppRun.await(() -> !AccountManager.getInstance().isLogin());
        started(LoginActivity.class);

        // Logging in again gives a valid session; marking the account cancelled makes the next
        // resume log out with the "当前用户已注销" toast.
        State.User u = login();
        u.cancelled = true;
        main.pause().resume();
        AppRun.await(() -> !AccountManager.getInstance().isLogin());
        assertTrue(ShadowToast.showedToast("当前用户已注销"));
    }

    @Test
    public void tabsSwitchPages() {
        MainActivity main = app.start();
        int selected = main.getResources().getColor(R.color.main_tab_text_selected);
        View[] tabs = {main.tabViewHome, main.tabViewGame, main.tabViewCoin, main.tabViewPersonal};
        TextView[] titles = {main.tabHomeTv, main.tabGameTv, main.tabCoinTv, main.tabPersonalTv};
        // Tabs are clicked from last to first, so every click, the first included, moves away from
        // page 0.
        for (int i = tabs.length - 1; i >= 0; i--) {
            tabs[i].performClick();
            assertEquals(i, main.mainVp.getCurrentItem());
            // Only the clicked tab's title may have the selected colour; each of the others must
            // not.
            for (int j = 0; j < titles.length; j++) assertEquals(i == j, titles[j].getCurrentTextColor() == selected);
        }
        // The schedule tab has no page of its own and lands on page 0.
        main.tabViewSchedule.performClick();
        assertEquals(0, main.mainVp.getCurrentItem());
        // Moving the pager directly also recolours the tab titles, so page and tab stay in step
        // both ways.
        main.mainVp.setCurrentItem(2);
        assertEquals(selected, main.tabCoinTv.getCurrentTextColor());
    }

    /** the start as AppRun.start, keeping the main screen's controller */
    private ActivityController<MainActivity> startMain() {
        ActivityController<WelcomePageActivity> welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup();
        // Confirming the privacy dialog makes the welcome screen start MainActivity; started
        // checks that and supplies the intent.
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.dialog_confirm);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        // The welcome screen is torn down after MainActivity is built, then AppRun.settle is
        // called, before the controller is returned.
        welcome.pause().stop().destroy();
        AppRun.settle();
        return main;
    }

    /** logs in with an SMS code through LoginActivity; the server's user */
    private State.User login() throws Exception {
        String mobile = "13800000001";
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity login = screen.get();
        // app.login drives the SMS code flow on the screen for the given number; the test then
        // waits for LoginActivity to finish.
        app.login(login, mobile);
        AppRun.await(login::isFinishing);
        screen.pause().stop().destroy();
        AppRun.settle();
        // The server's record is found by the uid AccountManager now holds, so tests can change
        // the server-side user directly.
        return app.server.state.users.get(AccountManager.getInstance().getUid());
    }

    private static Intent bean(Context context, int type, String url, boolean needLogin) {
        PushResponse push = new PushResponse();
        push.extra = new PushResponse.CustomExtra();
        push.extra.type = type;
        // cid is always 1002; type, URL and needLogin choose the route.
        push.extra.cid = "1002";
        push.extra.redirectUrl = url;
        push.extra.needLogin = needLogin;
        return new Intent(context, MainActivity.class).putExtra("bean", push);
    }

    /** the last activity started since the last look */
    private static Intent lastStarted() {
        Intent last = null;
        // The queue is drained to its end, and the last intent is kept; with nothing started the
        // result is null.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    private static Intent started(Class<? extends Activity> screen) {
        Intent last = lastStarted();
        // When nothing was started, the class name is compared with null, so the assertion fails
        // instead of throwing.
        assertEquals(screen.getName(), last == null ? null : last.getComponent().getClassName());
        return last;
    }
}
