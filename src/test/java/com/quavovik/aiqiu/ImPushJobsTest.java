/*
 * Drives the IM inbox, chat, profile and report screens and push routing under Robolectric against
 * the in-process API server held by AppRun. Each test seeds the server state directly, opens a
 * screen with an intent, acts on its views, and then checks both the views and the server state
 * that the screen changed. AppRun.settle or AppRun.await runs after each action so that background
 * calls and queued main-looper work finish before any assertion. Push tests take two hops: the
 * intent that MipushActivity starts is fed to MainActivity, and the intent MainActivity starts in
 * turn names the target screen.
 */
package com.quavovik.aiqiu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.im.ChatFragment;
import com.quavovik.aiqiu.im.ChatListActivity;
import com.quavovik.aiqiu.im.ChatUserInfoActivity;
import com.quavovik.aiqiu.im.bean.ChatMessageUserInfo;
import com.quavovik.aiqiu.im.report.ChatReportActivity;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;
import com.quavovik.aiqiu.push.MipushActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import apiserver.ApiServer;
import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM screens, started by their intents; opening the app from a push; a link in the external browser. */
@RunWith(RobolectricTestRunner.class)
public class ImPushJobsTest {
    /**
     * A new instance is built for each test; its server field holds the backend state that the
     * helpers and assertions read and change.
     */
    private AppRun app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        // start returns the launched MainActivity, which the tests use as the Context for intents
        // and pass to the login helper.
        main = app.start();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including a failing one, to pair with the start in setUp.
        app.stop();
    }

    /** a message from another phone's user to u, kept by the server */
    private Map<String, Object> message(String from, State.User to, String text) {
        // Ids follow the list size: with an empty list the first message gets 900 and the next
        // 901. Both a server-made "time" and the raw millis "at" are stored, and read starts false
        // so the message counts as unread.
        Map<String, Object> m = ApiServer.map("id", 900 + app.server.state.messages.size(), "from", from, "to", to.id, "msg", text,
                "time", State.now(), "at", System.currentTimeMillis(), "read", false);
        app.server.state.messages.add(m);
        return m;
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the layout.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void inboxListsReadsAndDeletes() throws Exception {
        // Logs in through MineJobsTest's helper and returns the server-side user that the seeded
        // messages are addressed to.
        State.User u = MineJobsTest.login(app, main, "13800000011");
        Map<String, Object> hello = message("20001", u, "你好");
        message("20002", u, "在吗");
        // The ChatFragment is hosted in a bare FragmentActivity over android.R.id.content, so the
        // inbox runs without the home screen. commitNow attaches it synchronously, and settle then
        // lets its fetch complete.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChatFragment()).commitNow();
        AppRun.settle();
        RecyclerView list = host.findViewById(R.id.rv_chat_list);
        assertEquals("消息", text(host, R.id.titleContent));
        // Two senders give two rows; the texts must include each sender's nickname from server
        // state, each last message and a "1" count.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(AppRun.texts(list).containsAll(java.util.Arrays.asList("球评老张", "你好", "1", "篮球小王", "在吗")));

        // Long-pressing a row opens an options dialog. The read check looks at the hello map the
        // test added, so the server must update that same map in place.
        list.getChildAt(0).performLongClick();
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.tv_chat_read);
        AppRun.settle();
        assertEquals(true, hello.get("read"));
        // Once the row is read, its count badge is hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_chat_message_number).getVisibility());
        // Deleting the second row drops the adapter count from 2 to 1.
        list.getChildAt(1).performLongClick();
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.tv_chat_delete);
        AppRun.settle();
        assertEquals(1, list.getAdapter().getItemCount());

        // The title's right button opens a dialog; after its take_photo item is chosen, the list
        // shows two rows again.
        host.findViewById(R.id.titleRight).performClick();
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.take_photo);
        AppRun.settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void conversationProfileBlacklistAndReport() throws Exception {
        State.User u = MineJobsTest.login(app, main, "13800000012");
        message("20001", u, "你好");
        ChatMessageUserInfo partner = new ChatMessageUserInfo();
        partner.uid = "20001";
        partner.uName = "球评老张";
        // The partner travels in the "chatMessageUserInfo" extra. On opening, the title shows the
        // partner's nickname, the loading view is hidden, and the seeded message is marked read on
        // the server.
        ChatListActivity chat = app.open(ChatListActivity.class, new Intent(main, ChatListActivity.class).putExtra("chatMessageUserInfo", partner));
        assertEquals("球评老张", text(chat, R.id.titleContent));
        assertEquals(View.GONE, chat.findViewById(R.id.loading).getVisibility());
        assertEquals(true, app.server.state.messages.get(0).get("read"));
        ((EditText) chat.findViewById(R.id.et_input)).setText("晚上看球");
        chat.findViewById(R.id.tv_send).performClick();
        // await polls until a second message is stored, and the next lines check that it goes to
        // the partner with the typed text.
        AppRun.await(() -> app.server.state.messages.size() == 2);
        assertEquals("20001", app.server.state.messages.get(1).get("to"));
        assertEquals("晚上看球", app.server.state.messages.get(1).get("msg"));
        // Putting u on the partner's blacklist straight in server state makes the next send fail,
        // and the screen shows the refusal in tv_hint.
        app.server.state.users.get("20001").blacklist.add(u.id);
        ((EditText) chat.findViewById(R.id.et_input)).setText("在吗");
        chat.findViewById(R.id.tv_send).performClick();
        AppRun.await(() -> "对方已将你拉黑".equals(text(chat, R.id.tv_hint)));

        MineJobsTest.tap(chat, R.id.imgTitleRight);
        // The intent started by the title icon is read from the shadow and opened through
        // app.open, so the profile screen runs inside the same app.
        ChatUserInfoActivity info = app.open(ChatUserInfoActivity.class, shadowOf(chat).getNextStartedActivity());
        assertEquals("UID:20001", text(info, R.id.tv_chat_uid));
        MineJobsTest.tap(info, R.id.img_black_single);
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.dialog_confirm);
        // Blacklisting asks for confirmation first; await then waits until the server adds 20001
        // to u's own blacklist.
        AppRun.await(() -> u.blacklist.contains("20001"));
        AppRun.settle();
        assertEquals(R.drawable.icon_mic_switch_open_n, switchShown(info));
        partner.useBlackList = true;                          // opened again on a blacklisted partner: the same switch
        assertEquals(R.drawable.icon_mic_switch_open_n, switchShown(app.open(ChatUserInfoActivity.class,
                new Intent(main, ChatUserInfoActivity.class).putExtra("chatMessageUserInfo", partner))));
        partner.useBlackList = false;                         // left before the answer: it comes to nothing
        // The screen is built with ActivityController instead of app.open, so the test can destroy
        // it while the toggle request is still pending; settle then lets that request finish with
        // no live screen.
        ActivityController<ChatUserInfoActivity> left = Robolectric.buildActivity(ChatUserInfoActivity.class,
                new Intent(main, ChatUserInfoActivity.class).putExtra("chatMessageUserInfo", partner)).setup();
        MineJobsTest.tap(left.get(), R.id.img_black_single);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        left.pause().stop().destroy();
        AppRun.settle();
        assertFalse(u.blacklist.contains("20001"));              // the server did answer: its toggle lifted the block

        MineJobsTest.tap(info, R.id.tv_chat_report);
        ChatReportActivity report = app.open(ChatReportActivity.class, shadowOf(info).getNextStartedActivity());
        RecyclerView reasons = report.findViewById(R.id.gv_chat_report);
        // The report screen lists six reasons.
        assertEquals(6, reasons.getAdapter().getItemCount());
        // The child at index 2 is the third reason, and the saved report must record it as
        // GUANG_GAO.
        reasons.getChildAt(2).performClick();
        ((EditText) report.findViewById(R.id.ed_chat_report_content)).setText("发广告");
        // The counter shows typed characters over the limit: a three-character description gives
        // 3/200.
        assertEquals("3/200", text(report, R.id.chat_report_number));
        MineJobsTest.tap(report, R.id.tv_chat_report_btn);
        AppRun.await(() -> app.server.state.reports.size() == 1);
        Map<String, Object> r = app.server.state.reports.get(0);
        assertEquals("20001", r.get("reportedId"));
        assertEquals("GUANG_GAO", r.get("reportReason"));
        assertEquals("发广告", r.get("reportDesc"));
    }

    /**
     * Returns the resource id that the switch's drawable was created from, so the tests compare
     * R.drawable constants instead of images.
     */
    private static int switchShown(Activity info) {
        return shadowOf(((android.widget.ImageView) info.findViewById(R.id.img_black_single)).getDrawable()).getCreatedFromResId();
    }

    /** the vendor channel: MipushActivity given a push message's body */
    private Intent push(String body) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MipushActivity.class);
        // A null body leaves the extra out, which exercises the path with no payload.
        if (body != null) intent.putExtra("body", body);
        MipushActivity mi = Robolectric.buildActivity(MipushActivity.class, intent).setup().get();
        // MipushActivity must finish right after starting the next screen instead of staying open.
        assertTrue(mi.isFinishing());
        return shadowOf(mi).getNextStartedActivity();
    }

    /** MainActivity opened with what the push started, and the screen it opens in turn */
    private Intent route(Intent toMain) {
        // MainActivity routes the forwarded push, and its next started intent is the screen that
        // the push names.
        MainActivity opened = app.open(MainActivity.class, toMain);
        return shadowOf(opened).getNextStartedActivity();
    }

    @Test
    public void pushOpensTheScreenItNames() throws Exception {
        // Type 0 with a redirectUrl under "extra" leads to WebViewActivity, carrying the URL as
        // "link" along with the title.
        Intent web = route(push("{\"extra\":{\"type\":0,\"redirectUrl\":\"https://h5.example/act\",\"title\":\"活动\"}}"));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/act", web.getStringExtra("link"));
        assertEquals("活动", web.getStringExtra("title"));

        // This payload is nested differently: body.custom holds a JSON string with type 1 and a
        // cid, which opens PlayerLoadingActivity for cid 1002.
        Intent room = route(push("{\"body\":{\"custom\":\"{\\\"type\\\":1,\\\"cid\\\":\\\"1002\\\"}\"}}"));
        assertEquals(PlayerLoadingActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1002", room.getStringExtra("cid"));

        Intent third = route(push("{\"extra\":{\"type\":2,\"redirectUrl\":\"https://h5.example/dd\"}}"));
        // The default of 0 makes the assertion fail if the extra is missing, so type 2 must be
        // passed on as "theThirdParty".
        assertEquals(2, third.getIntExtra("theThirdParty", 0));

        // needLogin true sends the user, who is not logged in here, to LoginActivity instead of
        // the page.
        Intent login = route(push("{\"extra\":{\"type\":0,\"redirectUrl\":\"https://h5.example/vip\",\"needLogin\":true}}"));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Intent plain = push(null);
        // Without a body, MainActivity is started with no "bean" extra.
        assertEquals(MainActivity.class.getName(), plain.getComponent().getClassName());
        assertNull(plain.getSerializableExtra("bean"));

        // a notification click reaches PushUtil.push through the handler MainActivity registered
        UMessage msg = new UMessage();
        // In UMessage.extra, type and cid arrive as strings, unlike the JSON numbers in the bodies
        // above.
        msg.extra = new HashMap<>();
        msg.extra.put("type", "1");
        msg.extra.put("cid", "1001");
        PushAgent.getInstance(main).getNotificationClickHandler().openActivity(main, msg);
        // The handler starts its intent through the application, so the intent is read from the
        // application's shadow.
        Intent clicked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Routing that intent through MainActivity gives the player intent for cid 1001.
        assertEquals("1001", route(clicked).getStringExtra("cid"));
    }

    @Test
    public void linkInTheExternalBrowser() throws Exception {
        // Type 3 hands the URL to an ACTION_VIEW intent with FLAG_ACTIVITY_NEW_TASK.
        Intent browser = route(push("{\"extra\":{\"type\":3,\"redirectUrl\":\"https://video.example/v1\"}}"));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://video.example/v1", browser.getDataString());
        // The mask test allows other flags to be set alongside NEW_TASK.
        assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // checkActivities(true) makes Robolectric resolve started intents against registered
        // activities, so with no browser the launch fails and launchBrowser shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebViewActivity.launchBrowser(main, "https://video.example/v2");
        assertEquals("未找到可用的浏览器", ShadowToast.getTextOfLatestToast());
    }
}
