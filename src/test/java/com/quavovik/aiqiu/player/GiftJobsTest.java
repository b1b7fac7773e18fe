/*
 * Covers what a viewer can do in a live room entered from the home list: the gift panel, coin and
 * bag gifts, the free heart, share, report, the runway banner, the float advert, and sending and
 * claiming red packets. Each test calls start itself to build a new AppRun and main screen, logs
 * in a user whose server record it edits to set coins or diamonds, and checks both the screen and
 * the server's stored state. Other users are played by otherPhone, which posts straight to the
 * test server. Views are found by their shown text through find and click, and pause adds a second
 * of looper time between taps. closeWindows dismisses every shown dialog after each test before
 * the server stops.
 */
package com.quavovik.aiqiu.player;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovik.aiqiu.AppRun;
import com.quavovik.aiqiu.MainActivity;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gifts, bag, heart, share, report, runway and float advert in a room entered from the home list. */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {
    private AppRun app;
    private MainActivity main;

    /** The login guards of the room's buttons; the panel lists the server's gifts without the heart, presets set the number */
    @Test
    public void giftPanel() throws Exception {
        // No login here, so every guarded button below must ask for one.
        start();
        Activity room = enter("球评老张");
        room.findViewById(R.id.p_player_gift).performClick();
        View panel = dialog();
        List<String> seen = AppRun.texts(panel);
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("足球", "奖杯", "火箭", "掌声", "红包")));
        // The heart is given by its own button and is not listed in the panel.
        assertFalse(seen.contains("爱心"));
        click(panel, "掌声");
        panel.findViewById(R.id.ll_gift_number).performClick();
        // The number presets are read from the latest popup window.
        View presets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(presets);
        click(presets, "520");
        assertEquals("520", ((TextView) panel.findViewById(R.id.gift_number)).getText().toString());
        panel.findViewById(R.id.ll_gift_send).performClick();
        // Sending with no login asks for login too.
        assertLoginAsked(room);
        for (int id : new int[]{R.id.p_player_cardiac_gift, R.id.iv_land_report, R.id.iv_land_share, R.id.rl_red_packet}) {
            room.findViewById(id).performClick();
            assertLoginAsked(room);
        }
        // None of these taps sent a gift to the server.
        assertTrue(app.server.state.gifts.isEmpty());
    }

    /** A coin gift (number from the keypad) costs its coins and shows in the room's gift strip; coins or diamonds short are refused */
    @Test
    public void sendGift() throws Exception {
        start();
        State.User u = login("13800000032");
        // 100 coins; twelve claps leave 40, so each clap costs 5.
        u.coin = 100;
        Activity room = enter("球评老张");
        View panel = panel(room, "掌声");
        panel.findViewById(R.id.ll_gift_number).performClick();
        // This entry opens the keypad, and 1 then 2 enter 12.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "其他数量");
        View keypad = dialog();
        keypad.findViewById(R.id.p_num_1).performClick();
        keypad.findViewById(R.id.p_num_2).performClick();
        keypad.findViewById(R.id.gift_number_determine).performClick();
        assertEquals("12", ((TextView) panel.findViewById(R.id.gift_number)).getText().toString());
        panel.findViewById(R.id.ll_gift_send).performClick();
        // The strip shows name, gift and count once the server has accepted the gift.
        AppRun.await(() -> AppRun.texts(room.findViewById(R.id.ll_gift_animate)).contains(u.uname + ": 掌声 x12"));
        assertEquals(40, u.coin);

        panel = panel(room, "掌声");
        panel.findViewById(R.id.ll_gift_number).performClick();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "520");
        // 520 claps would cost 2600 coins at 5 each, far above the 40 left, so the refusal dialog
        // shows and the balance is unchanged.
        panel.findViewById(R.id.ll_gift_send).performClick();
        AppRun.settle();
        assertTrue(AppRun.texts(dialog()).contains("当前瓜币不足赠送礼物"));
        assertEquals(40, u.coin);

        // This gift needs diamonds, which the user lacks; the server still holds only the first
        // gift.
        panel(room, "足球").findViewById(R.id.ll_gift_send).performClick();
        assertTrue(AppRun.texts(dialog()).contains(room.getString(R.string.diamond_is_insufficient)));
        assertEquals(1, app.server.state.gifts.size());
    }

    /** The bag tab gives the user's free gift; the count goes down, more than is left is refused */
    @Test
    public void useBagItem() throws Exception {
        start();
        State.User u = login("13800000033");
        Activity room = enter("球评老张");
        // null picks no gift from the list; the bag tab is chosen next.
        View panel = panel(room, null);
        panel.findViewById(R.id.bag_text).performClick();
        click(panel.findViewById(R.id.bag_list), "足球");
        panel.findViewById(R.id.ll_gift_send).performClick();
        AppRun.settle();
        assertEquals("背包赠送成功", ShadowToast.getTextOfLatestToast());
        // The bag map is keyed by user id, then gift id "2"; after one is given, two are left.
        assertEquals(2, (int) app.server.state.bags.get(u.id).get("2"));

        panel = panel(room, null);
        panel.findViewById(R.id.bag_text).performClick();
        panel.findViewById(R.id.ll_gift_number).performClick();
        // 10 is more than the 2 left, so the server refuses and the count stays.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "10");
        panel.findViewById(R.id.ll_gift_send).performClick();
        AppRun.settle();
        assertEquals("背包道具数量不足", ShadowToast.getTextOfLatestToast());
        assertEquals(2, (int) app.server.state.bags.get(u.id).get("2"));
    }

    /** The heart button gives the free heart; the room's chat shows it */
    @Test
    public void heart() throws Exception {
        start();
        State.User u = login("13800000034");
        Activity room = enter("球评老张");
        room.findViewById(R.id.p_player_cardiac_gift).performClick();
        AppRun.await(() -> AppRun.texts(room.findViewById(R.id.chat_content_recycle_list)).toString().contains("点亮了爱心"));
        // The heart is free: coins are still 0 after it.
        assertEquals(0, u.coin);
    }

    /** Share asks the server for the room's share page, then hands it to the share SDK (which answers here) */
    @Test
    public void share() throws Exception {
        start();
        State.User u = login("13800000037");
        Activity room = enter("球评老张");
        room.findViewById(R.id.iv_land_share).performClick();
        dialog().findViewById(R.id.share_wx).performClick();
        AppRun.settle();
        // The share SDK answers with failure here, yet the server step came first and recorded the
        // share task.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(u.tasks.containsKey("share"));
    }

    /** Reporting the anchor sends the chosen reason and text; the server keeps it */
    @Test
    public void reportAnchor() throws Exception {
        start();
        login("13800000038");
        Activity room = enter("球评老张");
        room.findViewById(R.id.iv_land_report).performClick();
        View report = dialog();
        // The dialog names room 1001, the room entered.
        assertTrue(AppRun.texts(report).contains("(房间号: 1001)"));
        click(report, "盗播");
        ((EditText) report.findViewById(R.id.ed_report_content)).setText("转播别人的画面");
        report.findViewById(R.id.tv_report_btn).performClick();
        AppRun.settle();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> kept = app.server.state.reports.get(0);
        // The server keeps the room as reportedId with type CHANNEL, the chosen reason as its code
        // and the typed text.
        assertEquals(Arrays.asList("1001", "CHANNEL", "DAO_BO", "转播别人的画面"),
                Arrays.asList(kept.get("reportedId"), kept.get("reportType"), kept.get("reportReason"), kept.get("reportDesc")));
    }

    /** A runway gift given in another room shows a runway; tapping it (after the confirm) loads that room; one of this room says so */
    @Test
    public void runway() throws Exception {
        start();
        login("13800000039");
        Activity room = enter("球评老张");
        // The listeners must be in place before the gift is sent, so the runway view is caught as
        // it is added.
        List<View> runways = runways(room);
        // giftId 3 to receiver 1001, this room's anchor, gives a runway for this room.
        otherPhone("/v1/live/gift/sendGift", "giftId=3&number=1&receiveUid=1001");
        AppRun.await(() -> runways.size() == 1);
        assertEquals("路人 在 球评老张 的直播间送出了奖杯", ((TextView) runways.get(0).findViewById(R.id.tv_runway_content)).getText().toString());
        runways.get(0).performClick();
        // Tapping a runway for the room already open only toasts.
        assertEquals("你正在此房间中.", ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60)); // it runs its passes, then leaves

        // A gift to 1002 gives a runway for another room; its tap asks to switch, and confirming
        // starts that room and finishes this one.
        otherPhone("/v1/live/gift/sendGift", "giftId=3&number=1&receiveUid=1002");
        AppRun.await(() -> runways.size() == 2);
        runways.get(1).performClick();
        View confirm = dialog();
        assertTrue(AppRun.texts(confirm).contains("确定切换频道么？"));
        confirm.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("1002", shadowOf(room).getNextStartedActivity().getStringExtra("cid"));
        assertTrue(room.isFinishing());
    }

    /** The room's float advert shows the server's banner; tapping it opens its page */
    @Test
    public void floatAdvert() throws Exception {
        start();
        login("13800000040");
        Activity room = enter("球评老张");
        View advert = room.findViewById(R.id.ll_LiveAdvert);
        assertEquals(View.VISIBLE, advert.getVisibility());
        // Laying out the content gives the pager inside img_coin_game children to click.
        layout(room.findViewById(android.R.id.content));
        ViewGroup pager = (ViewGroup) ((ViewGroup) room.findViewById(R.id.img_coin_game)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent page = shadowOf(room).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/gift", page.getStringExtra("link"));
    }

    /** The gift panel's red packet opens the packet kinds; the server takes the diamonds (refusing when short) and keeps the shares */
    @Test
    public void sendRedPacket() throws Exception {
        start();
        State.User u = login("13800000036");
        Activity room = enter("球评老张");
        // Picking the red packet in the gift panel opens the packet kinds dialog.
        panel(room, "红包");
        View kinds = dialog();
        assertTrue(AppRun.texts(kinds).containsAll(Arrays.asList("10人可领", "小红包", "20人可领", "大红包")));
        // With no diamonds the server refuses the packet.
        kinds.findViewById(R.id.tv_red_packet_btn).performClick();
        AppRun.settle();
        assertEquals("钻石余额不足", ShadowToast.getTextOfLatestToast());
        // 100 diamonds exactly cover the packet sent after choosing to send at once, leaving 0.
        u.diamond = 100;
        kinds.findViewById(R.id.ll_send_immediately).performClick();
        kinds.findViewById(R.id.tv_red_packet_btn).performClick();
        AppRun.settle();
        assertEquals(0, u.diamond);
        Map<String, Object> kept = app.server.state.redPackets.get(0);
        // The stored packet: room 1001, total 100, shared by 10 people.
        assertEquals(Arrays.asList("1001", 100, 10), Arrays.asList(kept.get("cid"), kept.get("total"), kept.get("person")));
        assertTrue(AppRun.texts(dialog()).contains(u.uname + "的红包"));
        // The success text may be on any shown dialog, not only the latest, so all are searched.
        boolean told = false;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) told |= AppRun.texts(d.getWindow().getDecorView()).contains("红包发送成功");
        assertTrue(told);
    }

    /** A packet sent in the room pops up; the badge opens it too; a claim credits coins once, the history lists it */
    @Test
    public void claimRedPacket() throws Exception {
        start();
        State.User u = login("13800000035");
        Activity room = enter("球评老张");
        // The form sends 100 diamonds for 10 people in room 1001 with delay 0.
        otherPhone("/v1/live/redpacket/send", "channelName=&cid=1001&delay=0&person=10&total=100&ptype=1");
        View popped = dialog();
        assertTrue(AppRun.texts(popped).contains("路人的红包"));
        // The badge counts one packet waiting.
        assertEquals("1", ((TextView) room.findViewById(R.id.tv_red_packet_number)).getText().toString());
        // A pause between taps, so the next click is not dropped as a double click.
        pause();
        room.findViewById(R.id.rl_red_packet).performClick();
        View badge = dialog();
        pause();
        badge.findViewById(R.id.tv_reward).performClick();
        View open = dialog();
        // The balance after the claim must appear on the opened packet as its value.
        long coins = u.coin;
        assertTrue(coins > 0);
        assertTrue(AppRun.texts(open).toString(), AppRun.texts(open).contains(coins + "瓜币"));
        pause();
        open.findViewById(R.id.tv_btn).performClick();
        assertTrue(AppRun.texts(dialog()).contains("价值" + coins + "瓜币"));
        pause();
        // Claiming again from the first popup is refused and the balance stays.
        popped.findViewById(R.id.tv_reward).performClick();
        assertTrue(AppRun.texts(dialog()).contains("你已经领过这个红包了"));
        assertEquals(coins, u.coin);
    }

    /** no window of this run may still wait for a frame when the next run's app starts */
    @org.junit.After
    public void closeWindows() {
        // Dismissing each shown dialog, then idling a second, lets pending frames run before the
        // server stops.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        pause();
        app.server.stop();
    }

    private void start() throws Exception {
        app = new AppRun();
        main = app.start();
        // Storage permissions are granted after the start and before any room is entered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private State.User login(String mobile) throws Exception {
        LoginActivity login = app.open(LoginActivity.class, new Intent(main, LoginActivity.class));
        app.login(login, mobile);
        AppRun.await(login::isFinishing);
        // The record is found by mobile, so edits to it set the balances the server uses.
        return app.server.state.userByMobile(mobile);
    }

    /** another phone's user, with diamonds, calls the server */
    private void otherPhone(String path, String form) throws Exception {
        // A new user on each call, with 1000 diamonds, so its gifts and packets are paid for.
        State.User other = app.server.state.newUser("路人", "");
        other.diamond = 1000;
        HttpURLConnection c = (HttpURLConnection) new URL(app.server.url() + "/sg-api" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The token from the server's login is sent in the xx_n_t cookie.
        c.setRequestProperty("Cookie", "xx_n_t=" + app.server.state.login(other));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // The whole response is read through the \A delimiter and must hold code 0, so a refused
        // call fails the test at once.
        assertTrue(new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"code\":0"));
    }

    /** clicks the anchor's room card on the home list and follows the loader into the room */
    private Activity enter(String anchor) throws Exception {
        // Climbs from the anchor's name to the first ancestor holding live_iv, the card's image
        // that takes the click.
        View card = find(main.findViewById(android.R.id.content), anchor);
        while (card.findViewById(R.id.live_iv) == null) card = (View) card.getParent();
        card.findViewById(R.id.live_iv).performClick();
        // The list starts the loader, which starts the room; each intent is opened as the next
        // activity.
        Activity loading = app.open(PlayerLoadingActivity.class, shadowOf(main).getNextStartedActivity());
        Activity room = app.open(LandPlayerActivity.class, shadowOf(loading).getNextStartedActivity());
        AppRun.await(() -> AppRun.texts(room.findViewById(R.id.chat_content_recycle_list)).toString().contains("欢迎来到")); // joined the room's chat
        return room;
    }

    /** opens the gift panel and picks a gift */
    private static View panel(Activity room, String gift) {
        // A pause first, so this tap is not taken as a double click of the one before.
        pause();
        room.findViewById(R.id.p_player_gift).performClick();
        View panel = dialog();
        // The gift is looked up inside gift_list only, so a same-named text elsewhere is not hit.
        if (gift != null) click(panel.findViewById(R.id.gift_list), gift);
        return panel;
    }

    /** the runways as they start across the room (the portrait or the full-screen track): a person taps one as it passes */
    private static List<View> runways(Activity room) {
        List<View> seen = new java.util.ArrayList<>();
        for (int id : new int[]{R.id.rl_show_gift_window, R.id.rl_runway_full}) {
            ((ViewGroup) room.findViewById(id)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    // Only children holding a runway container count, so other views added to
                    // these tracks are ignored.
                    if (child.findViewById(R.id.global_runway_container) != null) seen.add(child);
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
        }
        return seen;
    }

    private static void assertLoginAsked(Activity room) {
        View asked = dialog();
        // Confirm must start LoginActivity from the room.
        assertEquals("请先登录", ((TextView) asked.findViewById(R.id.dialog_content)).getText().toString());
        asked.findViewById(R.id.dialog_confirm).performClick();
        AppRun.settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    /** a person's pause: clicks at once count as double clicks (the room's and the debouncing listeners) */
    private static void pause() {
        // One second of main-looper time, the gap the room's and the debouncing listeners need
        // between taps.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static View dialog() {
        AppRun.settle();
        // The latest dialog's decor view, laid out so its views have sizes before text search and
        // clicks.
        View v = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(v);
        return v;
    }

    private static void layout(View v) {
        // An exact width of 1080 and up to 1920 high; the height follows the content.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** clicks the text's nearest clickable holder */
    private static void click(View root, String text) {
        layout(root.getRootView());
        View v = find(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        AppRun.settle();
    }

    private static View find(View v, String text) {
        // Depth first, returning the first exact text match in child order, or null when nothing
        // matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
