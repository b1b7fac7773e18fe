/*
 * Tests the live room's chat from end to end: a LiveRoomJobsTest instance supplies the app, the
 * login and room entry, and a second IM client joined to the room's conversation plays another
 * viewer. That client sends JSON room messages with a type, a text and attributes, signed the way
 * the room checks them, so the room renders them; messages with a bad sign should be dropped.
 * Messages that the room itself sends reach the second client's handler and collect in got. Taps
 * wait a second on the main looper before clicking.
 */
package com.quavovik.aiqiu;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.quavovik.aiqiu.login.BindingPhoneActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.LandPlayerActivity;
import com.quavovik.aiqiu.player.PortraitPlayerActivity;
import com.quavovik.aiqiu.player.utils.ShieldingBarrageManager;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.SignUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import apiserver.State;

import static apiserver.ApiServer.map;
import static com.quavovik.aiqiu.LiveRoomJobsTest.login;
import static com.quavovik.aiqiu.LiveRoomJobsTest.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The room's chat through the IM router; a second IM client stands for another phone in the room. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatJobsTest {
    /**
     * The tests pair this room with conversation chat1001 and room id 1001, which appears as the
     * cid and as the mute and manager key.
     */
    private static final String ROOM = "欧冠：皇马vs拜仁";
    /**
     * Reusing LiveRoomJobsTest gives the same app, server and entry helpers; its setUp and
     * tearDown are called by hand because it is not the running test class.
     */
    private final LiveRoomJobsTest r = new LiveRoomJobsTest();
    /**
     * Raw content of each message delivered to the second client's handler, in arrival order, so
     * its size tells how many messages the room sent.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * Set by a test or lazily by say; forge needs it set beforehand.
     */
    private AVIMConversation phone;

    @Before
    public void setUp() throws Exception {
        r.setUp();
    }

    @After
    public void tearDown() throws Exception {
        r.tearDown();
    }

    @Test
    public void joinsTheRoomChat() throws Exception {
        LandPlayerActivity room = r.enter(ROOM, LandPlayerActivity.class);
        assertTrue(shown(room).contains("系统提示：欢迎来到球评老张的直播间，请文明发言"));
        // Type -1 is a plain chat line from another user.
        say(-1, "传得好", other(), null);
        AppRun.await(() -> shown(room).contains("传得好"));
    }

    @Test
    public void sendsAChatMessageUnlessEmptyMutedOrWithoutPhone() throws Exception {
        LandPlayerActivity room = r.enter(ROOM, LandPlayerActivity.class);
        EditText input = room.findViewById(R.id.p_player_edit_text);
        input.setText("好球");
        tap(room.findViewById(R.id.p_player_send));
        // A logged-out send opens a dialog whose text includes the please_login string.
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(room.getString(R.string.please_login)));
        login(r.app, "13800000001");
        State.User me = r.app.server.state.users.get(AccountManager.getInstance().getUid());
        // Entering again gives a room built with the logged-in account.
        room = r.enter(ROOM, LandPlayerActivity.class);
        input = room.findViewById(R.id.p_player_edit_text);
        // Joins before the send so that its handler records the room's outgoing message.
        phone = phone("phone2");
        input.setText("");
        // With empty input the send button is hidden.
        assertEquals(View.GONE, room.findViewById(R.id.p_player_send).getVisibility());
        input.setText("好球");
        tap(room.findViewById(R.id.p_player_send));
        AppRun.await(() -> got.size() == 1);
        // The sent JSON must carry the text under _lctext and the sender's id.
        assertTrue(got.get(0).contains("\"_lctext\":\"好球\"") && got.get(0).contains(me.id));
        assertTrue(shown(room).contains("好球"));
        // muted on the server's forbid list
        r.app.server.state.mutes.computeIfAbsent("1001", k -> new java.util.LinkedHashMap<>()).put(me.id, 4102444800000L);
        LandPlayerActivity muted = r.enter(ROOM, LandPlayerActivity.class);
        EditText mutedInput = muted.findViewById(R.id.p_player_edit_text);
        // For a muted user the input's text ends with the lift-mute notice.
        assertTrue(mutedInput.getText().toString().endsWith("解除禁言"));
        mutedInput.setText("再说一句");
        tap(muted.findViewById(R.id.p_player_send));
        AppRun.settle();
        // got is still 1, so the muted send reached no one.
        assertEquals(1, got.size());
        // no bound phone: sent to bind one
        r.app.server.state.mutes.clear();
        me.mobile = null;
        LandPlayerActivity unbound = r.enter(ROOM, LandPlayerActivity.class);
        ((EditText) unbound.findViewById(R.id.p_player_edit_text)).setText("好球");
        tap(unbound.findViewById(R.id.p_player_send));
        assertNotNull(LiveRoomJobsTest.started(BindingPhoneActivity.class));
        // The bind-phone path sends nothing to the room.
        assertEquals(1, got.size());
    }

    @Test
    public void rendersEveryKindOfRoomMessage() throws Exception {
        login(r.app, "13800000001");
        LandPlayerActivity room = r.enter(ROOM, LandPlayerActivity.class);
        // me mirrors the logged-in account so that messages can be about the viewer.
        Map<String, Object> other = other(), me = map("id", AccountManager.getInstance().getUid(), "uname", AccountManager.getInstance().getUname(), "role", 0, "level", 1);
        say(-1, "传得好", other, null);
        // Each typed message carries the data map that its kind reads, such as a gift's name and
        // count or a red packet's text.
        say(2, "路人甲 赠送给主播 足球 x 3", other, map("id", "1", "name", "足球", "number", 3, "showGif", false, "type", 0));
        say(1, "欢迎新朋友", other, null);
        say(3, "路人甲 发了一个红包", other, map("redpacketId", "1", "text", "路人甲 发了一个红包，快来抢", "type", 0));
        say(4, "路人甲 在 球评老张 的直播间送出了火箭", other, map("type", 1, "level", 1, "isJump", 1, "anchorId", "1001", "name", "火箭", "id", "2", "times", 1, "duration", 20));
        String chat = shown(room);
        // For the red packet the chat shows data.text rather than _lctext, which is why the longer
        // string is checked.
        for (String s : new String[]{"传得好", "足球", "欢迎新朋友", "路人甲 发了一个红包，快来抢"}) assertTrue(s, chat.contains(s));
        // a message whose sign doesn't match is dropped, as is one whose wildcard sign has no leading part
        forge("x", "假消息");
        // forge does not settle, so the settle below lets both forged messages arrive before the
        // check.
        forge("*x", "假消息");
        AppRun.settle();
        assertFalse(shown(room).contains("假消息"));
        // muted, then made a manager: about me
        say(5, me.get("uname") + "被禁言", me, map("uid", me.get("id"), "type", 1, "end", System.currentTimeMillis() + 60_000));
        assertTrue(((TextView) room.findViewById(R.id.p_player_edit_text)).getText().toString().endsWith("解除禁言"));
        tapName(room, "路人甲");
        // As a plain viewer, the user card hides its bottom actions.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_btm).getVisibility());
        // Type 6 naming me as manager makes the same card show those actions.
        say(6, me.get("uname") + "被任命为房管", me, map("type", 1, "id", me.get("id")));
        tapName(room, "路人甲");
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_btm).getVisibility());
    }

    @Test
    public void portraitChatDropsForgedMessages() throws Exception {
        PortraitPlayerActivity room = r.enter("唱歌聊天", PortraitPlayerActivity.class);
        // The portrait room uses conversation chat1004, so the phone joins that conversation
        // instead.
        phone = phone("phone2", "chat1004");
        forge("*x", "假消息");
        say(-1, "唱得好", other(), null);
        // Waiting for the genuine line sent after the forged one gives the forged one time to
        // arrive before the assertion.
        AppRun.await(() -> shown(room).contains("唱得好"));
        assertFalse(shown(room).contains("假消息"));
    }

    @Test
    public void barrageToggleAndShieldingGiftMessages() throws Exception {
        LandPlayerActivity room = r.enter(ROOM, LandPlayerActivity.class);
        tap(room.findViewById(R.id.p_portrait_back2full_screen));
        // onConfigurationChanged is called by hand after the full-screen tap so the room applies
        // the landscape layout.
        room.onConfigurationChanged(room.getResources().getConfiguration());
        // the barrage switch (a barrage flies by at once under Robolectric: its icon is what stays)
        tap(room.findViewById(R.id.img_danmu_control));
        // Icons are compared by the resource id their background was created from.
        assertEquals(R.drawable.icon_land_player_danmu_close, shadowOf(room.findViewById(R.id.img_danmu_control).getBackground()).getCreatedFromResId());
        tap(room.findViewById(R.id.img_danmu_control));
        assertEquals(R.drawable.icon_land_player_danmu_open, shadowOf(room.findViewById(R.id.img_danmu_control).getBackground()).getCreatedFromResId());
        // shielding gift messages: the popup's gift choice
        tap(room.findViewById(R.id.p_player_shielding));
        View popup = ShieldingBarrageManager.getInstance().getmPopWindow().getContentView();
        popup.findViewById(R.id.ll_giftMsg).performClick();
        // The gift choice is stored through SharedPreferenceUtils.
        assertTrue(SharedPreferenceUtils.getInstance().getShieldingGiftMsg());
        say(2, "路人甲 赠送给主播 足球 x 1", other(), map("id", "1", "name", "足球", "number", 1, "showGif", false, "type", 0));
        // With gift messages shielded, a gift line no longer appears in the chat.
        assertFalse(shown(room).contains("足球"));
        popup.findViewById(R.id.ll_approachMsg).performClick();
        // Choosing the approach item turns on barrage shielding.
        assertTrue(ShieldingBarrageManager.getInstance().isShieldingBarrage());
    }

    @Test
    public void managerMutesSetsManagerAndReportsFromChat() throws Exception {
        login(r.app, "13800000001");
        // Adding the user to the server's superManagers gives the user card its manager actions.
        r.app.server.state.superManagers.add(AccountManager.getInstance().getUid());
        LandPlayerActivity room = r.enter(ROOM, LandPlayerActivity.class);
        Map<String, Object> other = other();
        say(-1, "传得好", other, null);
        tapName(room, "路人甲");
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.tv_ban_one);
        AppRun.settle();
        assertEquals("禁言成功", ShadowToast.getTextOfLatestToast());
        // The mute is stored under room 1001, keyed by the other user's id.
        assertTrue(r.app.server.state.mutes.get("1001").containsKey((String) other.get("id")));
        tapName(room, "路人甲");
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.tv_set_manager);
        AppRun.settle();
        assertTrue(r.app.server.state.managers.get("1001").containsKey((String) other.get("id")));
        // The dialog shown after setting a manager lists the new manager's name.
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("路人甲"));
        tapName(room, "路人甲");
        // Reporting goes through a confirm dialog and then the report form's button.
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.iv_land_report);
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.dialog_confirm);
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.tv_report_btn);
        AppRun.settle();
        assertEquals(other.get("id"), r.app.server.state.reports.get(0).get("reportedId"));
        // the room's anchor can't be muted from chat by a manager
        say(-1, "谢谢大家", map("id", "20001", "uname", "球评老张", "role", 9, "level", 1), null);
        Dialog last = ShadowDialog.getLatestDialog();
        tapName(room, "球评老张");
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    /** a tap a second after the last (the room ignores double clicks) */
    static void tap(View v) {
        // idleFor moves the main looper's clock forward one second, so the click lands outside the
        // double-click window and any delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        AppRun.settle();
    }

    /** taps the first nickname in the chat that shows this name */
    private static void tapName(LandPlayerActivity room, String uname) {
        shown(room);
        // Matches a Spanned TextView whose text starts with the nickname, which is how chat lines
        // begin.
        TextView tv = (TextView) LiveRoomJobsTest.find(room.findViewById(android.R.id.content), t -> t instanceof TextView
                && ((TextView) t).getText() instanceof Spanned && ((TextView) t).getText().toString().startsWith(uname));
        Spanned text = (Spanned) tv.getText();
        // onClick is called directly on the line's first ClickableSpan.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tv);
        AppRun.settle();
    }

    /** another phone in the room: an IM client joined to the room's conversation, keeping what reaches it */
    private AVIMConversation phone(String id) {
        return phone(id, "chat1001");
    }

    private AVIMConversation phone(String id, String conversation) {
        AVIMClient c = AVIMClient.getInstance(id);
        // The open callback is empty; the settle below lets open and join finish before the
        // conversation is returned.
        c.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
            }
        });
        // Each call registers another handler for AVIMMessage and adds each received content to
        // got.
        AVIMMessageManager.registerMessageHandler(AVIMMessage.class, new AVIMMessageHandler() {
            @Override
            public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
                got.add(message.getContent());
            }
        });
        AVIMConversation conv = c.getConversation(conversation);
        // Joins with a null callback; completion is left to the settle that follows.
        conv.join(null);
        AppRun.settle();
        return conv;
    }

    /** the other phone sends a typed room message, signed as the backend signs them */
    private void say(int type, String text, Map<String, Object> user, Map<String, Object> data) {
        // Lazily joins the default conversation, chat1001, when no test has set one.
        if (phone == null) phone = phone("phone2");
        AVIMMessage m = new AVIMMessage();
        // The sign comes from the text alone through SignUtils.signLcText; cid ties the message to
        // room 1001, and data carries the payload for its kind.
        m.setContent(ApiServer.GSON.toJson(map("_lctype", type, "_lctext", text,
                "_lcattrs", map("scope", 0, "sign", SignUtils.signLcText(text), "user", user, "cid", "1001", "data", data))));
        phone.sendMessage(m, null);
        AppRun.settle();
    }

    /** the other phone sends a chat text under a sign of its own making */
    private void forge(String sign, String text) {
        AVIMMessage m = new AVIMMessage();
        // Leaves out scope, cid and data, does not create phone, and does not settle.
        m.setContent(ApiServer.GSON.toJson(map("_lctype", -1, "_lctext", text, "_lcattrs", map("sign", sign, "user", other()))));
        phone.sendMessage(m, null);
    }

    /** a second user of the server, as the chat shows it */
    private Map<String, Object> other() {
        // Each call adds a new user to the server through newUser, so separate calls give
        // different ids.
        State.User u = r.app.server.state.newUser("路人甲", "");
        return map("id", u.id, "uname", u.uname, "role", 0, "avatarUrl", "", "level", 1);
    }
}
