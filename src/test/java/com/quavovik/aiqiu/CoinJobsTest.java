/*
 * Drives the coin and recharge screens end to end. Each test builds an AppRun, which resets the
 * app's singletons and starts the stub server, and starts from MainActivity as a first-time user.
 * It then taps views as a person would and checks both what the screens show and what the server's
 * State recorded. The static helpers click, layout and row are shared by every test: click taps
 * and settles, layout sizes a view tree so lists have rows, and row finds a list child by its
 * text.
 */
package com.quavovik.aiqiu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quavovik.aiqiu.coin.CoinRecordActivity;
import com.quavovik.aiqiu.coin.view.CoinDialogManager;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.pay.BuyPayActivity;
import com.quavovik.aiqiu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coins and recharge, from the app's start against the stub API server. */
@RunWith(RobolectricTestRunner.class)
public class CoinJobsTest {
    private AppRun app;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // A new AppRun clears the app's static singletons before its server starts, so coins and
        // logins from an earlier test can't leak into this one.
        app = new AppRun();
        // start goes through the welcome screen's privacy dialog, so every test begins logged out
        // on the main screen.
        main = app.start();
    }

    @After
    public void stop() throws Exception {
        // Messages that the app's countdown threads still post are dropped here; otherwise they
        // would run during the next test's start.
        app.stop();
    }

    @Test
    public void coinTabClaimsOnce() throws Exception {
        State.User u = login("13800000011");
        click(main.findViewById(R.id.tab_view_coin));
        // Lookups start from the root of the window that holds the daily task list.
        View coin = main.findViewById(R.id.daily_task).getRootView();
        View login = row(coin.findViewById(R.id.daily_task), "每日登录");
        assertTrue(AppRun.texts(login).contains("领取"));
        click(login.findViewById(R.id.tv_coin_mall_state));
        // The reward dialog only appears after the server answers, so await keeps running the
        // looper until it does, for at most five seconds.
        AppRun.await(() -> AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("领取成功，获得10金币"));
        // u is the server's own record of the user, so this checks that the claim reached the
        // server, going from 0 to 10 coins, not only the screen.
        assertEquals(10, u.coin);
        layout(main);
        assertTrue(AppRun.texts(row(coin.findViewById(R.id.daily_task), "每日登录")).contains("已领取"));
        assertEquals("10", ((TextView) coin.findViewById(R.id.tv_coin_number)).getText().toString());
        // an unfinished task goes where it is done: first recharge -> the recharge screen
        click(row(coin.findViewById(R.id.new_task), "首次充值").findViewById(R.id.tv_coin_mall_state));
        // An unfinished task's button starts an activity instead of claiming; only the intent is
        // checked, and the recharge screen isn't opened.
        assertEquals(BuyPayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coinHistory() throws Exception {
        State.User u = login("13800000012");
        click(main.findViewById(R.id.tab_view_coin));
        click(main.findViewById(R.id.tv_coin_record));
        // The record screen opens before any coin was earned, so its list shows only the empty
        // placeholder.
        CoinRecordActivity empty = app.open(CoinRecordActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(AppRun.texts(empty.findViewById(android.R.id.content)).contains("暂无数据"));
        // Progress and a coin entry are written straight into State; the record screen is opened a
        // second time so its new request sees them.
        app.server.state.progress(u, "login");
        app.server.state.coin(u, 10, "每日登录");
        click(main.findViewById(R.id.tv_coin_record));
        CoinRecordActivity history = app.open(CoinRecordActivity.class, shadowOf(main).getNextStartedActivity());
        // A layout pass makes the RecyclerView create its rows; without it texts finds nothing
        // inside the list.
        layout(history);
        assertTrue(AppRun.texts(history.findViewById(R.id.gv_coin_record)).containsAll(java.util.Arrays.asList("每日登录", "+10金币")));
    }

    @Test
    public void coinShopAndInvitePages() throws Exception {
        click(main.findViewById(R.id.tab_view_personal));
        click(main.findViewById(R.id.ll_coin_shop));
        // While logged out, the coin shop entry starts the login screen instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        login("13800000013");
        click(main.findViewById(R.id.ll_coin_shop));
        Intent shop = shadowOf(main).getNextStartedActivity();
        // Once logged in, the shop entry passes its page address and title as the link and title
        // extras of the intent it starts.
        assertEquals("https://m.portal.example/mi", shop.getStringExtra("link"));
        assertEquals(main.getString(R.string.coin_store), shop.getStringExtra("title"));
        click(main.findViewById(R.id.ll_invite_friends));
        assertEquals("https://m.portal.example/invite", shadowOf(main).getNextStartedActivity().getStringExtra("link"));
    }

    @Test
    public void roomCoinSheet() throws Exception {
        // the room's p_player_coin calls CoinDialogManager with the room as context; rooms can't be entered yet here
        CoinDialogManager.getInstance().coinDialogShow(main);
        // Before login the sheet shows only a login prompt.
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先登录"));
        State.User u = login("13800000014");
        CoinDialogManager.getInstance().coinDialogShow(main);
        // settle lets the sheet's task list arrive from the server before its rows are searched.
        AppRun.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View daily = sheet.findViewById(R.id.daily_task);
        // The dialog has its own window, so its decor view is laid out rather than main's.
        layout(sheet.getWindow().getDecorView());
        click(row(daily, "分享直播间").findViewById(R.id.tv_coin_mall_state));
        // A task that isn't done only raises a toast.
        assertEquals("任务未完成", ShadowToast.getTextOfLatestToast());
        click(row(daily, "每日登录").findViewById(R.id.tv_coin_mall_state));
        // The claim is read from the server's user; then settle and a fresh layout let the sheet
        // show the new balance.
        AppRun.await(() -> u.coin == 10);
        AppRun.settle();
        layout(sheet.getWindow().getDecorView());
        assertEquals("10", ((TextView) sheet.findViewById(R.id.tv_coin_number)).getText().toString());
    }

    @Test
    public void recharge() throws Exception {
        State.User u = login("13800000015");
        click(main.findViewById(R.id.tab_view_personal));
        click(main.findViewById(R.id.ll_mine_diamond));
        BuyPayActivity pay = app.open(BuyPayActivity.class, shadowOf(main).getNextStartedActivity());
        layout(pay);
        // The pay amounts are listed by the grid once it is laid out.
        assertTrue(AppRun.texts(pay.findViewById(R.id.gv_pay_amount)).containsAll(java.util.Arrays.asList("6元", "30元", "98元")));
        click(pay.findViewById(R.id.tv_buy_pay));
        // Paying is refused with a toast until the agreement box is ticked.
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) pay.findViewById(R.id.ck_pay)).setChecked(true);
        click(pay.findViewById(R.id.tv_buy_pay));
        // The payment itself reports failure, but by then the order is already at the server,
        // unpaid. Its fee is in hundredths of the amount shown, so 6元 gives 600.
        AppRun.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> alipay = app.server.state.orders.get(0);
        assertEquals("ALIPAY_MOBILE", alipay.get("payChannel"));
        assertEquals(600L, alipay.get("fee"));
        assertFalse((Boolean) alipay.get("paid"));
        // Switching to WeChat sends a second order; the app then reports that WeChat is missing,
        // so no diamonds are added.
        click(pay.findViewById(R.id.rl_wechat_pay));
        click(pay.findViewById(R.id.tv_buy_pay));
        AppRun.await(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("WX_APP", app.server.state.orders.get(1).get("payChannel"));
        assertEquals(0, u.diamond);
        // WeChat hands its pay result to the app's WXPayEntryActivity; the recharge screen then closes
        PayResp resp = new PayResp();
        // The pay result carries the WeChat order's id as its prepay id, so it matches the order
        // the server holds.
        resp.prepayId = (String) app.server.state.orders.get(1).get("id");
        Robolectric.buildActivity(WXPayEntryActivity.class, AccountJobsTest.fromWeChat(resp, ConstantsAPI.COMMAND_PAY_BY_WX)).setup();
        // Looper time is advanced after the pay result so that delayed work runs before
        // isFinishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void rechargeOfAFixedLastPackage() throws Exception {
        // The seed's fourth pay amount is removed before the screen loads, and the third row,
        // index 2, is picked. Its order must carry a fee of 9800, which is 98元 in hundredths.
        app.server.state.seed.getAsJsonArray("payAmounts").remove(3);
        login("13800000016");
        click(main.findViewById(R.id.tab_view_personal));
        click(main.findViewById(R.id.ll_mine_diamond));
        BuyPayActivity pay = app.open(BuyPayActivity.class, shadowOf(main).getNextStartedActivity());
        layout(pay);
        click(((RecyclerView) pay.findViewById(R.id.gv_pay_amount)).getChildAt(2));
        ((CheckBox) pay.findViewById(R.id.ck_pay)).setChecked(true);
        click(pay.findViewById(R.id.tv_buy_pay));
        // This only waits for the order to reach the server; the payment's outcome isn't checked.
        AppRun.await(() -> !app.server.state.orders.isEmpty());
        assertEquals(9800L, app.server.state.orders.get(0).get("fee"));
    }

    /**
     * Logs in from the personal tab and returns the server's record for that phone, so tests can
     * read its coins and diamonds directly.
     */
    private State.User login(String phone) throws Exception {
        click(main.findViewById(R.id.tab_view_personal));
        click(main.findViewById(R.id.personal_register_login));
        LoginActivity login = app.open(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        app.login(login, phone);
        return app.server.state.userByMobile(phone);
    }

    static void click(View v) {
        // The system clock moves a second first, so the app's guard against rapid repeat taps
        // accepts this click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        v.performClick();
        AppRun.settle();
    }

    static void layout(Activity a) {
        layout(a.getWindow().getDecorView());
    }

    static void layout(View v) {
        // Exact 1080x1920 specs give the tree a fixed size; without this layout pass RecyclerViews
        // hold no children to search.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** the row of a list that shows text */
    static View row(View list, String text) {
        // The whole window is laid out first. The first child with any text starting with the
        // given text wins; if none does, the failure lists every text in the list.
        layout(list.getRootView());
        ViewGroup g = (ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) {
            for (String t : AppRun.texts(g.getChildAt(i))) if (t.startsWith(text)) return g.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + AppRun.texts(list));
    }
}
